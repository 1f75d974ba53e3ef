// Stand-in for the image picker library's image loader type (the app's GlideLoader implements it).
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);
}
