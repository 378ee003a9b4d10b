package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The leave dialog's order_dialog_btn on every recharge screen: stays on the screen.
 */
class ItemDialogConfirmListener implements DialogInterface.OnClickListener {
    ItemDialogConfirmListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
