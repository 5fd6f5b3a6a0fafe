/*
 * A Glide transformation that rounds corners with a radius given in dp and stored in pixels.
 */
package com.melnoro.baseapp.common.util.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the corners of an image; the radius is in dp, 0 leaves the image as it is.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.melnoro.baseapp.common.util.glide.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(int radius) {
        // Converts using the system density and rounds half up: 8 dp at density 3 is 24.5, stored
        // as 24.
        this.radius = (int) (radius * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A zero or negative radius returns the input bitmap unchanged.
        if (radius <= 0) {
            return toTransform;
        }
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the pixel radius, so two instances are equal only when they would produce the
        // same image.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the key, so images with different radii are cached apart.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
