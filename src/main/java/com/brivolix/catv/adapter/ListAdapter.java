/*
 * Binds each MediaBean from the list passed in to item_record: its path goes to GlideUtil for the
 * thumbnail and its name to tv_name, and nothing else is shown.
 */
package com.brivolix.catv.adapter;

import androidx.annotation.NonNull;

import com.android.screenrecorder.helper.MediaBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivolix.catv.R;
import com.brivolix.catv.utils.GlideUtil;

import java.util.List;

/**
 * The grid of screen recordings: a frame of the video and the file's name.
 */
public class ListAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    public ListAdapter(List<MediaBean> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaBean item) {
        GlideUtil.show(mContext, item.getPath(), helper.getView(R.id.img_thumb));
        helper.setText(R.id.tv_name, item.getName());
    }
}
