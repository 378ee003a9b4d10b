/*
 * Tests the mobile data top-up screen. Opened while logged out, the screen stays put. Its amount
 * tiles wait until a typed number has been looked up (amountEnabled), then ask for login, and
 * after login they open payment with the number, price, plan size and from "5". The contact pick
 * reuses pickContact and text from RechargeMobilePhoneActivityTest. A direct submitFlowOrder has
 * to store a flow order and carry its id into payment, and the leave dialog and records button are
 * checked last.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store205.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RechargeFlowActivityTest extends ShopTestCase {

    @Test
    public void openedLoggedOutItStaysAndATileAsksForLogInOnce() throws Exception {
        RechargeFlowActivity activity = Robolectric.setupActivity(RechargeFlowActivity.class);
        // Creating the screen while logged out does not redirect anywhere.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.mobile_phone)).setText("13800138000");
        // Tiles react only once the number's lookup has set amountEnabled.
        waitFor(() -> activity.amountEnabled);
        activity.findViewById(R.id.the_text3_lay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tile tap queues exactly one login intent, so the queue is empty afterwards.
        assertNull(shadowOf(activity).getNextStartedActivity());

        login();
        activity.findViewById(R.id.the_text3_lay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWayStyleActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("13800138000", pay.getStringExtra("usernumber"));
        // The third tile stands for a 300M plan priced at 20.
        assertEquals("20", pay.getStringExtra("money"));
        assertEquals("300M", pay.getStringExtra("much"));
        assertEquals("5", pay.getStringExtra("from"));
    }

    @Test
    public void contactPickAndFlowOrder() throws Exception {
        login();
        RechargeFlowActivity activity = Robolectric.setupActivity(RechargeFlowActivity.class);
        // The contact's number arrives with spaces and is shown grouped 3-4-4.
        RechargeMobilePhoneActivityTest.pickContact(activity);
        assertEquals("139 1234 5678", RechargeMobilePhoneActivityTest.text(activity, R.id.mobile_phone));
        waitFor(() -> activity.amountEnabled);

        // The call passes the number without spaces. The payment intent is started asynchronously,
        // so the lambda stores it in a one-element array, since a lambda cannot assign a local
        // variable.
        activity.submitFlowOrder("13912345678", "300M", 20, activity.panicBuyingList);
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("300M", server.recharges.orders.get(0).get("flow"));
        assertEquals("flow", server.recharges.orders.get(0).get("kind"));
        // The order id the server returned is passed on to payment, and from "5" marks the flow
        // top-up.
        assertEquals(server.recharges.orders.get(0).get("orderid"), pay[0].getStringExtra("orderid"));
        assertEquals("5", pay[0].getStringExtra("from"));
    }

    @Test
    public void leaveDialogAndRecords() throws Exception {
        RechargeFlowActivity activity = Robolectric.setupActivity(RechargeFlowActivity.class);
        // The return button asks first. Negative keeps the screen, positive finishes it.
        activity.findViewById(R.id.left_return_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.left_return_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());

        login();
        // Once logged in, the records button opens records with from "5".
        activity.findViewById(R.id.right_text_btn).performClick();
        assertEquals("5", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
    }
}
