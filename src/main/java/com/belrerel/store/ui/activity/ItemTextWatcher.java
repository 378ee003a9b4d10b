package com.belrerel.store.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The QQ number field: 5 to 11 digits enable the items, anything else greys them.
 */
class ItemTextWatcher implements TextWatcher {
    private final RechargeQQCurrencyActivity activity;

    ItemTextWatcher(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = s.toString().trim();
        if (number.matches("[0-9]{5,11}")) {
            activity.phoneNumber = number;
            activity.enabled = true;
            // Position 0 matches no item, so a non-zero price only paints all nine selectable.
            activity.selectItem(0, 1, "");
        } else {
            activity.phoneNumber = "";
            activity.enabled = false;
            activity.selectItem(0, 0, "");
        }
    }
}
