package com.belrerel.store.sdk.ksyunplayer;

import java.util.TimerTask;

/**
 * The progress timer's tick: while a playback is under way its progress shows, on the main thread.
 */
class ProgressTimerTask extends TimerTask {
    private final KSYunMediaPlayer view;

    ProgressTimerTask(KSYunMediaPlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.playState == KSYunMediaPlayer.STATE_PLAYING || view.playState == KSYunMediaPlayer.STATE_PAUSED) {
            view.post(view::updateProgress);
        }
    }
}
