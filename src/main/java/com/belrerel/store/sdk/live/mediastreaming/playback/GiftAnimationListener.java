/*
 * Chains gift animations. When a row finishes it is hidden and the oldest waiting gift is handed
 * to the activity, so gifts follow one another without waiting for the handler's half-second tick.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;

/**
 * A gift's animation ended: its layout hides and the first waiting gift goes next.
 */
class GiftAnimationListener extends AnimatorListenerAdapter {
    private final PLVideoTextureActivity activity;
    private final GiftFrameLayout giftLayout;

    GiftAnimationListener(PLVideoTextureActivity activity, GiftFrameLayout giftLayout) {
        this.activity = activity;
        this.giftLayout = giftLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        giftLayout.setVisibility(View.GONE);
        if (!activity.pendingGifts.isEmpty()) {
            // remove(0) takes the oldest entry, which keeps gifts in first-in-first-out order.
            activity.enqueueGift(activity.pendingGifts.remove(0));
        }
    }
}
