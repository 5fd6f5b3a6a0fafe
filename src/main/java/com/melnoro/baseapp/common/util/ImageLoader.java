/*
 * Loads images into ImageViews through Glide, always as bitmaps, with rounded-corner or circular
 * transforms. The String overloads first pass the value through formatImageUrl, which turns bare
 * ids into server URLs and skips empty input. The Uri overloads load directly without that step.
 */
package com.melnoro.baseapp.common.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.common.util.glide.GlideCircleTransform;
import com.melnoro.baseapp.common.util.glide.GlideRoundTransform;

public class ImageLoader {

    /**
     * Built once at class load from RetrofitClient.domain. An id "abc" becomes domain +
     * "common/file/get_pic?id=abc". The field is public and not final, so code elsewhere can
     * change the prefix.
     */
    public static String imagePrefix = RetrofitClient.domain+"common/file/get_pic?id=";

    /**
     * Rounds corners without cropping, so the view's scale type decides how the bitmap fits.
     */
    public static void loadFull(ImageView imageView, String url, int radius){
        url = formatImageUrl(url);
        // Empty input returns without touching the view, so any image already shown stays in
        // place.
        if (url == null){
            return;
        }
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new GlideRoundTransform(radius)));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(url).into(imageView);
    }

    public static void loadRectangle(ImageView imageView, String url, int radius){

        url = formatImageUrl(url);
        if (url == null){
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(radius));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(url).into(imageView);
    }

    public static void loadSquare(ImageView imageView, String url, int radius){

        url = formatImageUrl(url);
        if (url == null){
            return;
        }
        // Cropping runs before rounding, so the corners are cut on the cropped bounds.
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideRoundTransform(radius)));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(url).into(imageView);
    }

    /**
     * Same crop-and-round result as the String overload, but the Uri skips URL formatting and has
     * no null check.
     */
    public static void loadSquare(ImageView imageView, Uri imageUri, int radius){

        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideRoundTransform(radius)));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(imageUri).into(imageView);
    }

    public static void loadCircle(ImageView imageView, String url){

        url = formatImageUrl(url);
        if (url == null){
            return;
        }

        // The centre crop makes the bitmap square before the circle transform, so the result is a
        // full circle rather than an oval.
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideCircleTransform()));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(url).into(imageView);
    }

    public static void loadCircle(ImageView imageView, Uri imageUri){

        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideCircleTransform()));
        Glide.with(imageView.getContext()).asBitmap().apply(options).load(imageUri).into(imageView);
    }

    /**
     * Returns null for null or empty input.
     */
    private static String formatImageUrl(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }
        // Any value starting with "http", which includes https, is used as is; everything else is
        // treated as an id.
        if (url != null && !url.startsWith("http")){
            url = imagePrefix + url;
        }
        return url;
    }
}
