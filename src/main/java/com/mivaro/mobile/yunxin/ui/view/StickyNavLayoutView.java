/*
 * Scrolls this vertical LinearLayout by up to the measured height of its first child, so that
 * child scrolls out of sight and the rest stops at the top. onInterceptTouchEvent takes a vertical
 * drag away from the children only when the scroll can still move that way. onTouchEvent then
 * turns each move into scrollTo, which clamps the offset and tells the listener. Both touch
 * methods share lastY and dragging during one gesture.
 */
package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mivaro.mobile.yunxin.ui.view.subscription.OnTitleVisibilityChangeListener;

/**
 * The brand page's body: its first child (the brand header) scrolls away under a vertical drag
 * until the children below it (tabs and pages) reach the top, where they stay. The listener
 * hears how far it has scrolled and whether the page title should show (the header is gone).
 */
public class StickyNavLayoutView extends LinearLayout {

    /**
     * Smallest finger travel in pixels, scaled for the screen, that counts as a drag and not a
     * tap.
     */
    private final int touchSlop;

    private float lastY;

    private boolean dragging;

    /**
     * Last title state sent to the listener, so it hears only changes; starts hidden.
     */
    private boolean titleVisible;

    private OnTitleVisibilityChangeListener titleListener;

    public StickyNavLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollTitleChangeListener(OnTitleVisibilityChangeListener listener) {
        titleListener = listener;
    }

    private int headerHeight() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        // This is the scroll range; it is 0 with no children or before the first measure.
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // A negative dy means the finger moved up. With a slop of 16 and a 300 px header
                // at scroll 0, a 20 px move up is taken. A 20 px move down is left to the
                // children, since there is nothing above to show.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < headerHeight()) || (dy > 0 && getScrollY() > 0))) {
                    dragging = true;
                    // Restarts from here so the slop distance is not applied as a jump on the
                    // first scroll step.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // A finger moving up 10 px (dy -10) scrolls the content 10 px further up.
                scrollTo(0, (int) (getScrollY() - dy));
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With a 300 px header, -5 becomes 0 and 350 becomes 300; x is always 0. View.scrollBy
        // comes through here as well.
        int top = Math.max(0, Math.min(y, headerHeight()));
        super.scrollTo(0, top);
        if (titleListener != null) {
            titleListener.onViewScrolled(top);
            // top > 0 keeps the title hidden when the header has height 0.
            boolean visible = top > 0 && top >= headerHeight();
            if (visible != titleVisible) {
                titleVisible = visible;
                titleListener.onTitleVisibilityChanged(visible);
            }
        }
    }
}
