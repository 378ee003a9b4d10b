/*
 * Shows one danmaku at a time in a lane. show marks the lane busy, inflates a row with the name,
 * text and avatar, and slides the row from the right edge to fully off the left over six seconds.
 * The end action removes the row, frees the lane and asks the manager for the next message.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store205.R;

import image.ImageLoader;

/**
 * One lane in which a danmaku slides across from right to left; when it is gone the lane tells
 * its manager it is free.
 */
public class DanmakuChannel extends RelativeLayout {
    private DanmakuManager manager;
    private boolean running;

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanmakuManager(DanmakuManager manager) {
        this.manager = manager;
    }

    public boolean isRunning() {
        return running;
    }

    void show(DanmakuMessage message) {
        // Set before the animation starts, so the manager does not give this lane a second message
        // in the meantime.
        running = true;
        final View item = LayoutInflater.from(getContext()).inflate(R.layout.danmaku_item, this, false);
        ((TextView) item.findViewById(R.id.danmaku_name)).setText(message.name);
        ((TextView) item.findViewById(R.id.danmaku_content)).setText(message.content);
        ImageLoader.display(message.headUrl, (ImageView) item.findViewById(R.id.danmaku_head), ImageView.ScaleType.CENTER_CROP);
        addView(item);
        // Before layout the width is 0, so the screen width is used instead; for example, a
        // 1080-pixel lane moves the row from 1080 to -1080.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        item.setTranslationX(width);
        item.animate().translationX(-width).setDuration(6000).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(item);
                running = false;
                if (manager != null) {
                    manager.next();
                }
            }
        });
    }
}
