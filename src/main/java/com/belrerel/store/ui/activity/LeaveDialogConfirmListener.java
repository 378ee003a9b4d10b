package com.belrerel.store.ui.activity;

/**
 * The data-plan screen's order_dialog_btn2: leaves the screen.
 */
class LeaveDialogConfirmListener extends ItemDialogCancelListener {
    LeaveDialogConfirmListener(RechargeFlowActivity activity) {
        super(activity);
    }
}
