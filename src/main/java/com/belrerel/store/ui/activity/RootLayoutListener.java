package com.belrerel.store.ui.activity;

/**
 * The data-plan screen's root layout listener (ItemGlobalLayoutListener's rule).
 */
class RootLayoutListener extends ItemGlobalLayoutListener {
    RootLayoutListener(RechargeFlowActivity activity) {
        super(activity.panicBuyingList, activity.mobilePhoneInput);
    }
}
