package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.Toast;

import chatroom.ApiClient;
import io.rong.imlib.RongIMClient;

/**
 * Joining the chat room: its messages go to the screen's callbackHandler from now on.
 */
class RoomCallback implements RongIMClient.OperationCallback {
    private final PLVideoTextureActivity activity;

    RoomCallback(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ApiClient.setMessageHandler(activity.callbackHandler);
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
