/*
 * Plays a news video full screen in landscape and keeps the screen on. onCreate reads the news id
 * from the nid extra, creates one MediaPlayer, sends a signed news-detail request whose callback
 * gets this activity, and sets the VideoSuperPlayer to expanded mode with a play callback. The
 * MediaPlayer pauses and restarts with the activity. finish or onDestroy releases it and sets the
 * field to null, so the other lifecycle methods skip it afterward.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import api.ApiConstants;
import api.CommonParams;
import task.AsyncApiTask;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store205.R;

import java.util.HashMap;

public class VideoPlayerNewsActivity extends BaseActivity implements View.OnClickListener {
	VideoSuperPlayer videoPlayer;
	MediaPlayer mediaPlayer;
	String videoUrl = null;
	/** 新闻id **/
	private String newsId = "";

	/**
	 * 加载新闻
	 * @param newsId
	 */
	@SuppressWarnings("unchecked")
	private void loadNews(String newsId) {
		// Only nid and an empty token go ahead of the common parameters, and interface is set last
		// so it overrides any same key. The task is given no parent view.
		@SuppressWarnings("rawtypes")
		HashMap params = new HashMap();
		params.put("nid", newsId);
		params.put("token", "");
		params.putAll(CommonParams.getCommonParams());
		params.put("interface", ApiConstants.NEWS_DETAIL);
		String request = SignUtil.sign(params);
		AsyncApiTask task = new AsyncApiTask("", this, null, request);
		task.execute(new NewsLoadCallback(VideoPlayerNewsActivity.this, task));
	}

	@Override
	public void finish() {
		// Reset before release; nulling the field keeps onDestroy, onPause and onResume from
		// touching a released player.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// A screen the system destroys without finish releases the player here.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player_layout);
		// A missing or empty nid leaves newsId as the empty string, which loadNews still sends.
		if (getIntent().getStringExtra("nid") != null && !getIntent().getStringExtra("nid").equals("")) {
			newsId = getIntent().getStringExtra("nid");
		}
		mediaPlayer = new MediaPlayer();
        videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
		loadNews(newsId);
		// Full volume on both channels.
		mediaPlayer.setVolume(1, 1);
		videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
		videoPlayer.setVideoPlayCallback(new NewsCallback(VideoPlayerNewsActivity.this));
    }

	@Override
	protected void onPause() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mediaPlayer != null)
			mediaPlayer.start();
		super.onResume();
	}
}
