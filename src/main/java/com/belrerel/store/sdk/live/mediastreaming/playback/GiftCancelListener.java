package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.DialogInterface;

/**
 * The gift dialog's cancel: no gift is sent.
 */
class GiftCancelListener implements DialogInterface.OnClickListener {
    GiftCancelListener(PLVideoTextureActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
