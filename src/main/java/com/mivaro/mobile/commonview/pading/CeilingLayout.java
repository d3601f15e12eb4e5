/*
 * Vertical container that stacks a subclass-supplied header above a content view and lets a
 * vertical drag show or hide the header by scrolling the whole layout. The top padding is minus
 * the header height, so a scrollY of minus that height shows the header in full and a scrollY of 0
 * hides it above the top edge. onInterceptTouchEvent decides, once a move passes the touch slop,
 * whether to take the gesture, and onTouchEvent then feeds each move's delta to dragHeader. Every
 * method except isInterceptEnabled first lets PatchProxy take over the call and returns early when
 * its result reports isSupported.
 */
package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class CeilingLayout<V extends View> extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect; //补丁的标志

    /**
     * Built by createContentView and held inside contentContainer; the move that starts a header
     * drag is also forwarded to it.
     */
    V contentView;

    private int touchSlop;
    private View headerView;
    private FrameLayout contentContainer;

    /**
     * Y of the previous touch event; each move measures its delta from here and then updates it.
     */
    private float lastTouchY = -1;

    /**
     * Once cleared, onInterceptTouchEvent returns false for every later event; no method here sets
     * it back to true.
     */
    private boolean interceptEnabled = true;

    /**
     * Saved by resetHeaderPosition; dragHeader keeps scrollY between minus this value and 0.
     */
    private int headerHeight;

    /**
     * True while a header drag owns the gesture, so later non-DOWN events are intercepted without
     * repeating the slop test; cleared on DOWN, UP and CANCEL.
     */
    private boolean dragging = false;

    public CeilingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs inside the constructor, so both factory methods run before any subclass constructor
     * body, and a null from either ends construction with a NullPointerException. The content
     * container is added first and the header is then inserted at index 0, which places it above
     * the container.
     */
    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 3300, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createHeaderView(context, attrs);
        if (headerView == null) {
            throw new NullPointerException("HeaderView can not be null.");
        }
        contentView = createContentView(context, attrs);
        if (contentView == null) {
            throw new NullPointerException("ContentView can not be null.");
        }
        addContentView(context, contentView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerView, 0, lp);
    }

    /**
     * Wraps the content in a FrameLayout that it fills; onSizeChanged later replaces the wrapper's
     * MATCH_PARENT height with the layout's full height.
     */
    public void addContentView(Context context, V content) {
        if (PatchProxy.proxy(new Object[]{context, content}, this, patchRedirect, false, 3301, new Class[]{Context.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        contentContainer = new FrameLayout(context);
        contentContainer.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentContainer, lp);
    }

    /**
     * For a 200 px header, top padding becomes -200 and scrollY -200, so the header shows in full.
     * getHeight is 0 before the first layout, hence the fallback to the measured height.
     */
    public void resetHeaderPosition() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        headerHeight = headerView.getHeight();
        if (headerHeight == 0) {
            headerHeight = headerView.getMeasuredHeight();
        }
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        setScrollY(-headerHeight);
    }

    /**
     * Only a changed height triggers requestLayout, so repeated size changes cause no extra layout
     * requests.
     */
    private void setContainerHeight(int height) {
        if (PatchProxy.proxy(new Object[]{height}, this, patchRedirect, false, 3303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (contentContainer != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                contentContainer.requestLayout();
            }
        }
    }

    /**
     * Final, so subclasses cannot skip the header reset. The container gets the full height h so
     * the content fills the view once the header is scrolled away, and the posted requestLayout
     * asks for a further pass after the current one so the new height is applied.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, patchRedirect, false, 3304, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        resetHeaderPosition();
        setContainerHeight(h);
        post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect; //补丁的标志

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3314, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                requestLayout();
            }
        });
    }

    @Override
    public void setOrientation(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, patchRedirect, false, 3305, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (LinearLayout.VERTICAL != orientation) {
            throw new IllegalArgumentException("This View only supports VERTICAL orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 3306, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!isInterceptEnabled() || !isHeaderVisible()) {
            return false;
        }

        int action = ev.getAction();
        // UP or CANCEL ends any drag and leaves the event to the children.
        if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) {
            dragging = false;
            return false;
        }
        if (MotionEvent.ACTION_DOWN != action && dragging) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastTouchY;
                if (Math.abs(dy) > touchSlop) {
                    lastTouchY = ev.getY();
                    // Header fully hidden and finger moving up: stop intercepting from now on
                    boolean enable = getScrollY() == 0 && dy < 0 ? true
                            : false;
                    if (enable) {
                        interceptEnabled = false;
                        return false;
                    } else {
                        // A move past the slop starts a drag only while the header still shows;
                        // returning true then routes the rest of the gesture to onTouchEvent.
                        dragging = isHeaderVisible();
                        if (dragging) {
                            contentView.onTouchEvent(ev);
                        }
                    }
                }
                break;
        }
        return dragging;
    }

    /**
     * While any of the header shows, each move scrolls it and is consumed; once it is hidden the
     * drag ends and moves return false. After a drag, UP or CANCEL returns true only if the header
     * is still partly shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 3307, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (isHeaderVisible())
                        return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (isHeaderVisible()) {
                    dragHeader(dy / 1.0F);
                    return true;
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragging = false;
                break;
        }
        return false;
    }

    private boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    /**
     * True while scrollY is below 0, meaning at least part of the header is on screen.
     */
    public boolean isHeaderVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3309, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getCurrentScrollY() < 0;
    }

    /**
     * Negates the finger delta, since a downward drag must lower scrollY to show more header, then
     * clamps the target. With headerHeight 200 and scrollY -50: a 30 px downward move targets -80
     * and scrolls by -30; a 180 px downward move targets -230 and snaps to -200; an 80 px upward
     * move targets 30 and snaps to 0, hiding the header.
     */
    public void dragHeader(float dy) {
        if (PatchProxy.proxy(new Object[]{dy}, this, patchRedirect, false, 3310, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int offset = - (int) dy;
        int to = getCurrentScrollY() + offset;
        if (to < -headerHeight) {
            scrollToY(-headerHeight);
        } else if (to > 0) {
            scrollToY(0);
        } else {
            scrollByY(offset);
        }
    }

    private void scrollToY(int to) {
        if (PatchProxy.proxy(new Object[]{to}, this, patchRedirect, false, 3311, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollTo(0, to);
    }

    private void scrollByY(int dy) {
        if (PatchProxy.proxy(new Object[]{dy}, this, patchRedirect, false, 3312, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollBy(0, dy);
    }

    private int getCurrentScrollY() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3313, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getScrollY();
    }

    public abstract View createHeaderView(Context context, AttributeSet attrs);

    public abstract V createContentView(Context context, AttributeSet attrs);

}
