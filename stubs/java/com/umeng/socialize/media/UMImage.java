// Stand-in for UMeng share's UMImage (share SDK not served): an image from a drawable resource, which
// the stand-in never sends anywhere.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
