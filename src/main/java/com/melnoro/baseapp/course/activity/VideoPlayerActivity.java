/*
 * Plays a single video whose URL comes from the starting intent, using a JZ standard player backed
 * by the ExoPlayer media interface. onCreate sets player-wide options, styles the title bar, loads
 * the thumbnail and sets up the player. Pausing the screen releases every player. A back press
 * goes to the player first and closes the activity only when the player does not consume it.
 * Destroying the screen clears any saved progress for the URL.
 */
package com.melnoro.baseapp.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.course.customMediaPlayer.JZExoPlayer;
import com.orhanobut.logger.Logger;

public class VideoPlayerActivity extends BaseMCVActivity {

    @BindView(R.id.video_player)
    JZVideoPlayerStandard videoPlayer;

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both settings are static, so they apply to every JZ player in the process. They are set
        // before setUp so this player picks them up.
        JZVideoPlayer.SAVE_PROGRESS = false;
        JZVideoPlayer.setMediaInterface(new JZExoPlayer());

        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this,Color.parseColor("#F9F8F8"),false);
        setTextTitle("视频播放");

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        intent.getStringExtra("name");
        String holderUrl = intent.getStringExtra("holderUrl");
        Logger.d(url);
        ImageLoader.loadRectangle(videoPlayer.thumbImageView,holderUrl,0);
        videoPlayer.setUp(url, JZVideoPlayerStandard.NORMAL_ORIENTATION,"");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_activity_video_player;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.clearSavedProgress(getContext(), url);
    }
}
