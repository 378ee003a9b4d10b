/*
 * Once the stream is ready, every pending message and callback on messageHandler is dropped, so a
 * reconnect retry still waiting there does not reopen the stream.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * The stream opened: a reconnect still pending is dropped.
 */
class VideoPreparedListener implements PLMediaPlayer.OnPreparedListener {
    private final PLVideoTextureActivity activity;

    VideoPreparedListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(PLMediaPlayer mp) {
        activity.messageHandler.removeCallbacksAndMessages(null);
    }
}
