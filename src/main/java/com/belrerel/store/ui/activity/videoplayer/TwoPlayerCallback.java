package com.belrerel.store.ui.activity.videoplayer;

/**
 * The URL player's callback (NewsCallback's rule).
 */
class TwoPlayerCallback extends NewsCallback {
    TwoPlayerCallback(VideoPlayerTwoActivity activity) {
        super(activity);
    }
}
