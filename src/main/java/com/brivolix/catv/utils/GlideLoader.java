/*
 * Lets the image picker library show its images through GlideUtil.show, using each ImageView's own
 * context.
 */
package com.brivolix.catv.utils;

import android.widget.ImageView;

import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Loads the picker's images with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        GlideUtil.show(imageView.getContext(), imagePath, imageView);
    }
}
