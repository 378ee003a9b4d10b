/*
 * Runs on the screen's thread after the upload. Every message first closes the progress dialog. An
 * UPLOADED message leads on to the application request; any other shows the text it carries.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Takes the upload's report: submits the application with the uploaded URLs, or shows the
 * failure and lets the user submit again.
 */
class ApplyJoinHandler extends Handler {
    private final ApplyJoinActivity activity;

    ApplyJoinHandler(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (msg.what == PhotoUploadRunnable.UPLOADED) {
            // Each URL list becomes one comma-separated string, so uploaded ids ["a","b"] are sent
            // as "a,b", and an empty list as "".
            activity.submitJoinApplication(activity.companyName, activity.contactName, activity.phoneNumber, activity.addressText,
                    activity.legalPersonName, TextUtils.join(",", activity.uploadedIds), TextUtils.join(",", activity.uploadedLicenses),
                    TextUtils.join(",", activity.uploadedDoors));
        } else {
            // Any other what must carry a String in obj; the flag is reset so the submit button
            // works again.
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            activity.canSubmit = true;
        }
    }
}
