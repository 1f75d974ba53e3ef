/*
 * Connects the five view fields of VideoToolsLocationActivity to their views by id and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * search root. Each lookup requires a view with that id and the expected type.
 */
package com.brivolix.catv.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivolix.catv.R;

public class VideoToolsLocationActivity_ViewBinding implements Unbinder {
  private VideoToolsLocationActivity target;

  @UiThread
  public VideoToolsLocationActivity_ViewBinding(VideoToolsLocationActivity target) {
    // The decor view contains the inflated content layout, so this constructor only works after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoToolsLocationActivity_ViewBinding(VideoToolsLocationActivity target, View source) {
    this.target = target;

    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.btn_select_video = Utils.findRequiredViewAsType(source, R.id.btn_select_video, "field 'btn_select_video'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoToolsLocationActivity target = this.target;
    // Bindings can be cleared only once: the target reference is dropped before the fields, so a
    // second unbind throws instead of touching an activity whose bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.tvPath = null;
    target.textureView = null;
    target.ivPhoto = null;
    target.btn_select_video = null;
  }
}
