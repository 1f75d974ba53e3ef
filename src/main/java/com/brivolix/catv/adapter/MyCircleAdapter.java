/*
 * Renders the same rows as CircleAdapter, using the item_my_circle layout, and adds a delete
 * button to each row. Each row shows the avatar, name, formatted time and text, followed by a
 * two-column grid of images. The image list comes from the comma-separated address field, with
 * each path prefixed by the imgUrl given to the constructor. Tapping an image opens the big-image
 * viewer on that row's list, and the delete tap is passed to the owner of this adapter.
 */
package com.brivolix.catv.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivolix.catv.R;
import com.brivolix.catv.entity.CircleBean;
import com.brivolix.catv.utils.GlideUtil;
import com.brivolix.catv.utils.StringUtils;
import com.brivolix.catv.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyCircleAdapter extends BaseQuickAdapter<CircleBean.DataBean, BaseViewHolder> {

    /**
     * Prefix joined directly in front of each image path, with no separator added between them.
     */
    private String imgUrl;

    public MyCircleAdapter(@Nullable List<CircleBean.DataBean> data, String imgUrl) {
        super(R.layout.item_my_circle, data);
        this.imgUrl = imgUrl;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CircleBean.DataBean item) {
        ImageView imgHead = helper.getView(R.id.img_head);
        RecyclerView recycleViewImages = helper.getView(R.id.recycleViewImages);
        GlideUtil.show(mContext, item.getImage(), imgHead);
        helper.setText(R.id.tv_name, String.valueOf(item.getName()));
        helper.setText(R.id.tv_time, StringUtils.longToDate(Long.valueOf(item.getCreateTime())));
        helper.setText(R.id.tv_content, item.getContent());

        //图片列表
        recycleViewImages.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The check keeps recycled rows from stacking a second spacing decoration on the same
        // nested list each time they are rebound.
        if (recycleViewImages.getItemDecorationCount() == 0) {
            recycleViewImages.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        }
        List<String> resultList = new ArrayList<>();
        // Paths separated by commas each become one entry; an address with no comma becomes a
        // single entry, the prefix plus the whole value.
        if (item.getAddress().contains(",")) {
            String[] urls = item.getAddress().split(",");
            for (String url : urls) {
                resultList.add(imgUrl + url);
            }
        } else {
            resultList.add(imgUrl + item.getAddress());
        }

        // A fresh inner adapter is created per bind, and its click listener captures this row's
        // list, so the viewer opens on the correct images.
        CircleImagesAdapter adapter = new CircleImagesAdapter(resultList);
        recycleViewImages.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GlideUtil.lookBigImage(mContext, resultList, position);
            }
        });

        // The delete tap goes to the item-child click listener set by the owner of this adapter,
        // along with the row position; removing the row is left to that listener.
        helper.addOnClickListener(R.id.tv_delete);
    }
}
