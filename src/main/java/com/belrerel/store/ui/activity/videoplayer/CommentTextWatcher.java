/*
 * Keeps the comment send button in step with the comment box. After each edit, canSend is
 * recalculated and the button's background follows it.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is live, and red, only while the comment box holds text.
 */
class CommentTextWatcher implements TextWatcher {
    private final VideoDetailActivity activity;

    CommentTextWatcher(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a box holding only spaces or line breaks counts as empty.
        activity.canSend = s.toString().trim().length() > 0;
        activity.sendButton.setBackgroundColor(activity.canSend ? 0xfff82552 : 0xffcccccc);
    }
}
