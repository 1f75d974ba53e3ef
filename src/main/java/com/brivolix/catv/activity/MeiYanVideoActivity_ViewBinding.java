/*
 * Connects the layout's views to MeiYanVideoActivity's annotated fields and sends clicks on the
 * camera-switch and record views to its onViewClicked. The constructor looks up all seven views by
 * id from the source view, which is the window's decor view when only the activity is given. The
 * two clickable views are also kept here so unbind can detach their listeners. unbind may run
 * once: it drops the target, nulls every bound field and clears both listeners, and a second call
 * throws.
 */
package com.brivolix.catv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.atech.glcamera.views.GLCameraView;
import com.brivolix.catv.R;

public class MeiYanVideoActivity_ViewBinding implements Unbinder {
  private MeiYanVideoActivity target;

  private View imgQieHuanView;

  private View imgRecoredView;

  @UiThread
  public MeiYanVideoActivity_ViewBinding(MeiYanVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeiYanVideoActivity_ViewBinding(final MeiYanVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_qie_huan, "field 'imgQieHuan' and method 'onViewClicked'");
    target.imgQieHuan = Utils.castView(view, R.id.img_qie_huan, "field 'imgQieHuan'", ImageView.class);
    imgQieHuanView = view;
    // Both click listeners call the same onViewClicked, which tells the views apart by id; the
    // debouncing base class drops a click that arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.glcamera, "field 'mCameraView'", GLCameraView.class);
    view = Utils.findRequiredView(source, R.id.img_recored, "field 'imgRecored' and method 'onViewClicked'");
    target.imgRecored = Utils.castView(view, R.id.img_recored, "field 'imgRecored'", ImageView.class);
    imgRecoredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two switches and the time label are looked up without listeners; the activity attaches
    // any behaviour itself.
    target.switchMeiyan = Utils.findRequiredViewAsType(source, R.id.switch_meiyan, "field 'switchMeiyan'", SwitchCompat.class);
    target.switchShan = Utils.findRequiredViewAsType(source, R.id.switch_shan, "field 'switchShan'", SwitchCompat.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiYanVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.imgQieHuan = null;
    target.mCameraView = null;
    target.imgRecored = null;
    target.switchMeiyan = null;
    target.switchShan = null;
    target.tv_time = null;

    // The clickable views are kept in their own fields because the target's fields were just
    // cleared and these listeners still need removing.
    imgQieHuanView.setOnClickListener(null);
    imgQieHuanView = null;
    imgRecoredView.setOnClickListener(null);
    imgRecoredView = null;
  }
}
