// Stand-in for the ImagePicker library's CropImageView (not served): only the crop shape that callers
// name. The stand-in crops without a view, and its output is rectangular for either shape.
package com.linchaolong.android.imagepicker.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
