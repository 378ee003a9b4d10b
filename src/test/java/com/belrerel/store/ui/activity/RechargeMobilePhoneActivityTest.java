/*
 * Tests the phone top-up screen. The Contacts provider answers any query: URIs whose path contains
 * "phones" get one number row, and all others get one contact row with id 7. pickContact and text
 * are package-level statics so RechargeFlowActivityTest can reuse them. The tests cover number
 * grouping and carrier lookup gating the amount tiles, a touch with no focused view, an unknown
 * number segment, the close icon, contact picking, and submitRecharge's login check and stored
 * order.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store205.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class RechargeMobilePhoneActivityTest extends ShopTestCase {

    /** The host's contacts: one contact, 李四, with one number. */
    public static class Contacts extends HostProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone-number queries are told apart by "phones" in the path. Their "data1" column
            // holds the number with spaces.
            if (uri.getPath().contains("phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                phones.addRow(new Object[]{"139 1234 5678"});
                return phones;
            }
            // Any other URI, such as the picked contact's, gets the _id and display_name row.
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name"});
            contacts.addRow(new Object[]{"7", "李四"});
            return contacts;
        }
    }

    /** Taps the contacts icon and answers the picker with the host's contact. */
    static void pickContact(Activity activity) {
        // The provider is registered under the contacts authority on every call, before the picker
        // result is delivered.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        activity.findViewById(R.id.the_image).performClick();
        // startActivityForResult records the intent in both of the shadow's queues. Taking it from
        // the plain queue too leaves that queue clear for later getNextStartedActivity checks.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(picker, shadowOf(activity).getNextStartedActivity());
        // The result URI ends in 7, the _id the provider returns.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typedNumberIsGroupedLookedUpAndAnAmountOpensPayment() throws Exception {
        login();
        RechargeMobilePhoneActivity activity = Robolectric.setupActivity(RechargeMobilePhoneActivity.class);
        // Before any number is entered, an amount tile starts nothing.
        activity.findViewById(R.id.text50).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.mobile_phone)).setText("13800138000");
        // Typing 11 digits groups them 3-4-4: "13800138000" shows as "138 0013 8000".
        assertEquals("138 0013 8000", text(activity, R.id.mobile_phone));
        // The attribution view becomes visible once the lookup has answered.
        waitFor(() -> activity.findViewById(R.id.the_attribution).getVisibility() == View.VISIBLE);
        assertEquals("广东移动", text(activity, R.id.the_attribution));
        activity.findViewById(R.id.text50).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWayStyleActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("13800138000", pay.getStringExtra("usernumber"));
        // The 50 tile sends 50 as both money and much, with from "4" for phone top-ups.
        assertEquals("50", pay.getStringExtra("money"));
        assertEquals("50", pay.getStringExtra("much"));
        assertEquals("4", pay.getStringExtra("from"));
    }

    @Test
    public void aPressWithNoFocusedViewIsDispatched() {
        RechargeMobilePhoneActivity activity = Robolectric.setupActivity(RechargeMobilePhoneActivity.class);
        // Focus is cleared so the activity sees no focused view. The test passes if dispatching a
        // press at (10,10) returns normally.
        activity.getWindow().getDecorView().clearFocus();
        assertNull(activity.getCurrentFocus());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void unknownSegmentKeepsAmountsGreyAndCloseIconClearsAPartialNumber() throws Exception {
        RechargeMobilePhoneActivity activity = Robolectric.setupActivity(RechargeMobilePhoneActivity.class);
        EditText field = (EditText) activity.findViewById(R.id.mobile_phone);
        // A number the lookup cannot place gets the not-found toast, leaves tiles inert and keeps
        // their text grey (0xff777777).
        field.setText("13700000000");
        waitFor(() -> "未查询到该号码的归属地".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.text20).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0xff777777, ((TextView) activity.findViewById(R.id.text20)).getCurrentTextColor());

        // A partial number is grouped as far as it goes ("1380" shows as "138 0") and sets
        // rechargeType "3".
        field.setText("1380");
        assertEquals("138 0", field.getText().toString());
        assertEquals("3", activity.rechargeType);
        // With text in the field, the_image empties it and resets rechargeType to "1". The same
        // view opens the contact picker in pickContact.
        activity.findViewById(R.id.the_image).performClick();
        assertEquals("", field.getText().toString());
        assertEquals("1", activity.rechargeType);
    }

    @Test
    public void pickedContactFillsTheFieldAndIsLookedUpAndATypedNumberDropsItsName() throws Exception {
        RechargeMobilePhoneActivity activity = Robolectric.setupActivity(RechargeMobilePhoneActivity.class);
        pickContact(activity);
        assertEquals("139 1234 5678", text(activity, R.id.mobile_phone));
        waitFor(() -> activity.amountEnabled);
        // A picked contact's name is put before the carrier in the attribution.
        assertEquals("李四 北京移动", text(activity, R.id.the_attribution));

        EditText field = (EditText) activity.findViewById(R.id.mobile_phone);
        // Clearing the field and typing a new number drops the contact name, leaving only the
        // carrier.
        field.setText("");
        field.setText("18600009999");
        waitFor(() -> "上海联通".equals(text(activity, R.id.the_attribution)));
    }

    @Test
    public void submitRechargeStoresTheOrderAndNeedsALogIn() throws Exception {
        RechargeMobilePhoneActivity activity = Robolectric.setupActivity(RechargeMobilePhoneActivity.class);
        // Logged out, submitRecharge toasts a login prompt. After login it stores a phone order
        // for 30 on the server.
        activity.submitRecharge("13800138000", 30, activity.panicBuyingList);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        login();
        activity.submitRecharge("13800138000", 30, activity.panicBuyingList);
        waitFor(() -> !server.recharges.orders.isEmpty());
        Map<String, String> order = server.recharges.orders.get(0);
        assertEquals("30", order.get("money"));
        assertEquals("phone", order.get("kind"));
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Payment receives the server's order id, the amount and from "4".
        assertEquals(order.get("orderid"), pay[0].getStringExtra("orderid"));
        assertEquals("30", pay[0].getStringExtra("money"));
        assertEquals("4", pay[0].getStringExtra("from"));
    }
}
