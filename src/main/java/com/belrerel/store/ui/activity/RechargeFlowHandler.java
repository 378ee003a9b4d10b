/*
 * Handles the replies that lookup and order callbacks post to the data-plan screen, switching on
 * codes defined in AttributionCallback. A lookup shows its attribution and turns the plans back
 * on, a failure toasts the server's text, and an order opens the payment screen.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * The data-plan screen's handler (RechargeMobilePhoneHandler's rule).
 */
class RechargeFlowHandler extends Handler {
    private final RechargeFlowActivity activity;

    RechargeFlowHandler(RechargeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AttributionCallback.ATTRIBUTION:
                // The cast expects the sender to have put the attribution text, as a String, in
                // obj.
                activity.attributionText.setText((String) msg.obj);
                activity.attributionText.setVisibility(View.VISIBLE);
                activity.amountEnabled = true;
                // Index 0 is no tile: all six turn selectable and none is chosen.
                activity.planHandle(0, activity.planMoney1);
                break;
            case AttributionCallback.FAILURE:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case AttributionCallback.ORDER:
                // obj is the phone, money and order id array; "5" names this screen as the source,
                // where the phone screen passes "4".
                activity.startActivity(RechargeMobilePhoneHandler.paymentIntent(activity, (String[]) msg.obj, "5"));
                break;
            default:
                break;
        }
    }
}
