/*
 * A ScrollView that passes each scroll-offset change to one optional ScrollViewListener and can be
 * told to stop taking drags away from its children. When interceptEnabled is true, child views
 * keep gestures that ScrollView would otherwise claim for scrolling. Touch dispatch and touch
 * handling otherwise fall straight through to ScrollView.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 可监听滚动的ScrollView
 */
public class MyScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until setScrollViewListener is called; until then, scroll changes are handled
     * only by ScrollView itself.
     */
    private ScrollViewListener scrollListener = null;

    /**
     * False by default, which leaves interception to ScrollView's normal logic.
     */
    private boolean interceptEnabled = false;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 22541, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass runs first, so the listener sees x and y as the new offsets and oldx and
        // oldy as the previous ones, after ScrollView has processed the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            // Called on every offset change, including ones caused by programmatic scrollTo or
            // smoothScrollTo.
            scrollListener.onScrollChanged3(x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged3(int x, int y, int oldx, int oldy);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 22542, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Plain pass-through to ScrollView.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * interceptEnabled 为 true 时不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 22543, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false lets a child that handles a drag keep it past the touch slop, so the
        // view does not scroll from that gesture. Touches that no child consumes still reach
        // onTouchEvent.
        if (interceptEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 22544, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Plain pass-through to ScrollView.
        return super.onTouchEvent(ev);
    }

    /**
     * Read on each intercept check, so a change applies from the next touch event.
     */
    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }
}
