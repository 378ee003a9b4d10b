/*
 * Handles the live info reply: it stores the room's title on the screen and the gift list in
 * AppConfig.gifts, where the gift popup reads it, then asks the screen to join the chat room named
 * by roomid. A failure only shows the server's message in a toast.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import callback.ResponseCallback;
import config.AppConfig;
import data.DataItem;
import task.AsyncApiTask;

/**
 * The live info: the room's title, the gifts, and the chat room that the screen joins.
 */
class LiveInfoCallback implements ResponseCallback {
    private final PLVideoTextureActivity activity;

    LiveInfoCallback(PLVideoTextureActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        Map<String, Object> info = (Map<String, Object>) data;
        // A missing title shows as the text "null", since String.valueOf turns a null value into
        // that word.
        activity.title = String.valueOf(info.get("title"));
        AppConfig.gifts = (ArrayList<DataItem>) info.get("gifts");
        activity.requestRoom(String.valueOf(info.get("roomid")));
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
