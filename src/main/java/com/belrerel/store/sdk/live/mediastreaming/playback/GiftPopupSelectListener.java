package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopupWindow;

/**
 * A gift chosen in the popup is confirmed before it is sent.
 */
class GiftPopupSelectListener implements GiftPopupWindow.OnGiftSelectListener {
    private final PLVideoTextureActivity activity;

    GiftPopupSelectListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSelect(String gid, String gname, String gcost) {
        activity.showGiftConfirmDialog(gid, gname, gcost);
    }
}
