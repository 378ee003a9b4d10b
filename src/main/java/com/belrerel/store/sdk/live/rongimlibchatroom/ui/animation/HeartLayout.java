/*
 * Each addHeart call adds a heart image at the bottom centre. The heart rises by 80% of the
 * layout's height while fading out over two seconds, and the view is removed when the animation
 * ends.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrerel.store205.R;

/**
 * Hearts that float up from its bottom and fade.
 */
public class HeartLayout extends FrameLayout {
    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The distance comes from the height at the moment of the call; for example, a 500-pixel
        // layout lifts the heart 400 pixels.
        heart.animate().translationY(-getHeight() * 0.8f).alpha(0f).setDuration(2000).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        });
    }
}
