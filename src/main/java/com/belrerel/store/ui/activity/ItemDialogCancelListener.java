package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The leave dialog's order_dialog_btn2 on every recharge screen: leaves the screen.
 */
class ItemDialogCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ItemDialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
