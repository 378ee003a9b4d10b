/*
 * Displays one gift row. setModel fills in the sender, the words and the images; play then sets
 * the count and runs a slide-in followed by a fade-out. showing stays true until the whole set
 * ends, so a caller can pick a free row.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store205.R;

import image.ImageLoader;

/**
 * One gift row: the sender's avatar and name, the gift's words and image and "x count". It slides
 * in, stays a moment and fades out; isShowing while it plays.
 */
public class GiftFrameLayout extends FrameLayout {
    /**
     * Looked up once from the inflated layout, so gift_frame_layout must contain all five ids.
     */
    private final TextView nameView, textView, countView;
    private final ImageView avatarView, giftView;
    private boolean showing;

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this frame itself, so the layout's views become its children.
        LayoutInflater.from(context).inflate(R.layout.gift_frame_layout, this);
        nameView = (TextView) findViewById(R.id.gift_sender_name);
        textView = (TextView) findViewById(R.id.gift_text);
        countView = (TextView) findViewById(R.id.gift_count);
        avatarView = (ImageView) findViewById(R.id.gift_sender_avatar);
        giftView = (ImageView) findViewById(R.id.gift_image);
    }

    /**
     * Leaves the count alone; play sets it.
     */
    public void setModel(GiftModel model) {
        nameView.setText(model.getSenderName());
        textView.setText(model.getGiftText());
        ImageLoader.display(model.getSenderAvatar(), avatarView, ImageView.ScaleType.CENTER_CROP);
        ImageLoader.display(model.getGiftImage(), giftView, ImageView.ScaleType.FIT_CENTER);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Plays the row for count gifts; the caller adds its listener to the animation returned. */
    public Animator play(int count) {
        showing = true;
        countView.setText("x" + count);
        // Restores full opacity, because the previous fade-out left the row transparent.
        setAlpha(1f);
        AnimatorSet set = new AnimatorSet();
        // Starts one screen width to the left and slides into place in 400 ms; for example, on a
        // 1080-pixel screen it moves from -1080 to 0.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, "translationX", -getResources().getDisplayMetrics().widthPixels, 0f).setDuration(400);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(400);
        // The row stays visible for 2000 ms after sliding in and then fades over 400 ms, 2800 ms
        // in all.
        fadeOut.setStartDelay(2000);
        set.playSequentially(slideIn, fadeOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
            }
        });
        set.start();
        return set;
    }
}
