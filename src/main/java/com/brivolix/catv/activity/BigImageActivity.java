/*
 * Full-screen horizontal pager over the "urls" extra, which must be present. Each page is a plain
 * ImageView filled by GlideUtil, and swipes settle on a whole page. An "n/total" label follows the
 * fully visible page, and the "position" extra (default 0) picks the starting page.
 */
package com.brivolix.catv.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.utils.GlideUtil;

import java.util.List;

/**
 * GlideUtil.lookBigImage's full-screen viewer: pages through the urls, opened at position.
 */
public class BigImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        TextView tvIndex = findViewById(R.id.tv_index);
        RecyclerView rvImages = findViewById(R.id.rv_images);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvImages.setLayoutManager(layoutManager);
        // Snaps each fling so that scrolling comes to rest on one whole page.
        new PagerSnapHelper().attachToRecyclerView(rvImages);
        rvImages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // ImageView.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                GlideUtil.show(mContext, urls.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        rvImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Mid-swipe no page is fully visible and this returns NO_POSITION, so the label
                // keeps its last value until a page settles.
                int current = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (current != RecyclerView.NO_POSITION) tvIndex.setText((current + 1) + "/" + urls.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        rvImages.scrollToPosition(position);
        // The label is 1-based: position 2 of 5 urls reads "3/5". It is set directly so it is
        // right before any scroll callback arrives.
        tvIndex.setText((position + 1) + "/" + urls.size());
    }
}
