/*
 * Shows each string in the list as an image in an item_circle_img_pub cell, loaded through
 * GlideUtil, with a delete icon in each cell.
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

public class AreaPubAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public AreaPubAdapter(@Nullable List<String> data) {
        super(R.layout.item_circle_img_pub, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView imgContent = helper.getView(R.id.img_content);
        GlideUtil.show(mContext, item, imgContent);
        // The delete tap goes to the item-child click listener set by the owner of this adapter,
        // along with the position; this adapter does not remove any items itself.
        helper.addOnClickListener(R.id.img_delete);
    }
}
