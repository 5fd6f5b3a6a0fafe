// Stand-in for the ImagePicker library's CropImage (not served): ActivityBuilder collects the crop
// settings that CropImageActivity applies (aspect ratio, requested size).
package com.linchaolong.android.imagepicker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_WIDTH = "requested_width";
    static final String EXTRA_HEIGHT = "requested_height";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    public static final class ActivityBuilder {
        private final Intent mIntent = new Intent();

        private ActivityBuilder(Uri source) {
            mIntent.setData(source);
        }

        /** No crop screen to touch in the stand-in, so this changes nothing. */
        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        /** The output is rectangular for either shape, so this changes nothing. */
        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        /** The result is scaled down to fit inside width x height when larger. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mIntent.putExtra(EXTRA_WIDTH, width).putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        /** The result is the largest centred part of the image with this ratio. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            mIntent.putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(mIntent).setClass(activity, CropImageActivity.class), requestCode);
        }
    }
}
