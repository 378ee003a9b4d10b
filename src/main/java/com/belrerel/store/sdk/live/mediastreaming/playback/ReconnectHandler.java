package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The reconnect: RECONNECT_WHAT opens the stream again, unless the screen is paused.
 */
class ReconnectHandler extends Handler {
    private final PLVideoTextureActivity activity;

    ReconnectHandler(PLVideoTextureActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PLVideoTextureActivity.RECONNECT_WHAT && !activity.paused) {
            activity.videoView.setVideoPath(activity.liveUrl);
            activity.videoView.start();
        }
    }
}
