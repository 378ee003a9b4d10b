/*
 * Holds one KSYMediaPlayer for all player views and sends each of its callbacks to whichever view
 * is currentPlayer when the event arrives. Handing playback between the inline and full-screen
 * views therefore only means reassigning currentPlayer. It also records the video size, so a view
 * that takes over can size itself without waiting for a new event. Views open media through
 * startPlayback and discard the player with resetPlayer.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.content.Context;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

/**
 * The one shared player of every KSYunMediaPlayer view. Its events go to currentPlayer, the view
 * that owns playback; fullScreenPlayer is the inline view that handed playback to full screen.
 */
public class PlayerManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    /** What a view that owns playback is told. */
    public interface PlaybackListener {
        void onPrepared(IMediaPlayer mp);

        void onBufferingUpdate(IMediaPlayer mp, int percent);

        void onInfo(IMediaPlayer mp, int what, int extra);

        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);

        void onSeekComplete(IMediaPlayer mp);

        void onError(IMediaPlayer mp, int what, int extra);

        void onCompletion();

        void restoreFromFullScreen();

        void clearSurface();
    }

    /**
     * Created on the first getInstance call.
     */
    private static PlayerManager instance;

    /**
     * resetPlayer replaces this player rather than reusing it, so do not keep a long-lived
     * reference to it.
     */
    public KSYMediaPlayer mediaPlayer = new KSYMediaPlayer();
    /**
     * May be null; every callback is dropped while it is.
     */
    public PlaybackListener currentPlayer;
    public PlaybackListener fullScreenPlayer;
    public int savedPlayState;
    /**
     * The last size the player reported. Both values are 0 after a reset until the next size
     * event.
     */
    public int videoWidth;
    public int videoHeight;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** Releases the shared player and makes a new one. */
    public void resetPlayer() {
        // The listeners set by startPlayback go away with the released player, so startPlayback
        // must run again on the new one.
        mediaPlayer.release();
        mediaPlayer = new KSYMediaPlayer();
        videoWidth = 0;
        videoHeight = 0;
    }

    /** Opens url on the shared player; its events go to currentPlayer. */
    public void startPlayback(Context context, String url) {
        // Listeners are set on every start because resetPlayer replaces the player along with its
        // listeners.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // Preparation is asynchronous; onPrepared arrives later through currentPlayer.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure to open the URL is reported like a player error, with what -1004 and extra
            // 0, so views handle both cases the same way.
            onError(mediaPlayer, -1004, 0);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (currentPlayer != null) {
            currentPlayer.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (currentPlayer != null) {
            currentPlayer.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (currentPlayer != null) {
            currentPlayer.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (currentPlayer != null) {
            currentPlayer.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Recorded before forwarding, so the size is kept even when no view is listening.
        videoWidth = width;
        videoHeight = height;
        if (currentPlayer != null) {
            currentPlayer.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (currentPlayer != null) {
            currentPlayer.onError(mp, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (currentPlayer != null) {
            currentPlayer.onInfo(mp, what, extra);
        }
        return true;
    }
}
