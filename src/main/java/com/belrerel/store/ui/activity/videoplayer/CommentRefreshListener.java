package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pulling the comments down loads them again from the first page.
 */
class CommentRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
    private final VideoDetailActivity activity;

    CommentRefreshListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        activity.resetCommentState();
    }
}
