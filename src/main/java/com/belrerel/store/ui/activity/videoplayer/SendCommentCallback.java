package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import callback.ResponseCallback;
import task.AsyncApiTask;
import tools.KeyboardUtil;

/**
 * The reply to sendComment: the box empties, the keyboard goes down and the comments load again
 * from the first page; a failure shows the message.
 */
class SendCommentCallback implements ResponseCallback {
    private final VideoDetailActivity activity;

    SendCommentCallback(VideoDetailActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.commentEditText.setText("");
        KeyboardUtil.hideKeyboard(activity, activity.commentEditText);
        activity.resetCommentState();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
