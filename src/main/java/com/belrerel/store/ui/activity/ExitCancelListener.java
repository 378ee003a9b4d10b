package com.belrerel.store.ui.activity;

/**
 * The exit dialog's cancel: stays on the screen.
 */
class ExitCancelListener extends ItemDialogConfirmListener {
    ExitCancelListener(ApplyJoinActivity activity) {
        super(activity);
    }
}
