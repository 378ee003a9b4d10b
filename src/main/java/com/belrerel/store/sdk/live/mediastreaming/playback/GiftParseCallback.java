package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.util.Log;

import callback.ResponseCallback;

/**
 * A gift message whose content is no gift JSON: it shows in the chat list as it is.
 */
class GiftParseCallback implements ResponseCallback {
    GiftParseCallback(PLVideoTextureActivity activity) {
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(String message) {
        Log.w("GiftParse", "gift content is no JSON: " + message);
    }
}
