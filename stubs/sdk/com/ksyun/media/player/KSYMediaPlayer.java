/*
 * Stand-in for the KSYun player SDK's KSYMediaPlayer (not available here): a plain player that
 * hands playback on to android.media.MediaPlayer. After release every call is taken quietly.
 */
package com.ksyun.media.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST, KSY_RELOAD_MODE_ACCURATE
    }

    private MediaPlayer player = new MediaPlayer();
    private OnPreparedListener onPrepared;
    private String dataSource;
    /** Whether the source is prepared: before that, position and duration are 0. */
    private boolean prepared;
    /** Where a reload resumes, -1 for none. */
    private int resumeAt = -1;

    public KSYMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (resumeAt >= 0) {
                    mp.seekTo(resumeAt);
                    mp.start();
                    resumeAt = -1;
                } else if (onPrepared != null) {
                    onPrepared.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        prepared = false;
        if (player != null) {
            player.setDataSource(path);
        }
    }

    /** The source last set. */
    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        if (player != null) {
            player.prepareAsync();
        }
    }

    /** Plays once prepared; before that the call is taken quietly. */
    public void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops playback, or drops a preparation under way. */
    public void stop() {
        if (player != null) {
            if (prepared) {
                player.stop();
            } else {
                player.reset();
            }
            prepared = false;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    public long getCurrentPosition() {
        return player == null || !prepared ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null || !prepared ? 0 : player.getDuration();
    }

    /** Renders to texture; null detaches the output. */
    public void setSurfaceTexture(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(texture == null ? null : new Surface(texture));
        }
    }

    /** 1 fits the video into the surface, 2 crops it to fill. */
    public void setVideoScalingMode(int mode) {
        if (player != null) {
            player.setVideoScalingMode(mode == 2 ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    /** Opens path again; ACCURATE resumes at the position it had. */
    public void reload(String path, boolean flush, KSYReloadMode mode) {
        if (player == null) {
            return;
        }
        int position = (int) getCurrentPosition();
        try {
            player.reset();
            setDataSource(path);
            resumeAt = mode == KSYReloadMode.KSY_RELOAD_MODE_ACCURATE ? position : 0;
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // The old stream is gone; the error listener is told by the next failing call.
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        if (player != null) {
            player.setOnCompletionListener(mp -> listener.onCompletion(this));
        }
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (player != null) {
            player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
        }
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (player != null) {
            player.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
        }
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (player != null) {
            player.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
        }
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        if (player != null) {
            player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
        }
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        if (player != null) {
            player.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
        }
    }
}
