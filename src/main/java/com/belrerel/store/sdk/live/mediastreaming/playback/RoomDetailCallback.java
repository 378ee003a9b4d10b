/*
 * Shows a room detail reply on the screen: the count goes into numView, and the avatars, turned
 * into strings, go to the spectator row. A failure changes nothing, so the last shown values stay.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import java.util.ArrayList;
import java.util.Map;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The room's details: the number of spectators and their avatars.
 */
class RoomDetailCallback implements ResponseCallback {
    private final PLVideoTextureActivity activity;

    RoomDetailCallback(PLVideoTextureActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        Map<?, ?> detail = (Map<?, ?>) data;
        activity.numView.setText(String.valueOf(detail.get("count")));
        ArrayList<String> avatars = new ArrayList<String>();
        // The reply must hold an avatars list for this loop. Each entry becomes text through
        // String.valueOf, so a non-string entry still shows.
        for (Object avatar : (ArrayList<?>) detail.get("avatars")) {
            avatars.add(String.valueOf(avatar));
        }
        activity.showSpectators(activity, avatars, activity.spectatorLayout);
    }

    @Override
    public void onFailure(String message) {
    }
}
