/*
 * Binds each VIP product's name and price; a price of 30 shows "¥30".
 */
package com.brivolix.catv.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivolix.catv.R;
import com.brivolix.catv.entity.RechargeBean;

import java.util.List;

/**
 * The VIP products; the buy button is a child click.
 */
public class RechargeAdapter extends BaseQuickAdapter<RechargeBean.DataBean, BaseViewHolder> {

    public RechargeAdapter(@Nullable List<RechargeBean.DataBean> data) {
        super(R.layout.item_recharge, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RechargeBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_price, "¥" + item.getPrice());
        // Registers btn_buy so its clicks reach the item-child click listener with the row's
        // position, separately from whole-row clicks.
        helper.addOnClickListener(R.id.btn_buy);
    }
}
