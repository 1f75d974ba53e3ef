/*
 * Shows each string, already a full image address, in an item_circle_img cell through
 * GlideUtil.show. CircleAdapter and MyCircleAdapter use it as their nested image grid and attach
 * their own click listeners.
 */
package com.brivolix.catv.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivolix.catv.R;
import com.brivolix.catv.utils.GlideUtil;

import java.util.List;

public class CircleImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public CircleImagesAdapter(@Nullable List<String> data) {
        super(R.layout.item_circle_img, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView imgContent = helper.getView(R.id.img_content);
        GlideUtil.show(mContext, item, imgContent);
    }
}
