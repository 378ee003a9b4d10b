package com.belrerel.store.sdk.live.mediastreaming.playback;

import java.util.Map;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The user's balance, which the gift popup shows; without it (logged out) the popup shows none.
 */
class UserAssetsCallback implements ResponseCallback {
    private final PLVideoTextureActivity activity;

    UserAssetsCallback(PLVideoTextureActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        if (activity.giftPopup != null) {
            activity.giftPopup.setBalance(String.valueOf(((Map<?, ?>) data).get("beans")));
        }
    }

    @Override
    public void onFailure(String message) {
    }
}
