package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * The phone screen's handler: a lookup's attribution makes the amounts selectable, a failure
 * shows its message, an order opens the payment screen.
 */
class RechargeMobilePhoneHandler extends Handler {
    private final RechargeMobilePhoneActivity activity;

    RechargeMobilePhoneHandler(RechargeMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AttributionCallback.ATTRIBUTION:
                activity.theAttribution.setText((String) msg.obj);
                activity.theAttribution.setVisibility(View.VISIBLE);
                activity.amountEnabled = true;
                // 1 is no amount: all six turn selectable and none is chosen.
                activity.selectAmount(1);
                break;
            case AttributionCallback.FAILURE:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case AttributionCallback.ORDER:
                activity.startActivity(paymentIntent(activity, (String[]) msg.obj, "4"));
                break;
            default:
                break;
        }
    }

    /** The payment screen for an order: number, money and order id, and the screen it came from. */
    static Intent paymentIntent(android.content.Context context, String[] order, String from) {
        Intent intent = new Intent(context, PayWayStyleActivity.class);
        intent.putExtra("usernumber", order[0]);
        intent.putExtra("money", order[1]);
        intent.putExtra("orderid", order[2]);
        intent.putExtra("from", from);
        return intent;
    }
}
