/*
 * Adapts ExoPlayer to the JiaoZi video player as its playback engine. prepare builds a player on
 * the main looper and listens to it, and the control methods pass on to that player if one exists.
 * Listener callbacks report readiness, end, buffering, seeks, video size and errors to whichever
 * JZVideoPlayer is current. prepare, release and setSurface post their work to the main thread, so
 * a call made right after them may still see the old player or null.
 */
package com.melnoro.baseapp.course.customMediaPlayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * The video player's engine on ExoPlayer. JiaoZi calls prepare, setSurface and release on its
 * media thread, the rest on the main thread; the player lives on the main thread, and its events
 * are handed to the current JZVideoPlayer there, as JiaoZi's own MediaPlayer engine does.
 */
public class JZExoPlayer extends JZMediaInterface implements Player.Listener {

    /**
     * Handler on the main looper; posted work runs there in order, so a release posted after a
     * prepare runs after that player is built.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null before prepare's posted work runs and after release has run, which is why every method
     * checks it.
     */
    private SimpleExoPlayer player;
    /**
     * Reset by each prepare, so the new player's first STATE_READY reports onPrepared. Later ready
     * states, after buffering or seeking, do not report it again.
     */
    private boolean prepared;

    @Override
    public void prepare() {
        mainHandler.post(() -> {
            JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
            // With no current player view there is no context, so prepare does nothing and the
            // player field stays as it was.
            if (jzvd == null) {
                return;
            }
            prepared = false;
            // Built on the main looper, so the listener callbacks below run on the main thread,
            // where the view is updated.
            player = new SimpleExoPlayer.Builder(jzvd.getContext().getApplicationContext())
                    .setLooper(Looper.getMainLooper()).build();
            player.addListener(this);
            // Looping is read from the second entry of dataSourceObjects and is on only if that
            // entry is Boolean TRUE; a missing entry or any other value means no repeat.
            boolean looping = dataSourceObjects != null && dataSourceObjects.length > 1
                    && Boolean.TRUE.equals(dataSourceObjects[1]);
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            // currentDataSource is converted with toString, so it must not be null when this
            // posted work runs.
            player.setMediaItem(MediaItem.fromUri(currentDataSource.toString()));
            // Playback starts by itself as soon as preparation finishes.
            player.setPlayWhenReady(true);
            player.prepare();
        });
    }

    @Override
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports play-when-ready rather than whether frames are advancing, so it is also true
        // while buffering.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void release() {
        // Posted like prepare, so it runs after any pending prepare. The listener is removed
        // first, so no callbacks reach the view during release.
        mainHandler.post(() -> {
            if (player != null) {
                player.removeListener(this);
                player.release();
                player = null;
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when there is no player.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        mainHandler.post(() -> {
            if (player != null) {
                player.setVideoSurface(surface);
            }
        });
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            // ExoPlayer has a single volume, so left and right are averaged; for example, 1.0 and
            // 0.0 give 0.5.
            player.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
        if (jzvd == null) {
            return;
        }
        // Only the first ready state of a player reports onPrepared, while STATE_ENDED reports
        // completion every time it is reached.
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            jzvd.onPrepared();
        } else if (state == Player.STATE_ENDED) {
            jzvd.onAutoCompletion();
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
        if (jzvd != null && player != null) {
            // The buffered percentage is read only when loading starts or stops, so the view's
            // buffer bar updates only at those moments.
            jzvd.setBufferProgress(player.getBufferedPercentage());
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
        // Only seeks are reported; other discontinuity reasons are ignored.
        if (jzvd != null && reason == Player.DISCONTINUITY_REASON_SEEK) {
            jzvd.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // The size is stored in the shared JZMediaManager before the view is notified, so a view
        // that reads it in onVideoSizeChanged sees the new values.
        JZMediaManager.instance().currentVideoWidth = videoSize.width;
        JZMediaManager.instance().currentVideoHeight = videoSize.height;
        JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
        if (jzvd != null) {
            jzvd.onVideoSizeChanged();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
        if (jzvd != null) {
            // The error type is passed as the first code and 0 as the second.
            jzvd.onError(error.type, 0);
        }
    }
}
