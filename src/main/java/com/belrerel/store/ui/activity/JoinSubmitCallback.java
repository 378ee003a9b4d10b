package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The reply to the application: the server's message, and the screen closes; a failure lets the
 * user submit again.
 */
class JoinSubmitCallback implements ResponseCallback {
    private final ApplyJoinActivity activity;
    private final AsyncApiTask task;

    JoinSubmitCallback(ApplyJoinActivity activity, AsyncApiTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess(Object data) {
        Toast.makeText(activity, task.getMessage(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.canSubmit = true;
    }
}
