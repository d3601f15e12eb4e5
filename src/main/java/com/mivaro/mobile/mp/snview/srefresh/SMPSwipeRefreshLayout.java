/*
 * Extends the package's SwipeRefreshLayout so that a refreshing state reaches the base class only
 * after the first layout, pull-down interception can be switched off, and a gesture that has moved
 * sideways past the touch slop is no longer intercepted. onInterceptTouchEvent checks the switch
 * and the sideways test first, and only then lets the base class decide.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Pull to refresh wrapper view for SwipeRefreshLayout.
 */
public class SMPSwipeRefreshLayout extends SwipeRefreshLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final float DEFAULT_CIRCLE_TARGET = 64f;
    /**
     * Tracks whether the view has been laid out for the first time. A
     * refreshing state set before the first layout is applied in
     * {@link #onLayout}.
     */
    private boolean mDidLayout = false;
    /**
     * Holds the most recent value passed to setRefreshing, including values set before the first
     * layout.
     */
    private boolean mRefreshing = false;
    private float mProgressViewOffset = 0;

    /**
     * Whether or not to use pullDownRefresh
     * default enable
     */
    private boolean enablePullDownRefresh = true;
    private int mTouchSlop;
    /**
     * X position of the ACTION_DOWN that began the current gesture. It is not updated on moves, so
     * distances are measured from the down point.
     */
    private float mPrevTouchX;
    /**
     * Set once the current gesture has gone sideways past the slop; cleared on the next
     * ACTION_DOWN.
     */
    private boolean mIntercepted;

    public SMPSwipeRefreshLayout(ReactContext context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9851, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mRefreshing = refreshing;
        // After the first layout every call passes straight through to the base class.
        if (mDidLayout) {
            super.setRefreshing(mRefreshing);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 9852, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        if (!mDidLayout) {
            // The flag is set before calling setRefreshing so that the call forwards the stored
            // state to the base class instead of only storing it again.
            mDidLayout = true;
            setRefreshing(mRefreshing);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9853, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only forwarded to the parent; this layout keeps its own interception
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(b);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9854, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(enablePullDownRefresh && shouldInterceptTouchEvent(event)){
            // When the base class takes the gesture, React Native is told that a native gesture
            // has started on this view.
            if (super.onInterceptTouchEvent(event)){
                NativeGestureUtil.notifyNativeGestureStarted(this, event);
                return true;
            }
        }
        return false;
    }

    /**
     *  Keeps the layout from intercepting touch events once they have moved
     *  horizontally beyond the touch slop.
     */
    private boolean shouldInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9855, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // getAction() is compared with the plain constants, so any other action value falls
        // through to return true. Example with a slop of 8: a down at x=100 and a move to 105
        // still return true. A move to 110 is 10 past the down point, so it latches mIntercepted
        // and returns false. Later moves keep returning false, even back at x=101, until the next
        // down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(event.getX() - mPrevTouchX);
                if (mIntercepted || diffX > mTouchSlop) {
                    mIntercepted = true;
                    return false;
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                mPrevTouchX = event.getX();
                mIntercepted = false;
                return true;
        }
        return true;
    }

    public boolean isEnablePullDownRefresh(){
        return enablePullDownRefresh;
    }
    /**
     * 用于设置是否启用 下拉刷新
     * @param enablePullDownRefresh Whether or not you need to use pulldown to refresh.
     */
    public void setEnablePullDownRefresh(boolean enablePullDownRefresh){
        this.enablePullDownRefresh = enablePullDownRefresh;
    }

}
