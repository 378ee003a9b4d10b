package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

import java.util.Map;

import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The reply to requestJoinInfo: the four upload URLs (each the object storage folder of one kind
 * of picture, as endpoint/bucket/folder/) and the storage client made from the endpoint and the
 * temporary credentials.
 */
class JoinConfigCallback implements ResponseCallback {
    private final ApplyJoinActivity activity;

    JoinConfigCallback(ApplyJoinActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        Map<?, ?> config = (Map<?, ?>) data;
        activity.idCardFrontUrl = String.valueOf(config.get("idcardfront"));
        activity.idCardBackUrl = String.valueOf(config.get("idcardback"));
        activity.licenseUrl = String.valueOf(config.get("license"));
        activity.shopPicUrl = String.valueOf(config.get("shoppic"));
        activity.ossClient = new OSSClient(activity.getApplicationContext(), String.valueOf(config.get("endpoint")),
                new OSSStsTokenCredentialProvider(String.valueOf(config.get("accesskeyid")),
                        String.valueOf(config.get("accesskeysecret")), String.valueOf(config.get("securitytoken"))));
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
