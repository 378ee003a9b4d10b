package com.belrerel.store.sdk.live.mediastreaming.playback;

import callback.ResponseCallback;

/**
 * The reply to a live status report: the screen shows nothing of it.
 */
class LiveStatusCallback implements ResponseCallback {
    LiveStatusCallback(PLVideoTextureActivity activity) {
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(String message) {
    }
}
