/*
 * Loads images into ImageViews with Glide, and opens BigImageActivity on a list of urls. That
 * activity receives the list as the urls extra and the start index as the position extra.
 */
package com.brivolix.catv.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivolix.catv.activity.BigImageActivity;

import java.util.ArrayList;
import java.util.List;

public class GlideUtil {

    public static void show(Context context, String url, ImageView imageView) {
        // Glide is bound to the application context, so the load is not tied to the calling
        // activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }

    /**
     * Opens the full-screen viewer on urls, at position.
     */
    public static void lookBigImage(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, BigImageActivity.class);
        // putStringArrayListExtra requires an ArrayList, so any List is copied into one first.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
