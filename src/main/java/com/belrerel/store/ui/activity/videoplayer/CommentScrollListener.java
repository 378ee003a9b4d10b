package com.belrerel.store.ui.activity.videoplayer;

import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Reaching the last row loads the next page, from the number of comments shown, while there is
 * more and nothing is loading. After a reset (no adapter until the first page comes back) the
 * list still shown is the old one, so it loads nothing.
 */
class CommentScrollListener implements AbsListView.OnScrollListener {
    private final VideoDetailActivity activity;

    CommentScrollListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && activity.hasMore
                && !activity.isLoading && activity.commentList != null && activity.commentAdapter != null) {
            activity.isLoading = true;
            activity.loadComments(activity.commentList.size(), (ViewGroup) activity.rootView, false, true);
        }
    }
}
