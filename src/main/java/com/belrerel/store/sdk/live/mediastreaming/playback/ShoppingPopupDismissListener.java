package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.PopupWindow;

/**
 * The shopping popup closed: the room goes on as it was.
 */
class ShoppingPopupDismissListener implements PopupWindow.OnDismissListener {
    ShoppingPopupDismissListener(PLVideoTextureActivity activity) {
    }

    @Override
    public void onDismiss() {
    }
}
