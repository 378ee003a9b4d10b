/*
 * Controls a recorded stream from a bar at the bottom of the player. After setMediaPlayer hands
 * over the player and setAnchorView gives the parent, the bar adds itself to the anchor, shows,
 * and refreshes the seek bar, time and play icon every 500 ms while it stays visible. The play
 * button toggles play and pause, and letting go of the seek bar seeks there.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrerel.store.common.util.TimeUtil;
import com.belrerel.store205.R;
import com.pili.pldroid.player.widget.IMediaController;

/**
 * Play/pause and the progress of a recorded stream (type "2"), at the bottom of the player.
 */
public class MediaController extends LinearLayout implements IMediaController, SeekBar.OnSeekBarChangeListener {
    private static final int REFRESH_MS = 500;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private MediaPlayerControl player;

    /**
     * The refresh reschedules itself only while a player is set and the bar is visible. Hiding the
     * bar ends the loop and show starts it again. Position and duration go to the seek bar in
     * milliseconds, so its maximum tracks the duration.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (player != null && isShowing()) {
                seekBar.setMax(player.getDuration());
                seekBar.setProgress(player.getCurrentPosition());
                timeView.setText(TimeUtil.formatTime(player.getCurrentPosition()) + "/" + TimeUtil.formatTime(player.getDuration()));
                playButton.setImageResource(player.isPlaying() ? R.drawable.video_pause : R.drawable.video_play);
                postDelayed(this, REFRESH_MS);
            }
        }
    };

    /** fastForward is not offered here; showProgress shows the seek bar and the time. */
    public MediaController(Activity activity, boolean fastForward, boolean showProgress) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.media_controller_layout, this);
        playButton = (ImageView) findViewById(R.id.controller_play);
        seekBar = (SeekBar) findViewById(R.id.controller_seek);
        timeView = (TextView) findViewById(R.id.controller_time);
        seekBar.setVisibility(showProgress ? VISIBLE : GONE);
        timeView.setVisibility(showProgress ? VISIBLE : GONE);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler needs setMediaPlayer to have been called first, because it
                // uses player without a null check. Running refresh afterwards updates the icon at
                // once.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                refresh.run();
            }
        });
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void setAnchorView(View anchor) {
        ((ViewGroup) anchor).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        show();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // The pending refresh is removed before a new one is posted, so showing twice never runs
        // two refresh loops side by side.
        removeCallbacks(refresh);
        post(refresh);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The player gets only the final position when the finger lifts; onProgressChanged ignores
        // the moves while dragging.
        player.seekTo(bar.getProgress());
    }
}
