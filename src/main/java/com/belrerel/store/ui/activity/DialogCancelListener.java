package com.belrerel.store.ui.activity;

/**
 * The phone screen's order_dialog_btn2: leaves the screen.
 */
class DialogCancelListener extends ItemDialogCancelListener {
    DialogCancelListener(RechargeMobilePhoneActivity activity) {
        super(activity);
    }
}
