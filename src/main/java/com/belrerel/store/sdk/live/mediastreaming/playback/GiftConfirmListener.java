/*
 * Confirms a gift choice: the dialog closes, then the activity sends the gift with the id, name
 * and cost captured when the dialog was built.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.DialogInterface;

/**
 * The gift dialog's confirm: the gift is sent.
 */
class GiftConfirmListener implements DialogInterface.OnClickListener {
    private final PLVideoTextureActivity activity;
    /**
     * Passed on to sendGift as given, with no check here.
     */
    private final String gid, gname, gcost;

    GiftConfirmListener(PLVideoTextureActivity activity, String gid, String gname, String gcost) {
        this.activity = activity;
        this.gid = gid;
        this.gname = gname;
        this.gcost = gcost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendGift(gid, gname, gcost);
    }
}
