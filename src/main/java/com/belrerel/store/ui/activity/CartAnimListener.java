/*
 * When the fly-to-cart animation ends, the moving icon is hidden and the badge is refreshed from
 * the cart count stored for the logged-in phone.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.belrerel.store.common.util.PrefsManager;

import tools.CartUtil;

/**
 * At the end of the fly-to-cart animation the icon hides and the badge shows the cart count.
 */
class CartAnimListener implements Animation.AnimationListener {
    private final GoodsDetailsActivity activity;

    CartAnimListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.cartAnimIcon.setVisibility(View.INVISIBLE);
        // The account is the phone that login stores under "phone_account"; "" is passed when none
        // is stored.
        int count = CartUtil.count(PrefsManager.getInstance().getPrefs().getString("phone_account", ""));
        activity.cartCountText.setText(count + "");
        // The badge shows only for a non-zero count; at 0 it is hidden, though its text is still
        // set to "0".
        activity.cartCountText.setVisibility(count != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
