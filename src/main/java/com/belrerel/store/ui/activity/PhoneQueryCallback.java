package com.belrerel.store.ui.activity;

import task.AsyncApiTask;

/**
 * The data-plan screen's number lookup reply (AttributionCallback's rule).
 */
class PhoneQueryCallback extends AttributionCallback {
    PhoneQueryCallback(RechargeFlowActivity activity, AsyncApiTask task, String name) {
        super(activity.handler, name);
    }
}
