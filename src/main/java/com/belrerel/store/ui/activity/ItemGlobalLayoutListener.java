package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import tools.KeyboardUtil;

/**
 * The root layout listener of the recharge screens: when the soft keyboard goes down, the number
 * field loses focus.
 */
public class ItemGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View root;
    private final View field;
    private boolean keyboardShown;

    ItemGlobalLayoutListener(RechargeQQCurrencyActivity activity) {
        this(activity.panicBuyingList, activity.mobilePhone);
    }

    public ItemGlobalLayoutListener(View root, View field) {
        this.root = root;
        this.field = field;
    }

    @Override
    public void onGlobalLayout() {
        boolean shown = KeyboardUtil.isKeyboardShown(root);
        if (keyboardShown && !shown) {
            field.clearFocus();
        }
        keyboardShown = shown;
    }
}
