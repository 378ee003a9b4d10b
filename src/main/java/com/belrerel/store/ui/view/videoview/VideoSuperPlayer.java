/*
 * Plays a video into its TextureView through a MediaPlayer supplied by the caller, together with a
 * loading view, an error view and a VideoMediaController. loadAndPlay resets that player, sets its
 * listeners and prepares it asynchronously. When preparation finishes, prepared is set, the player
 * seeks to the start position and a self-posting progressUpdate refreshes the controls every 500
 * ms for as long as prepared stays true. The controller calls back into togglePlay, seekTo,
 * switchPageType and close; the first two do nothing before preparation completes. The surface is
 * attached only if a player is already set when the texture becomes available.
 */
package com.belrerel.store.ui.view.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrerel.store205.R;

/**
 * A video view that plays through the MediaPlayer it is handed, with its controls. A source that
 * can't be played shows the error state; the controls still reach the callback.
 */
public class VideoSuperPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener {

    /** What the screen holding the player is told. */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    /**
     * Delay in milliseconds between two refreshes of the controls.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final VideoMediaController controller;
    private final View loadingView, errorView;
    private MediaPlayer mediaPlayer;
    /**
     * Gates the controls and the progress loop; showError and a new load clear it.
     */
    private boolean prepared;
    private VideoPlayCallbackImpl callback;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // When prepared is cleared the runnable stops reposting itself, so the loop ends on
            // its next run.
            if (prepared && mediaPlayer != null) {
                controller.showProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), mediaPlayer.isPlaying());
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_super_player, this);
        controller = (VideoMediaController) findViewById(R.id.video_controller);
        controller.setPlayer(this);
        loadingView = findViewById(R.id.video_loading);
        errorView = findViewById(R.id.video_error);
        ((TextureView) findViewById(R.id.video_texture)).setSurfaceTextureListener(this);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setPageType(VideoMediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    /** Plays url from startPosition (ms), at once when autoPlay. */
    public void loadAndPlay(MediaPlayer player, String url, final int startPosition, final boolean autoPlay) {
        mediaPlayer = player;
        // Clearing this first stops the previous source's progress loop while the new one loads.
        prepared = false;
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        try {
            // reset returns the MediaPlayer to its idle state, which setDataSource requires if the
            // player was used before.
            player.reset();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    loadingView.setVisibility(GONE);
                    errorView.setVisibility(GONE);
                    // Seeks even when startPosition is 0, so every load begins at the requested
                    // offset.
                    mp.seekTo(startPosition);
                    if (autoPlay) {
                        mp.start();
                    }
                    // Removing before posting keeps repeated loads from running two refresh loops
                    // at once.
                    removeCallbacks(progressUpdate);
                    post(progressUpdate);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // -38, a call in the wrong state (start while the source prepares), is no failure.
                    if (what != -38) {
                        showError();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onPlayFinish();
                    }
                }
            });
            // Preparation runs in the background; onPrepared or onError reports the result on the
            // player's callback thread.
            player.prepareAsync();
        } catch (Exception e) {
            // Failures from reset, setDataSource or prepareAsync show the error state straight
            // away.
            showError();
        }
    }

    private void showError() {
        // Clearing prepared disables togglePlay and seekTo and ends the progress loop.
        prepared = false;
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    void togglePlay() {
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        // The controls refresh at once instead of waiting up to 500 ms for the next tick.
        controller.showProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), mediaPlayer.isPlaying());
    }

    void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    void switchPageType() {
        if (callback != null) {
            callback.onSwitchPageType();
        }
    }

    void close() {
        if (callback != null) {
            callback.onCloseVideo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the queued progressUpdate would keep running after the view left the
        // window.
        removeCallbacks(progressUpdate);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            // A new Surface wraps each texture the view hands over.
            mediaPlayer.setSurface(new Surface(texture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the system release the SurfaceTexture once this call returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
