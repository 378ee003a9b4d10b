package com.belrerel.store.sdk.ksyunplayer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the seek bar go to the listener set with setSeekbarOnTouchListener, if any; the bar
 * still handles them itself.
 */
class SeekBarTouchListener implements View.OnTouchListener {
    private final KSYunMediaPlayer view;

    SeekBarTouchListener(KSYunMediaPlayer view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.seekbarOnTouchListener != null) {
            view.seekbarOnTouchListener.onTouch(v, event);
        }
        return false;
    }
}
