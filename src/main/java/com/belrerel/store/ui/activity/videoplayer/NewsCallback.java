package com.belrerel.store.ui.activity.videoplayer;

import android.app.Activity;

import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;

/**
 * The full-screen player's callback: close, shrink and a finished play all leave the screen.
 */
class NewsCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
    private final Activity activity;

    NewsCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseVideo() {
        activity.finish();
    }

    @Override
    public void onSwitchPageType() {
        activity.finish();
    }

    @Override
    public void onPlayFinish() {
        activity.finish();
    }
}
