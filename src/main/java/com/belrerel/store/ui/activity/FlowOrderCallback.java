package com.belrerel.store.ui.activity;

import task.AsyncApiTask;

/**
 * The reply to a data-plan order (RechargeCallback's rule).
 */
class FlowOrderCallback extends RechargeCallback {
    FlowOrderCallback(RechargeFlowActivity activity, AsyncApiTask task, String phone, int money) {
        super(activity.handler, phone, money);
    }
}
