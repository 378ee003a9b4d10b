package com.belrerel.store.ui.activity;

/**
 * The data-plan screen's order_dialog_btn: stays on the screen.
 */
class LeaveDialogCancelListener extends ItemDialogConfirmListener {
    LeaveDialogCancelListener(RechargeFlowActivity activity) {
        super(activity);
    }
}
