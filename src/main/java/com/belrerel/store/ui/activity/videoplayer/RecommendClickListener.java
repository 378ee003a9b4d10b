/*
 * Opens a recommended video's detail screen. On a tap it reads that row's url and vid from the
 * adapter's items and passes them, with the given title, to VideoDetailActivity.launch.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import data.DataItem;

/**
 * A recommendation opens that video's detail, ready to play.
 */
class RecommendClickListener implements View.OnClickListener {
    private final VideoDetailActivity.RecommendAdapter adapter;
    private final int position;
    private final String title;

    RecommendClickListener(VideoDetailActivity.RecommendAdapter adapter, int position, String title) {
        this.adapter = adapter;
        this.position = position;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so the item opened is whatever sits at this position in the list then.
        DataItem<String, Object> item = adapter.items.get(position);
        VideoDetailActivity.launch(v.getContext(), 3, String.valueOf(item.get("url")), title, String.valueOf(item.get("vid")));
    }
}
