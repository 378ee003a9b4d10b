package com.belrerel.store.ui.activity;

import android.os.Handler;

import java.util.Map;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The reply to a top-up order, posted to the screen's handler: the number, the money and the
 * order id, or the server's message.
 */
class RechargeCallback implements ResponseCallback {
    private final Handler handler;
    private final String phone;
    private final int money;

    RechargeCallback(RechargeMobilePhoneActivity activity, AsyncApiTask task, String phone, int money) {
        this(activity.handler, phone, money);
    }

    RechargeCallback(Handler handler, String phone, int money) {
        this.handler = handler;
        this.phone = phone;
        this.money = money;
    }

    @Override
    public void onSuccess(Object data) {
        String orderId = String.valueOf(((Map<?, ?>) data).get("orderid"));
        handler.obtainMessage(AttributionCallback.ORDER, new String[]{phone, String.valueOf(money), orderId}).sendToTarget();
    }

    @Override
    public void onFailure(String message) {
        handler.obtainMessage(AttributionCallback.FAILURE, message).sendToTarget();
    }
}
