package com.belrerel.store.ui.activity;

/**
 * The phone screen's root layout listener (ItemGlobalLayoutListener's rule).
 */
class GlobalLayoutListener extends ItemGlobalLayoutListener {
    GlobalLayoutListener(RechargeMobilePhoneActivity activity) {
        super(activity.panicBuyingList, activity.mobilePhone);
    }
}
