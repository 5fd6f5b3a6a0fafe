// Stand-in for UMeng share's ShareAction (share SDK not served). A share service is not rebuilt:
// open() shares nothing; on the main thread it tells the listener onStart and then onError for the
// first listed platform, since no share service or share app is there. It never reports a share.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private UMWeb mMedia;
    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = mPlatforms.length > 0 ? mPlatforms[0] : null;
        if (mListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onStart(platform);
            mListener.onError(platform, new IllegalStateException("no share service to share " + mMedia + " to " + platform));
        });
    }
}
