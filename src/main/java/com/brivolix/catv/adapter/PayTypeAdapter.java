/*
 * Each row shows the pay type's name and a radio button that reflects the item's check flag.
 */
package com.brivolix.catv.adapter;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivolix.catv.R;
import com.brivolix.catv.entity.PayParamsBean;

import java.util.List;

/**
 * The pay types of the pay popup, the chosen one checked.
 */
public class PayTypeAdapter extends BaseQuickAdapter<PayParamsBean.DataBean, BaseViewHolder> {

    public PayTypeAdapter(@Nullable List<PayParamsBean.DataBean> data) {
        super(R.layout.item_pay_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PayParamsBean.DataBean item) {
        helper.setText(R.id.tv_pay_name, item.getName());
        // The radio shows isCheck as bound and this adapter never toggles it, so a new choice
        // appears only once the data changes and the rows are bound again.
        helper.<RadioButton>getView(R.id.rb_check).setChecked(item.isCheck());
    }
}
