/*
 * Connects the layout's views to LongImagesActivity's annotated fields and sends clicks on the
 * select and save views to its onViewClicked. The constructor looks up each view by id from the
 * source view, which is the window's decor view by default. It keeps the two clickable views so
 * unbind can remove their listeners. unbind may run only once; it clears the target, its four
 * fields and both listeners.
 */
package com.brivolix.catv.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivolix.catv.R;

public class LongImagesActivity_ViewBinding implements Unbinder {
  private LongImagesActivity target;

  private View btnSelectView;

  private View tvSaveView;

  @UiThread
  public LongImagesActivity_ViewBinding(LongImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongImagesActivity_ViewBinding(final LongImagesActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    // Required lookup whose message names the field and method, reported if the id is missing from
    // the layout; the same view then becomes both the field and the click source.
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onViewClicked'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
    btnSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLong = Utils.findRequiredViewAsType(source, R.id.iv_long, "field 'ivLong'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LongImagesActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.btnSelect = null;
    target.ivLong = null;
    target.tvSave = null;

    btnSelectView.setOnClickListener(null);
    btnSelectView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
