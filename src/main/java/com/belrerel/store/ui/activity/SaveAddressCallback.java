/*
 * Reports an address save back to AddressEditActivity. On success the screen ends with RESULT_OK;
 * on failure it shows a toast and the screen stays open.
 */
package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.widget.Toast;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The reply to saving an address: the server's message, and on success the screen closes.
 */
class SaveAddressCallback implements ResponseCallback {
    private final AddressEditActivity activity;
    /**
     * Kept only for its message, which the success toast shows because onSuccess gets no message
     * of its own.
     */
    private final AsyncApiTask task;

    SaveAddressCallback(AddressEditActivity activity, AsyncApiTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess(Object data) {
        Toast.makeText(activity, task.getMessage(), Toast.LENGTH_SHORT).show();
        // Set before finish so the result goes back with the closing screen.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
