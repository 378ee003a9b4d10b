package com.belrerel.store.sdk.ksyunplayer;

import android.widget.SeekBar;

/**
 * Dragging the seek bar: the controls stay up meanwhile, and letting go seeks the shared player
 * to the position dragged to (the bar counts milliseconds).
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final KSYunMediaPlayer view;

    SeekBarChangeListener(KSYunMediaPlayer view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            view.pendingSeekPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        view.isSeeking = true;
        view.cancelHideControlsTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        view.isSeeking = false;
        if (view.playState == KSYunMediaPlayer.STATE_PLAYING || view.playState == KSYunMediaPlayer.STATE_PAUSED) {
            PlayerManager.getInstance().mediaPlayer.seekTo(bar.getProgress());
            view.loadingBar.setVisibility(android.view.View.VISIBLE);
        }
        view.startHideControlsTimer();
    }
}
