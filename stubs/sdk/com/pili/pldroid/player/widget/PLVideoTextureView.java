/*
 * Stand-in for the PLDroid player SDK's video view (not available here): a plain view that plays a
 * stream through android.media.MediaPlayer onto a TextureView. The buffering indicator shows while
 * the stream is opening or buffering and hides once it plays.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController.MediaPlayerControl;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements MediaPlayerControl, TextureView.SurfaceTextureListener {
    private PLMediaPlayer player;
    private AVOptions options = new AVOptions();
    private View bufferingIndicator;
    private IMediaController controller;
    private PLMediaPlayer.OnPreparedListener onPrepared;
    private PLMediaPlayer.OnCompletionListener onCompletion;
    private PLMediaPlayer.OnErrorListener onError;
    private Surface surface;
    private boolean prepared;
    private boolean startWanted;
    private int aspectRatio;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    /** How the picture fits the view (0 origin, 1 fit parent, 2 paved parent, 3 16:9, 4 4:3). */
    public void setDisplayAspectRatio(int ratio) {
        // In this stub the ratio is only stored and never read, so the texture always fills the
        // view; the SDK view lays the picture out by it.
        aspectRatio = ratio;
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    private void showBuffering(boolean buffering) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(buffering ? VISIBLE : GONE);
        }
    }

    /** Opens path (again): a new player; playback starts once prepared if asked for. */
    public void setVideoPath(String path) {
        stopPlayback();
        player = new PLMediaPlayer();
        final PLMediaPlayer opened = player;
        MediaPlayer mp = opened.getPlayer();
        mp.setOnPreparedListener(m -> {
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared(opened);
            }
            if (startWanted || options.getInteger("start-on-prepared", 1) == 1) {
                start();
            }
        });
        mp.setOnCompletionListener(m -> {
            if (onCompletion != null) {
                onCompletion.onCompletion(opened);
            }
        });
        mp.setOnErrorListener((m, what, extra) -> fail(opened, what));
        mp.setOnInfoListener((m, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            }
            return true;
        });
        showBuffering(true);
        try {
            mp.setDataSource(path);
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(opened, -1);
        }
    }

    private boolean fail(PLMediaPlayer failed, int errorCode) {
        prepared = false;
        return onError != null && onError.onError(failed, errorCode);
    }

    @Override
    public void start() {
        startWanted = true;
        if (prepared) {
            player.getPlayer().start();
            showBuffering(false);
        }
    }

    @Override
    public void pause() {
        startWanted = false;
        if (prepared && player.getPlayer().isPlaying()) {
            player.getPlayer().pause();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.getPlayer().release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.getPlayer().isPlaying();
    }

    @Override
    public int getDuration() {
        return prepared ? player.getPlayer().getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getPlayer().getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            player.getPlayer().seekTo(position);
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.getPlayer().setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
