package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * The leave dialog's order_dialog_btn: stays on the screen.
 */
class ItemDialogConfirmListener implements DialogInterface.OnClickListener {
    ItemDialogConfirmListener(RechargeQQCurrencyActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
