package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.Toast;

import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;

import chatroom.ApiClient;
import callback.ResponseCallback;
import config.AppConfig;
import task.AsyncApiTask;

/**
 * The reply to sendGift: the gift goes into the chat room from the user, hearts float up and the
 * balance is fetched again; a refusal shows the server's message.
 */
class GiftSendCallback implements ResponseCallback {
    private final PLVideoTextureActivity activity;
    private final String gid;

    GiftSendCallback(PLVideoTextureActivity activity, AsyncApiTask task, String gcost, String gid, String gname) {
        this.activity = activity;
        this.gid = gid;
    }

    @Override
    public void onSuccess(Object data) {
        GiftMessage gift = new GiftMessage(gid, "");
        gift.setUserInfo(activity.createUserInfo(AppConfig.userInfo.get("phone"), AppConfig.userInfo.get("nick"), AppConfig.userInfo.get("clogo")));
        ApiClient.sendMessage(gift, null);
        activity.heartLayout.addHeart();
        activity.requestUserAssets();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
