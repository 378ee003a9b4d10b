/*
 * Plays one video, taken from the video_url extra, full screen in landscape and keeps the screen
 * on. onCreate passes a new MediaPlayer and the url to VideoSuperPlayer.loadAndPlay, then sets
 * expanded mode and a play callback. The MediaPlayer pauses and restarts with the activity. finish
 * or onDestroy releases it once and sets the field to null.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store205.R;

public class VideoPlayerTwoActivity extends BaseActivity implements View.OnClickListener {
	private VideoSuperPlayer videoPlayer;
	private MediaPlayer mediaPlayer;
	private String videoUrl = null;
	
	@Override
	public void finish() {
		// Reset before release; the null field makes onDestroy, onPause and onResume skip the
		// player afterward.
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
		// Without the extra, or with it empty, videoUrl stays null, and null is what loadAndPlay
		// receives.
		if (getIntent().getStringExtra("video_url") != null && !getIntent().getStringExtra("video_url").equals("")) {
			videoUrl = getIntent().getStringExtra("video_url");
		}
		mediaPlayer = new MediaPlayer();
        videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
		// Playback starts before the volume, page type and callback are set.
		videoPlayer.loadAndPlay(mediaPlayer, videoUrl, 0, true);
		mediaPlayer.setVolume(1, 1);
		videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
		videoPlayer.setVideoPlayCallback(new TwoPlayerCallback(VideoPlayerTwoActivity.this));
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
