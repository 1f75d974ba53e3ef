package com.brivolix.catv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brivolix.catv.R;

/**
 * Binds SuCaiFragment's recycleView and mRefreshLayout from the given source view by id when
 * constructed, and nulls both fields again on unbind. It keeps the fragment as its target until
 * then.
 */
public class SuCaiFragment_ViewBinding implements Unbinder {
  private SuCaiFragment target;

  @UiThread
  public SuCaiFragment_ViewBinding(SuCaiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent or the view is not of
    // the given class. The quoted field name goes into that message.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuCaiFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.mRefreshLayout = null;
  }
}
