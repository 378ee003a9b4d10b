package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The reconnect: RECONNECT_WHAT opens the stream again; while the screen is paused the retry stays
 * pending, tried again every 500 ms, so the stream is opened once the screen is resumed.
 */
class ReconnectHandler extends Handler {
    private final PLVideoTextureActivity activity;

    ReconnectHandler(PLVideoTextureActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PLVideoTextureActivity.RECONNECT_WHAT && activity.paused && !activity.isDestroyed()) {
            sendEmptyMessageDelayed(msg.what, 500);
        } else if (msg.what == PLVideoTextureActivity.RECONNECT_WHAT && !activity.paused) {
            activity.videoView.setVideoPath(activity.liveUrl);
            activity.videoView.start();
        }
    }
}
