/*
 * Lets the user pull its content down to start a refresh. A header view is created in the
 * constructor and added on top of the children in onFinishInflate. onInterceptTouchEvent takes
 * over a gesture only when the content cannot scroll up and the finger moves down. onTouchEvent
 * then shifts the content by half the finger's travel and reports each offset to the header. On
 * release, an offset at or past threshold() switches to REFRESHING, holds the content at the
 * threshold and calls the listener. refreshComplete returns to INIT and moves the content back.
 * All touches pass through untouched while refreshing or when refresh is disabled.
 */
package com.selterel.coreviews.ptrlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container: when its content cannot scroll up, pulling down moves the content
 * and tells the header (a PluPtrHeaderView added on top) the offset; releasing past the header's
 * height starts a refresh until refreshComplete is called.
 */
public class PtrFrameLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final PluPtrHeaderView header;
    private OnRefreshListener onRefreshListener;
    private boolean refreshDisabled;
    private RefreshState state = RefreshState.INIT;
    private float downY;
    private float lastY;
    /**
     * How many pixels the content is translated down. moveTo is only ever given values of 0 or
     * more.
     */
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PluPtrHeaderView(context);
        header.setId(com.tga.coreviews.R.id.phv_headerView);
        header.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is added after the inflated children, so it is drawn above the content.
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setRefreshDisabled(boolean refreshDisabled) {
        this.refreshDisabled = refreshDisabled;
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * The content is the first child that is not the header; it is null when there is no other
     * child.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int threshold() {
        int height = header.getHeaderHeight();
        // Falls back to 60dp while the header reports a height of 0. At density 2 that is 120px.
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshDisabled || state == RefreshState.REFRESHING) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the start of every gesture, because the later MOVE check measures from this
            // point.
            downY = ev.getY();
            lastY = downY;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            View content = content();
            boolean atTop = content == null || !content.canScrollVertically(-1);
            // Once this returns true, the rest of the gesture comes to onTouchEvent instead of the
            // children.
            return atTop && ev.getY() - downY > 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshDisabled || state == RefreshState.REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down event; returning true keeps the rest of
                // the gesture here.
                downY = event.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // half of the finger's travel moves the content
                moveTo(Math.max(0, offset + (int) ((event.getY() - lastY) / 2)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL ends the pull the same way as a lift. With a header 150px tall, an offset
                // of 160 starts a refresh and the content settles at 150; an offset of 120 springs
                // back to 0.
                if (offset >= threshold()) {
                    // The state is set before moveTo so that the header's onPositionChanged
                    // already receives REFRESHING.
                    state = RefreshState.REFRESHING;
                    moveTo(threshold());
                    header.showRefreshing();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to FrameLayout's default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * Only the translation changes; the content's layout position stays the same.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.onPositionChanged(offset, state);
    }

    public boolean isRefreshing() {
        return state == RefreshState.REFRESHING;
    }

    /**
     * Starts a refresh without a pull: the header shows refreshing and the listener is called.
     */
    public void autoRefresh() {
        // Uses the same guards as a pull, so it does nothing while refreshing or when refresh is
        // disabled.
        if (refreshDisabled || state == RefreshState.REFRESHING) {
            return;
        }
        state = RefreshState.REFRESHING;
        moveTo(threshold());
        header.showRefreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Re-applies the current offset to the content after its children changed.
     */
    public void updateContentView() {
        // content() is looked up again, so a new first non-header child gets the current offset.
        moveTo(offset);
    }

    /**
     * Ends a refresh: the header shows the result and the content moves back.
     */
    public void refreshComplete(RefreshState result) {
        // The header gets the result before the state resets. INIT is then set before moveTo(0),
        // so the header sees INIT at offset 0.
        header.onRefreshFinished(result);
        state = RefreshState.INIT;
        moveTo(0);
    }
}
