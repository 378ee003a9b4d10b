/*
 * Applies a page of comments from loadComments to the video detail screen. The reply's list is
 * either appended to the current comments or becomes the list. Then the screen updates hasMore,
 * the loading flag, the total, the empty text and the footer, and it creates the adapter once or
 * notifies it. Both outcomes clear isLoading and end the pull-to-refresh header, so the next
 * scroll load or pull can start.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import callback.ResponseCallback;
import data.DataItem;
import task.AsyncApiTask;

/**
 * The reply to loadComments: a page (of ten) replaces the list or is appended to it; a short page
 * means there is no more. The comment count shows, and the empty text when there are none.
 */
class CommentLoadCallback implements ResponseCallback {
    private static final int PAGE_SIZE = 10;
    private final VideoDetailActivity activity;
    private final boolean addToTail;

    CommentLoadCallback(VideoDetailActivity activity, AsyncApiTask task, boolean addToTail, boolean forceUpdate) {
        this.activity = activity;
        this.addToTail = addToTail;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        Map<String, Object> reply = (Map<String, Object>) data;
        ArrayList<DataItem<String, Object>> page = (ArrayList<DataItem<String, Object>>) reply.get("list");
        // When there is no current list there is nothing to append to, so the page becomes the
        // list even for an append.
        if (addToTail && activity.commentList != null) {
            activity.commentList.addAll(page);
        } else {
            activity.commentList = page;
        }
        // Only a full page of 10 can have more behind it; a reply of 7 rows ends paging and hides
        // the footer.
        activity.hasMore = page.size() >= PAGE_SIZE;
        activity.isLoading = false;
        // The total comes from the server, not from the list size, so it can exceed the rows
        // loaded so far.
        activity.commentNumView.setText(String.valueOf(reply.get("total")));
        activity.noDataView.setVisibility(activity.commentList.isEmpty() ? View.VISIBLE : View.GONE);
        activity.loadingLayout.setVisibility(activity.hasMore ? View.VISIBLE : View.GONE);
        // Built on the first reply that finds no adapter; later replies only tell the adapter that
        // its data changed.
        if (activity.commentAdapter == null) {
            activity.commentAdapter = activity.new CommentAdapter(activity, activity.commentList);
            activity.commentListView.setAdapter(activity.commentAdapter);
        } else {
            activity.commentAdapter.notifyDataSetChanged();
        }
        activity.commentRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onFailure(String message) {
        activity.isLoading = false;
        activity.commentRefreshView.onHeaderRefreshComplete();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
