package com.belrerel.store.ui.activity;

import android.view.View;

/**
 * A tap on the popup's background closes it.
 */
class PopupBackgroundClickListener implements View.OnClickListener {
    private final ApplyJoinActivity activity;

    PopupBackgroundClickListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
