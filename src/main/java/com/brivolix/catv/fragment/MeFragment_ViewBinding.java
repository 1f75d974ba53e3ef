/*
 * Connects MeFragment's fields to views in the inflated layout and forwards clicks to its
 * onViewClicked. The constructor looks up each id in source, casts and assigns it to the fragment,
 * and attaches a debouncing listener to the clickable ones. unbind reverses this by nulling the
 * fragment's view fields and detaching every listener. The constructor needs a layout that already
 * contains every listed id, and unbind may run only once.
 */
package com.brivolix.catv.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brivolix.catv.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call detects that the bindings are already
   * cleared.
   */
  private MeFragment target;

  /**
   * The clickable views are kept in their own fields so that unbind can detach their listeners
   * even where the fragment has no field for the view.
   */
  private View imgHeadClickView;
  private View llYiFabuClickView;
  private View llDaiShenHeClickView;
  private View llJuJueClickView;
  private View llYiDeleteClickView;
  private View rlVipClickView;
  private View rlXieYiClickView;
  private View rlReekBackClickView;
  private View rlLoginOutClickView;
  private View rlKeFuClickView;
  private View deleteAccountClickView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", RoundedImageView.class);
    imgHeadClickView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so one
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are only looked up and cast to their declared type.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.img_vip_flag = Utils.findRequiredViewAsType(source, R.id.img_vip_flag, "field 'img_vip_flag'", ImageView.class);
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_yi_fabu, "field 'llYiFabu' and method 'onViewClicked'");
    target.llYiFabu = Utils.castView(view, R.id.ll_yi_fabu, "field 'llYiFabu'", LinearLayout.class);
    llYiFabuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dai_shen_he, "field 'llDaiShenHe' and method 'onViewClicked'");
    target.llDaiShenHe = Utils.castView(view, R.id.ll_dai_shen_he, "field 'llDaiShenHe'", LinearLayout.class);
    llDaiShenHeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ju_jue, "field 'llJuJue' and method 'onViewClicked'");
    target.llJuJue = Utils.castView(view, R.id.ll_ju_jue, "field 'llJuJue'", LinearLayout.class);
    llJuJueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yi_delete, "field 'llYiDelete' and method 'onViewClicked'");
    target.llYiDelete = Utils.castView(view, R.id.ll_yi_delete, "field 'llYiDelete'", LinearLayout.class);
    llYiDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlVip' and method 'onViewClicked'");
    target.rlVip = Utils.castView(view, R.id.rl_vip, "field 'rlVip'", LinearLayout.class);
    rlVipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xie_yi, "field 'rlXieYi' and method 'onViewClicked'");
    target.rlXieYi = Utils.castView(view, R.id.rl_xie_yi, "field 'rlXieYi'", LinearLayout.class);
    rlXieYiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reek_back, "field 'rlReekBack' and method 'onViewClicked'");
    target.rlReekBack = Utils.castView(view, R.id.rl_reek_back, "field 'rlReekBack'", LinearLayout.class);
    rlReekBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_out, "field 'rlLoginOut' and method 'onViewClicked'");
    target.rlLoginOut = Utils.castView(view, R.id.rl_login_out, "field 'rlLoginOut'", LinearLayout.class);
    rlLoginOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvPhone gets no listener; dialing is triggered by the rl_ke_fu row, which reads this view's
    // text.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ke_fu, "field 'rlKeFu' and method 'onViewClicked'");
    target.rlKeFu = Utils.castView(view, R.id.rl_ke_fu, "field 'rlKeFu'", RelativeLayout.class);
    rlKeFuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_delete_account is bound for its click only, so the description string names just the
    // method and the view is stored only in deleteAccountClickView.
    view = Utils.findRequiredView(source, R.id.rl_delete_account, "method 'onViewClicked'");
    deleteAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the bindings. It must be called at most once per binding instance.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds target already null and throws instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to views that no longer belong to a
    // live layout.
    target.imgHead = null;
    target.tvNickName = null;
    target.img_vip_flag = null;
    target.tv_vip_time = null;
    target.llYiFabu = null;
    target.llDaiShenHe = null;
    target.llJuJue = null;
    target.llYiDelete = null;
    target.rlVip = null;
    target.rlXieYi = null;
    target.rlReekBack = null;
    target.rlLoginOut = null;
    target.tvPhone = null;
    target.rlKeFu = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // fragment reachable.
    imgHeadClickView.setOnClickListener(null);
    imgHeadClickView = null;
    llYiFabuClickView.setOnClickListener(null);
    llYiFabuClickView = null;
    llDaiShenHeClickView.setOnClickListener(null);
    llDaiShenHeClickView = null;
    llJuJueClickView.setOnClickListener(null);
    llJuJueClickView = null;
    llYiDeleteClickView.setOnClickListener(null);
    llYiDeleteClickView = null;
    rlVipClickView.setOnClickListener(null);
    rlVipClickView = null;
    rlXieYiClickView.setOnClickListener(null);
    rlXieYiClickView = null;
    rlReekBackClickView.setOnClickListener(null);
    rlReekBackClickView = null;
    rlLoginOutClickView.setOnClickListener(null);
    rlLoginOutClickView = null;
    rlKeFuClickView.setOnClickListener(null);
    rlKeFuClickView = null;
    deleteAccountClickView.setOnClickListener(null);
    deleteAccountClickView = null;
  }
}
