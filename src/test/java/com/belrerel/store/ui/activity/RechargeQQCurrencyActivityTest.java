/*
 * Drives the QQ-currency recharge screen through Robolectric and checks it only through the
 * intents it starts and the views it changes. The tests cover three behaviours: the account-number
 * field decides whether the purchase item can be chosen, paying and viewing records both need a
 * log-in first, and the back button asks before leaving. Each test opens a fresh screen with
 * open() and reads each click's result with next() straight after that click.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store205.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RechargeQQCurrencyActivityTest extends ShopTestCase {

    /**
     * setupActivity takes the activity through create, start and resume, so its views and click
     * handlers are live when this returns.
     */
    private RechargeQQCurrencyActivity open() {
        return Robolectric.setupActivity(RechargeQQCurrencyActivity.class);
    }

    /**
     * Removes and returns the oldest started intent not yet read, or null when nothing was
     * started. Calling it after every click keeps each check tied to that one click.
     */
    private static Intent next(RechargeQQCurrencyActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The item's text colour is the only outward sign the tests use for whether the item is
     * enabled.
     */
    private static int itemColor(RechargeQQCurrencyActivity activity) {
        return ((TextView) activity.findViewById(R.id.text3)).getCurrentTextColor();
    }

    @Test
    public void numberRuleGatesItemsAndLoggedInItemOpensPayment() throws Exception {
        RechargeQQCurrencyActivity activity = open();
        EditText number = (EditText) activity.findViewById(R.id.mobile_phone);
        // With the number field still empty, a click on the item starts nothing.
        activity.findViewById(R.id.the_text3_lay).performClick();
        assertNull(next(activity));

        // Four digits are too few: enabled stays false and the item is greyed to 0xff777777.
        number.setText("1234");
        assertFalse(activity.enabled);
        assertEquals(0xff777777, itemColor(activity));
        activity.findViewById(R.id.the_text3_lay).performClick();
        assertNull(next(activity));

        // Nine digits enable the item and colour it 0xfff82552. Since nobody is logged in yet, the
        // click leads to LoginActivity rather than payment.
        number.setText("123456789");
        assertTrue(activity.enabled);
        assertEquals(0xfff82552, itemColor(activity));
        activity.findViewById(R.id.the_text3_lay).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

        // After login() the same click opens payment, carrying the typed number, the price "15",
        // the item id and the from tag "7". The records button below carries the same tag.
        login();
        activity.findViewById(R.id.the_text3_lay).performClick();
        Intent pay = next(activity);
        assertEquals(PayWayStyleActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("123456789", pay.getStringExtra("usernumber"));
        assertEquals("15", pay.getStringExtra("money"));
        assertEquals("2203101", pay.getStringExtra("itemId"));
        assertEquals("7", pay.getStringExtra("from"));

        // A letter turns the item off again, even though the field held a valid number just
        // before.
        number.setText("12345a");
        assertFalse(activity.enabled);
        assertEquals(0xff777777, itemColor(activity));
    }

    @Test
    public void leaveDialogButtonsAndRecordsButton() throws Exception {
        RechargeQQCurrencyActivity activity = open();
        // The back button opens a dialog rather than leaving. Its positive button, labelled
        // order_dialog_btn, closes the dialog and keeps the screen open.
        activity.findViewById(R.id.left_return_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button stay = dialog.findViewById(R.id.dialog_positive);
        assertEquals(activity.getString(R.string.order_dialog_btn), stay.getText().toString());
        stay.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second press brings a new dialog, so it is fetched again. Its negative button finishes
        // the activity.
        activity.findViewById(R.id.left_return_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        Button leave = dialog.findViewById(R.id.dialog_negative);
        assertEquals(activity.getString(R.string.order_dialog_btn2), leave.getText().toString());
        leave.performClick();
        assertTrue(activity.isFinishing());

        // A fresh screen is opened because the first one is finishing. The records button also
        // asks for a log-in first, then opens RechargeRecordListActivity with from "7".
        activity = open();
        activity.findViewById(R.id.right_text_btn).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        login();
        activity.findViewById(R.id.right_text_btn).performClick();
        Intent records = next(activity);
        assertEquals(RechargeRecordListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("7", records.getStringExtra("from"));
    }
}
