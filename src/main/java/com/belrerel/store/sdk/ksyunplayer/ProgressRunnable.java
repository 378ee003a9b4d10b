package com.belrerel.store.sdk.ksyunplayer;

/**
 * Shows the progress again once playback resumes, on the main thread.
 */
class ProgressRunnable implements Runnable {
    private final KSYunMediaPlayer view;

    ProgressRunnable(KSYunMediaPlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(view::updateProgress);
    }
}
