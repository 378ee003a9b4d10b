package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Message;

/**
 * RECORD_STATUS refreshes the room's details now and every half minute until the screen stops;
 * REMOVE_STATUS stops it.
 */
class StatusHandler extends Handler {
    private static final long INTERVAL_MS = 30000;
    private final PLVideoTextureActivity activity;

    StatusHandler(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PLVideoTextureActivity.REMOVE_STATUS) {
            removeMessages(PLVideoTextureActivity.RECORD_STATUS);
            return;
        }
        activity.requestRoomDetail();
        if (!activity.stopped) {
            sendEmptyMessageDelayed(PLVideoTextureActivity.RECORD_STATUS, INTERVAL_MS);
        }
    }
}
