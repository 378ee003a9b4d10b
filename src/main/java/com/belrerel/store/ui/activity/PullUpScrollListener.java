package com.belrerel.store.ui.activity;

import com.belrerel.store.ui.view.loadmore.PullUpToLoadMore;
import com.belrerel.store205.R;

/**
 * The pull-up between the goods info and the web detail: the hint says which way leads on.
 */
class PullUpScrollListener implements PullUpToLoadMore.PageListener {
    private final GoodsDetailsActivity activity;

    PullUpScrollListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int page) {
        activity.viewDetailsBtn.setText(page == 0 ? R.string.pull_up_for_details : R.string.pull_down_for_goods);
    }
}
