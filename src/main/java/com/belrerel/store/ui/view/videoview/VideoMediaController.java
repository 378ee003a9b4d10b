/*
 * Control bar of a VideoSuperPlayer: it inflates its layout into itself and forwards button clicks
 * and the end of a seek-bar drag to the player. The player pushes position, length and play state
 * back through showProgress. setPlayer has to be called before any click or seek reaches this bar,
 * since player starts null.
 */
package com.belrerel.store.ui.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrerel.store.common.util.TimeUtil;
import com.belrerel.store205.R;

/**
 * The player's controls: play/pause, the seek bar with the time texts, the expand/shrink switch
 * and close. It drives the VideoSuperPlayer it belongs to.
 */
public class VideoMediaController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public enum PageType {
        EXPAND, SHRINK
    }

    private final ImageView playButton, pageButton;
    private final TextView currentTime, totalTime;
    private final SeekBar seekBar;
    /**
     * Set by the owning player right after inflating; every click and seek goes through it.
     */
    private VideoSuperPlayer player;

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_media_controller, this);
        playButton = (ImageView) findViewById(R.id.video_play_pause);
        pageButton = (ImageView) findViewById(R.id.video_page_switch);
        currentTime = (TextView) findViewById(R.id.video_current_time);
        totalTime = (TextView) findViewById(R.id.video_total_time);
        seekBar = (SeekBar) findViewById(R.id.video_seek);
        playButton.setOnClickListener(this);
        pageButton.setOnClickListener(this);
        findViewById(R.id.video_close).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    void setPlayer(VideoSuperPlayer player) {
        this.player = player;
    }

    void setPageType(PageType pageType) {
        // The icon shows the opposite action: in EXPAND the button offers to shrink.
        pageButton.setImageResource(pageType == PageType.EXPAND ? R.drawable.video_shrink : R.drawable.video_expand);
    }

    /** Shows the position, the length and whether it plays. */
    void showProgress(int position, int duration, boolean playing) {
        currentTime.setText(TimeUtil.formatTime(position));
        totalTime.setText(TimeUtil.formatTime(duration));
        // MediaPlayer reports -1 when the length is unknown, and clamping keeps the bar's max at 0
        // or above.
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        playButton.setImageResource(playing ? R.drawable.video_pause : R.drawable.video_play);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_play_pause) {
            player.togglePlay();
        } else if (v.getId() == R.id.video_page_switch) {
            player.switchPageType();
        } else {
            player.close();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // During a drag only the time text follows the thumb; the actual seek waits for the
        // release.
        if (fromUser) {
            currentTime.setText(TimeUtil.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Seeks once, at the position where the thumb was let go.
        player.seekTo(bar.getProgress());
    }
}
