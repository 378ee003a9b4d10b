package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * A live stream that ends was cut off: it is opened again.
 */
class VideoCompletionListener implements PLMediaPlayer.OnCompletionListener {
    private final PLVideoTextureActivity activity;

    VideoCompletionListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(PLMediaPlayer mp) {
        activity.reconnect();
    }
}
