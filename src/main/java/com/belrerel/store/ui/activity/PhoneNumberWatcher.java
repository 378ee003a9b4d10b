/*
 * Watches the data-plan screen's number field and writes straight into RechargeFlowActivity's
 * fields and views. Each edit is first regrouped 3-4-4 through PhoneTextWatcher.regroup, and every
 * edit that gets past it disables the plans with planHandle(0, 0). A complete number is then
 * passed to queryPhoneInfo, whose reply reaches the screen's handler.
 */
package com.belrerel.store.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrerel.store205.R;

import tools.KeyboardUtil;

/**
 * The data-plan screen's number field, with the phone screen's rule (PhoneTextWatcher).
 */
class PhoneNumberWatcher implements TextWatcher {
    private final RechargeFlowActivity activity;
    /**
     * A one-element flag, so the static regroup can set it around its own replace; it is true only
     * during that replace.
     */
    private final boolean[] regrouping = new boolean[1];

    PhoneNumberWatcher(RechargeFlowActivity activity) {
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
        // False only for the nested call that regroup's own replace triggers. The outer call then
        // goes on with s already grouped.
        if (!PhoneTextWatcher.regroup(s, regrouping)) {
            return;
        }
        // Any edit, even one that yields the same full number again, drops the plans until a new
        // lookup reply turns them back on.
        activity.amountEnabled = false;
        activity.planHandle(0, 0);
        // 13 is 11 digits plus the two group spaces, e.g. 13812345678 shown as 138 1234 5678.
        if (s.length() == 13) {
            // A picked contact's name goes with the number the pick set, not with one typed over it.
            if (!s.toString().replace(" ", "").equals(activity.contactNumber)) {
                activity.contactName = "";
            }
            // Stored with the spaces stripped; this is the value the check above compares against
            // on the next complete edit.
            activity.contactNumber = s.toString().replace(" ", "");
            activity.contactType = "2";
            activity.imageView.setImageResource(R.drawable.grzx_sjcz);
            KeyboardUtil.hideKeyboard(activity, activity.mobilePhoneInput);
            activity.attributionText.setVisibility(View.INVISIBLE);
            // The name passed here is empty if the check above cleared it.
            activity.queryPhoneInfo(activity.contactNumber, activity.contactName);
        } else if (s.length() > 0) {
            activity.contactType = "3";
            activity.imageView.setImageResource(R.drawable.close_press);
            activity.attributionText.setText(R.string.phone_number_hint);
            activity.attributionText.setVisibility(View.VISIBLE);
        } else {
            activity.contactType = "1";
            activity.imageView.setImageResource(R.drawable.grzx_sjcz);
            activity.attributionText.setVisibility(View.INVISIBLE);
        }
    }
}
