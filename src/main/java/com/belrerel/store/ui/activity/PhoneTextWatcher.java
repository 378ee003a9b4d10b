package com.belrerel.store.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrerel.store205.R;

import tools.KeyboardUtil;

/**
 * The phone screen's number field: shows the number grouped 3-4-4; a complete number (13
 * characters) is looked up, a partial one turns the icon into a clear button, an empty one turns
 * it back into the contacts icon. Any change greys the amounts until a lookup succeeds.
 */
class PhoneTextWatcher implements TextWatcher {
    private final RechargeMobilePhoneActivity activity;
    private final boolean[] regrouping = new boolean[1];

    PhoneTextWatcher(RechargeMobilePhoneActivity activity) {
        this.activity = activity;
    }

    /** The digits of text, at most 11, grouped 3-4-4 with spaces. */
    static String group(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder grouped = new StringBuilder(digits);
        if (digits.length() > 7) {
            grouped.insert(7, ' ');
        }
        if (digits.length() > 3) {
            grouped.insert(3, ' ');
        }
        return grouped.toString();
    }

    /** Puts the grouped number into the field; false while that edit itself comes back here. */
    static boolean regroup(Editable s, boolean[] regrouping) {
        if (regrouping[0]) {
            return false;
        }
        String grouped = group(s.toString());
        if (!grouped.equals(s.toString())) {
            regrouping[0] = true;
            s.replace(0, s.length(), grouped);
            regrouping[0] = false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!regroup(s, regrouping)) {
            return;
        }
        activity.amountEnabled = false;
        activity.selectAmount(0);
        if (s.length() == 13) {
            // A picked contact's name goes with the number the pick set, not with one typed over it.
            if (!s.toString().replace(" ", "").equals(activity.phoneNumber)) {
                activity.contactName = "";
            }
            activity.phoneNumber = s.toString().replace(" ", "");
            activity.rechargeType = "2";
            activity.image.setImageResource(R.drawable.grzx_sjcz);
            KeyboardUtil.hideKeyboard(activity, activity.mobilePhone);
            activity.theAttribution.setVisibility(View.INVISIBLE);
            activity.queryAttribution(activity.phoneNumber, activity.contactName);
        } else if (s.length() > 0) {
            activity.rechargeType = "3";
            activity.image.setImageResource(R.drawable.close_press);
            activity.theAttribution.setText(R.string.phone_number_hint);
            activity.theAttribution.setVisibility(View.VISIBLE);
        } else {
            activity.rechargeType = "1";
            activity.image.setImageResource(R.drawable.grzx_sjcz);
            activity.theAttribution.setVisibility(View.INVISIBLE);
        }
    }
}
