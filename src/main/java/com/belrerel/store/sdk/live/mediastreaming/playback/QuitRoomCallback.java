package com.belrerel.store.sdk.live.mediastreaming.playback;

import io.rong.imlib.RongIMClient;

/**
 * Leaving the chat room as the screen goes: nothing is left to show either way.
 */
class QuitRoomCallback implements RongIMClient.OperationCallback {
    QuitRoomCallback(PLVideoTextureActivity activity) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String message) {
    }
}
