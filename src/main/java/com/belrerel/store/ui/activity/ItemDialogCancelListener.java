package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * The leave dialog's order_dialog_btn2: leaves the screen.
 */
class ItemDialogCancelListener implements DialogInterface.OnClickListener {
    private final RechargeQQCurrencyActivity activity;

    ItemDialogCancelListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
