/*
 * Binds each tool's title, subtitle and icon to an item_tools row.
 */
package com.brivolix.catv.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivolix.catv.R;
import com.brivolix.catv.entity.ToolsBean;

import java.util.List;

/**
 * The tools grid: icon, title and English subtitle.
 */
public class ToolsAdapter extends BaseQuickAdapter<ToolsBean, BaseViewHolder> {

    public ToolsAdapter(@Nullable List<ToolsBean> data) {
        super(R.layout.item_tools, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ToolsBean item) {
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_sub_title, item.getSubTitle());
        // getIcon is used as a drawable resource id and set directly, not loaded through Glide, so
        // it must name a resource in the app.
        helper.<ImageView>getView(R.id.img_icon).setImageResource(item.getIcon());
    }
}
