/*
 * A Glide transformation that crops each bitmap to a circle and has no parameters.
 */
package com.melnoro.baseapp.common.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops an image to a circle, for avatars.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Feeds both the hash code and the disk-cache key, so results cached under this transformation
     * are found again.
     */
    private static final String ID = "com.melnoro.baseapp.common.util.glide.GlideCircleTransform";

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance is equal because there are no parameters, so Glide can reuse cached
        // results made by any of them.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET comes from Glide's Key interface, so the key bytes are the same on every run.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
