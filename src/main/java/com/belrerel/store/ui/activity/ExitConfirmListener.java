package com.belrerel.store.ui.activity;

/**
 * The exit dialog's the_out: leaves the screen.
 */
class ExitConfirmListener extends ItemDialogCancelListener {
    ExitConfirmListener(ApplyJoinActivity activity) {
        super(activity);
    }
}
