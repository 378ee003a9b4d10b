package com.belrerel.store.ui.activity;

import android.os.Handler;

import java.util.Map;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The reply to a number lookup, posted to the screen's handler: the contact's name (if any) with
 * the number's province and carrier, or the server's message.
 */
class AttributionCallback implements ResponseCallback {
    static final int ATTRIBUTION = 1, FAILURE = 2, ORDER = 3;

    private final Handler handler;
    private final String name;

    AttributionCallback(RechargeMobilePhoneActivity activity, AsyncApiTask task, String name) {
        this(activity.handler, name);
    }

    AttributionCallback(Handler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void onSuccess(Object data) {
        Map<?, ?> attribution = (Map<?, ?>) data;
        String prefix = name == null || name.equals("") ? "" : name + " ";
        handler.obtainMessage(ATTRIBUTION, prefix + attribution.get("province") + attribution.get("carrier")).sendToTarget();
    }

    @Override
    public void onFailure(String message) {
        handler.obtainMessage(FAILURE, message).sendToTarget();
    }
}
