package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.PopupWindow;

/**
 * The gift popup closed: the balance is fetched again for its next showing.
 */
class GiftPopupDismissListener implements PopupWindow.OnDismissListener {
    private final PLVideoTextureActivity activity;

    GiftPopupDismissListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.requestUserAssets();
    }
}
