/*
 * Handles a tap on an episode cell. It records the cell's position as the detail screen's
 * selection, redraws the grid and starts the player on that episode's URL with the shared play
 * title.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;

/**
 * An episode cell: it becomes the selected one and the player plays its URL.
 */
class AnthologyClickListener implements View.OnClickListener {
    private final VideoDetailActivity.AnthologyAdapter adapter;
    private final int position;

    AnthologyClickListener(VideoDetailActivity.AnthologyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cell's context has to be the detail screen itself; the cast fails otherwise.
        VideoDetailActivity activity = (VideoDetailActivity) v.getContext();
        // Set before the redraw so the adapter reads the new index.
        activity.selectedIndex = position;
        adapter.notifyDataSetChanged();
        activity.player.playInNormalMode(adapter.urls[position], VideoDetailActivity.playTitle);
        activity.player.setplay(KSYunMediaPlayer.ACTION_PLAY);
    }
}
