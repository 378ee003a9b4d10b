package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.sdk.ksyunplayer.PlayerListener;

/**
 * Told when a playback ends: nothing is left to keep playing once this screen goes.
 */
class PlayerEventListener implements PlayerListener {
    PlayerEventListener(VideoDetailActivity activity) {
    }

    @Override
    public void onPlaybackEnded() {
        VideoDetailActivity.keepPlaying = false;
    }
}
