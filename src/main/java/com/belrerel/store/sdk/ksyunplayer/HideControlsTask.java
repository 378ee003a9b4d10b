/*
 * Runs on a Timer thread and posts the hiding to the view's thread, because views may only be
 * changed there.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.view.View;

import java.util.TimerTask;

/**
 * Hides the controls of a playing view, leaving the thin progress bar, on the main thread.
 */
class HideControlsTask extends TimerTask {
    private final KSYunMediaPlayer view;

    HideControlsTask(KSYunMediaPlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when the timer fired, so the controls stay up if
                // playback paused or stopped in between.
                if (view.playState == KSYunMediaPlayer.STATE_PLAYING) {
                    view.bottomControl.setVisibility(View.INVISIBLE);
                    view.setTitleVisibility(View.INVISIBLE);
                    view.setVideoDetailVisibility(View.GONE);
                    view.startButton.setVisibility(View.INVISIBLE);
                    view.bottomProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
