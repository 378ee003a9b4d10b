package com.belrerel.store.ui.activity;

/**
 * The phone screen's order_dialog_btn: stays on the screen.
 */
class DialogConfirmListener extends ItemDialogConfirmListener {
    DialogConfirmListener(RechargeMobilePhoneActivity activity) {
        super(activity);
    }
}
