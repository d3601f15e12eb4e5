/*
 * Watches the list's own touch stream without consuming it. A drag is tracked only from a point
 * where the list sits at its top or end, and its signed distance goes to the PullListener on each
 * move and once on release.
 */
package com.mivaro.mobile.yunxin.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list inside PullToRefreshSwipeListView: it tells how far it is dragged down while at its
 * top, or up while at its end, and when the finger lets go.
 */
public class SwipeListView extends ListView {

    interface PullListener {
        /** distance: > 0 pulled down at the top, < 0 pulled up at the end. */
        void onPull(float distance);

        void onRelease(float distance);
    }

    private PullListener mPullListener;
    private float mDownY;
    private boolean mTracking;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPullListener(PullListener listener) {
        mPullListener = listener;
    }

    private boolean atTop() {
        // When no rows are laid out, the child check is skipped. Otherwise the first row, header
        // included, must be fully shown.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private boolean atEnd() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        return getLastVisiblePosition() >= count - 1
                && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mTracking = atTop() || atEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    // A drag that began mid-list starts counting where the list reaches an edge.
                    // For example, down at 500, at the top by 700 and the finger at 800 gives 100,
                    // not 300.
                    mDownY = ev.getY();
                    mTracking = atTop() || atEnd();
                }
                float distance = ev.getY() - mDownY;
                // Only the direction matching the edge is reported, so pulling up at the top sends
                // nothing.
                if (mPullListener != null && mTracking && ((distance > 0 && atTop()) || (distance < 0 && atEnd()))) {
                    mPullListener.onPull(distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullListener != null && mTracking) {
                    mPullListener.onRelease(ev.getY() - mDownY);
                }
                mTracking = false;
                break;
            default:
                break;
        }
        // Events are always passed on, so the list still scrolls and clicks normally.
        return super.onTouchEvent(ev);
    }
}
