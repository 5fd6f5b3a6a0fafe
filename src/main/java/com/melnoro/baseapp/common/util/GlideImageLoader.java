/*
 * Adapts Glide to the banner's image loader callback. Each banner image is fitted inside its view
 * on a black background, then loaded from path in the background.
 */
package com.melnoro.baseapp.common.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yyydjk.library.BannerLayout;

public class GlideImageLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        Glide.with(context).load(path).into(imageView);
    }
}
