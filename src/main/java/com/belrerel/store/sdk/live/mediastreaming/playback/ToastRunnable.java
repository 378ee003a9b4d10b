/*
 * Shows a short toast on the screen. It first cancels the toast the screen holds, so quick
 * messages replace each other instead of queueing, and it keeps the new one in activity.toast for
 * the next call.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.Toast;

/**
 * Shows a message in the screen's one toast, replacing the one showing.
 */
class ToastRunnable implements Runnable {
    private final PLVideoTextureActivity activity;
    private final String message;

    ToastRunnable(PLVideoTextureActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.toast != null) {
            activity.toast.cancel();
        }
        activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        activity.toast.show();
    }
}
