/*
 * Keeps its own item list, filled by replaceAll or addData, and binds each item by type. Type 0
 * uses the videoUrl prefix and a "▶ " title; any other type uses the imgUrl prefix. Clicks go to
 * an optional listener with the item's current position.
 */
package com.brivolix.catv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.catv.R;
import com.brivolix.catv.entity.CircleBean;
import com.brivolix.catv.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The materials grid: an image shows its picture (imgUrl + address), a video its cover (videoUrl + address).
 */
public class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private final String imgUrl;
    private final String videoUrl;
    private final Context context;
    /**
     * replaceAll and addData copy the items into this list, so later changes to the caller's list
     * do not show here.
     */
    private final List<CircleBean.DataBean> data = new ArrayList<>();
    private OnItemClickLitener onItemClickLitener;

    public DemoAdapter(String imgUrl, String videoUrl, Context context) {
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        onItemClickLitener = listener;
    }

    public void replaceAll(List<CircleBean.DataBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position must be within 0..size; the items are inserted there and only that range is
     * announced, so 5 items added at 10 to a list of 10 fill 10..14.
     */
    public void addData(int position, List<CircleBean.DataBean> list) {
        data.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sucai, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CircleBean.DataBean item = data.get(position);
        if (item.getType() == 0) {
            // The address is appended to the prefix: prefix "P/" with address "a.mp4" loads
            // "P/a.mp4".
            GlideUtil.show(context, videoUrl + item.getAddress(), holder.imgCover);
            holder.tvName.setText("▶ " + item.getName());
        } else {
            GlideUtil.show(context, imgUrl + item.getAddress(), holder.imgCover);
            holder.tvName.setText(item.getName());
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so items inserted by addData after this row was
            // bound are counted.
            if (onItemClickLitener != null) onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgCover;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_cover);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
