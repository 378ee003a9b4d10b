/*
 * On any player error the screen's reconnect is asked for, and true is returned to report the
 * error as handled.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * A stream error: the stream is opened again.
 */
class VideoErrorListener implements PLMediaPlayer.OnErrorListener {
    private final PLVideoTextureActivity activity;

    VideoErrorListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(PLMediaPlayer mp, int errorCode) {
        activity.reconnect();
        return true;
    }
}
