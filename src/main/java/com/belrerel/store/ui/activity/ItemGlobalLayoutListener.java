package com.belrerel.store.ui.activity;

import android.view.ViewTreeObserver;

import tools.KeyboardUtil;

/**
 * When the soft keyboard goes down, the number field loses focus.
 */
class ItemGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RechargeQQCurrencyActivity activity;
    private boolean keyboardShown;

    ItemGlobalLayoutListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        boolean shown = KeyboardUtil.isKeyboardShown(activity.panicBuyingList);
        if (keyboardShown && !shown) {
            activity.mobilePhone.clearFocus();
        }
        keyboardShown = shown;
    }
}
