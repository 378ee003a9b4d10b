/*
 * Builds the room detail popup and at once requests the room's detail, sending the topic id, the
 * common parameters and the interface name signed together. The reply fills the host's name and
 * introduction into the popup's views. A failure shows the server's message where the introduction
 * goes.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store205.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiConstants;
import api.CommonParams;
import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The room's details: its host and what the room is about.
 */
public class DetailsPopupWindow extends LivePopup {

    public DetailsPopupWindow(Activity activity, String topicId, int height) {
        super(activity, R.layout.details_popup_layout, height);
        HashMap<String, String> params = new HashMap<String, String>();
        // The common parameters go in after tid and the interface name goes in last, so a common
        // key of the same name gives way to ROOM_DETAIL.
        params.put("tid", topicId);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.ROOM_DETAIL);
        new AsyncApiTask("", null, null, SignUtil.sign(params)).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply must carry a host map. A missing name or intro shows as the text
                // "null".
                Map<?, ?> host = (Map<?, ?>) ((Map<?, ?>) data).get("host");
                ((TextView) find(R.id.details_host)).setText(String.valueOf(host.get("name")));
                ((TextView) find(R.id.details_intro)).setText(String.valueOf(host.get("intro")));
            }

            @Override
            public void onFailure(String message) {
                ((TextView) find(R.id.details_intro)).setText(message);
            }
        });
    }
}
