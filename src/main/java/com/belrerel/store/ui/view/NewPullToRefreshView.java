/*
 * Puts a hidden header above its content and shows it when the user pulls the content down while
 * it is already scrolled to the top. onInterceptTouchEvent records where each touch starts and
 * takes over a MOVE once the pull passes the touch slop. onTouchEvent, on release, shows the
 * header and calls the listener. Because the header must be hidden before another pull counts,
 * onHeaderRefreshComplete has to be called before the next refresh can start.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store205.R;

/**
 * Pull down on its list while the list is at the top to refresh: the header shows until
 * onHeaderRefreshComplete.
 */
public class NewPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(NewPullToRefreshView view);
    }

    private final TextView header;
    private final int touchSlop;
    private OnHeaderRefreshListener listener;
    private float downY;

    public NewPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 24, 0, 24);
        header.setText(R.string.refreshing);
        header.setVisibility(GONE);
        // Added first, the header is child 0, so the layout's own content becomes child 1.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.listener = listener;
    }

    public void onHeaderRefreshComplete() {
        header.setVisibility(GONE);
    }

    private boolean pullsDown(float dy) {
        View list = getChildCount() > 1 ? getChildAt(1) : null;
        // canScrollVertically(-1) false means the list is at its top; a downward drag of at most
        // touchSlop pixels is not a pull.
        return dy > touchSlop && list != null && !list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // downY is set only here, so every later distance is measured from the finger's first
            // contact.
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && pullsDown(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The visibility check keeps a second pull from firing the listener while a refresh is
        // still showing.
        if (ev.getAction() == MotionEvent.ACTION_UP && pullsDown(ev.getY() - downY) && header.getVisibility() != VISIBLE) {
            header.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onHeaderRefresh(this);
            }
        }
        // Returning true keeps the MOVE and UP events of the intercepted gesture coming to this
        // view.
        return true;
    }
}
