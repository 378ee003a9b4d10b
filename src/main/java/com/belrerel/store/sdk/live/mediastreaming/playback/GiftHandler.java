package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.os.Handler;
import android.os.Message;

/**
 * SHOW_GIFT hands the first waiting gift to a free gift layout, and comes again every half second
 * until the screen stops; REMOVE_GIFT stops it.
 */
class GiftHandler extends Handler {
    private static final long INTERVAL_MS = 500;
    private final PLVideoTextureActivity activity;

    GiftHandler(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PLVideoTextureActivity.REMOVE_GIFT) {
            removeMessages(PLVideoTextureActivity.SHOW_GIFT);
            return;
        }
        if (!activity.pendingGifts.isEmpty()) {
            activity.enqueueGift(activity.pendingGifts.remove(0));
        }
        if (!activity.stopped) {
            sendEmptyMessageDelayed(PLVideoTextureActivity.SHOW_GIFT, INTERVAL_MS);
        }
    }
}
