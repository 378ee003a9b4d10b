package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import java.util.Map;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The reply to loadNews: the news' video plays from the start; a failure shows the message.
 */
class NewsLoadCallback implements ResponseCallback {
    private final VideoPlayerNewsActivity activity;

    NewsLoadCallback(VideoPlayerNewsActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.videoUrl = String.valueOf(((Map<?, ?>) data).get("video"));
        activity.videoPlayer.loadAndPlay(activity.mediaPlayer, activity.videoUrl, 0, true);
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
