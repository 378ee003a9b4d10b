package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.activity.ItemGlobalLayoutListener;

/**
 * The detail screen's root layout listener (ItemGlobalLayoutListener's rule, for the comment box).
 */
class RootLayoutListener extends ItemGlobalLayoutListener {
    RootLayoutListener(VideoDetailActivity activity) {
        super(activity.rootView, activity.commentEditText);
    }
}
