/*
 * Opens the Umeng share panel with WeChat and WeChat Moments as the only targets. It shares a
 * fixed web page with the app logo as thumbnail plus a set title and description. Only a
 * successful result reaches the caller, through OnSharedListener.
 */
package com.melnoro.baseapp.common.helper;

import android.app.Activity;

import com.melnoro.baseapp.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    public static void shareWithDef(final Activity context, final OnSharedListener onSharedListener){
        UMWeb web = new UMWeb("https://sj.qq.com/myapp/detail.htm?apkName=com.example.musicapp");
        web.setTitle("乐知课堂");//标题
        web.setThumb(new UMImage(context, R.mipmap.logo));  //缩略图
        web.setDescription("“乐知课堂”APP是一款专注于音乐在线教学的应用程序，以视频课程为主。");//描述

        // The callback fires later; shareWithDef returns as soon as the panel is opened.
        new ShareAction(context)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    // Start, error and cancel are ignored, so the caller hears nothing when
                    // sharing fails or is dismissed.
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    // The listener is called directly here, so it must not be null.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        onSharedListener.onSuccess(share_media);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();

    }

    public interface OnSharedListener{
        void onSuccess(SHARE_MEDIA media);
    }
}
