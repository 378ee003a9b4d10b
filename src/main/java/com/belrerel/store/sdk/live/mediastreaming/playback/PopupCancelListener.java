package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.PopupWindow;

/**
 * The details popup closed: the next tap builds a new one.
 */
class PopupCancelListener implements PopupWindow.OnDismissListener {
    PopupCancelListener(PLVideoTextureActivity.ActionClickListener listener) {
    }

    @Override
    public void onDismiss() {
    }
}
