package com.belrerel.store.ui.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages, each as high as this view: its first child (the goods info) over its second (the
 * web detail). Pulling up at the end of the first shows the second; pulling down at the top of
 * the second shows the first again.
 */
public class PullUpToLoadMore extends ViewGroup {

    /** Told which page shows: 0 the first, 1 the second. */
    public interface PageListener {
        void onPageChanged(int page);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private PageListener listener;
    private int page;
    private float downY;

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullUpScrollListener(PageListener listener) {
        this.listener = listener;
    }

    public int getPage() {
        return page;
    }

    /** Back to the top of the first page. */
    public void scrollToTop() {
        getChildAt(0).scrollTo(0, 0);
        showPage(0);
    }

    /** Scrolls to page (0 or 1) and tells the listener. */
    public void showPage(int page) {
        this.page = page;
        scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY(), 300);
        invalidate();
        if (listener != null) {
            listener.onPageChanged(page);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
        scrollTo(0, page * (b - t));
    }

    private static boolean canScroll(View view, int direction) {
        return view.canScrollVertically(direction) || (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                && canScroll(((ViewGroup) view).getChildAt(0), direction));
    }

    /** Whether a drag of dy leaves the current page: up at the end of the first, down at the top of the second. */
    private boolean leavesPage(float dy) {
        return page == 0 ? dy < -touchSlop && !canScroll(getChildAt(0), 1) : dy > touchSlop && !canScroll(getChildAt(1), -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && leavesPage(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            showPage(leavesPage(ev.getY() - downY) && Math.abs(ev.getY() - downY) > getHeight() / 8 ? 1 - page : page);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollTo(0, (int) (page * getHeight() - (ev.getY() - downY) / 2));
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
