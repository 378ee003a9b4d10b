package com.belrerel.store.ui.activity;

/**
 * The popup's cancel closes it (PopupBackgroundClickListener's rule).
 */
class PopupCancelClickListener extends PopupBackgroundClickListener {
    PopupCancelClickListener(ApplyJoinActivity activity) {
        super(activity);
    }
}
