/*
 * Fills the video detail screen from a loadVideoDetail reply map. It sets the title and detail
 * text and copies the share fields into the activity. The urls list becomes a string array behind
 * a new episode adapter, and the recommends list goes behind a new recommendation adapter; each
 * section is hidden when it has nothing. Both adapters are rebuilt on every reply, and a failure
 * only shows a toast.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import callback.ResponseCallback;
import data.DataItem;
import task.AsyncApiTask;

/**
 * The reply to loadVideoDetail: title, detail, share fields, the episodes and the
 * recommendations; a section without content is hidden.
 */
class VideoDetailCallback implements ResponseCallback {
    private final VideoDetailActivity activity;

    VideoDetailCallback(VideoDetailActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        Map<String, Object> video = (Map<String, Object>) data;
        // String.valueOf turns a missing title into "null", which is not empty, so the info
        // section stays visible then.
        String title = String.valueOf(video.get("title"));
        activity.videoTitleView.setText(title);
        activity.videoDetailView.setText(String.valueOf(video.get("detail")));
        activity.videoInfoLayout.setVisibility(title.equals("") ? View.GONE : View.VISIBLE);
        // The reply must carry a share map; if it is missing, the next line throws.
        Map<String, Object> share = (Map<String, Object>) video.get("share");
        activity.shareTitle = String.valueOf(share.get("title"));
        activity.shareContent = String.valueOf(share.get("content"));
        activity.shareUrl = String.valueOf(share.get("url"));

        // Each entry is turned into text so that the episode adapter, and AnthologyClickListener
        // through it, can index a String array.
        ArrayList<Object> urls = (ArrayList<Object>) video.get("urls");
        activity.urlList = new String[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            activity.urlList[i] = String.valueOf(urls.get(i));
        }
        activity.anthologyAdapter = activity.new AnthologyAdapter(activity, activity.urlList);
        activity.videoListGridView.setAdapter(activity.anthologyAdapter);
        // With no episodes the section is hidden, though an empty adapter is still set.
        activity.videoSelectLayout.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);

        // The reply must carry a recommends list; the isEmpty check below throws on null.
        activity.recommendList = (ArrayList<DataItem<String, Object>>) video.get("recommends");
        activity.recommendAdapter = activity.new RecommendAdapter(activity, activity.recommendList);
        activity.videoRecommendListView.setAdapter(activity.recommendAdapter);
        activity.videoRecommendLayout.setVisibility(activity.recommendList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
