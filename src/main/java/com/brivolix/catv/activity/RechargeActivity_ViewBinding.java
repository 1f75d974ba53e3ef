/*
 * Binds RechargeActivity's views. The constructor looks up each id in source and writes the view
 * into the activity's fields, and it wires btn_get to onViewClicked through a debouncing listener.
 * unbind nulls those fields and detaches the listener.
 */
package com.brivolix.catv.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivolix.catv.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View btnGetView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no view given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw when an id is missing or the view has another type, so the layout
    // must contain all of these views.
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'btnGet' and method 'onViewClicked'");
    target.btnGet = Utils.castView(view, R.id.btn_get, "field 'btnGet'", Button.class);
    // Kept so that unbind can still remove the listener after the activity's field is cleared.
    btnGetView = view;
    // The debouncing listener ignores clicks that follow too closely on one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.btnHuanQi = Utils.findRequiredViewAsType(source, R.id.btn_huanqi, "field 'btnHuanQi'", Button.class);
    target.ll_ji_huo_content = Utils.findRequiredViewAsType(source, R.id.ll_ji_huo_content, "field 'll_ji_huo_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.recycleView = null;
    target.tvTotalNum = null;
    target.editCode = null;
    target.btnGet = null;
    target.btnHuanQi = null;
    target.ll_ji_huo_content = null;

    btnGetView.setOnClickListener(null);
    btnGetView = null;
  }
}
