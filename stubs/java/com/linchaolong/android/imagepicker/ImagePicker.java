// Stand-in for the ImagePicker library (com.linchaolong.android.imagepicker, not served), written from
// its callers: startChooser opens the system chooser for an image; the caller forwards
// onActivityResult here, which hands the picked Uri to Callback.onPickImage and, with cropping on,
// runs CropImageActivity with the callback's cropConfig and hands its result to onCropImage.
// No camera option and no permission requests.
package com.linchaolong.android.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.linchaolong.android.imagepicker.cropper.CropImage;

public class ImagePicker {
    private static final int PICK_REQUEST = 7301;
    private static final int CROP_REQUEST = 7302;

    public abstract static class Callback {
        public abstract void onPickImage(Uri imageUri);

        public void onCropImage(Uri imageUri) {
        }

        public void cropConfig(CropImage.ActivityBuilder builder) {
        }
    }

    private CharSequence mTitle;
    private boolean mCropImage;
    private Callback mCallback;

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setCropImage(boolean cropImage) {
        mCropImage = cropImage;
    }

    public void startChooser(Activity activity, Callback callback) {
        mCallback = callback;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(pick, mTitle), PICK_REQUEST);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCallback == null || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (requestCode == PICK_REQUEST) {
            mCallback.onPickImage(data.getData());
            if (mCropImage) {
                CropImage.ActivityBuilder builder = CropImage.activity(data.getData());
                mCallback.cropConfig(builder);
                builder.start(activity, CROP_REQUEST);
            }
        } else if (requestCode == CROP_REQUEST) {
            mCallback.onCropImage(data.getData());
        }
    }
}
