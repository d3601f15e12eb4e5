/*
 * Extends the React Native scroll view with edge events and nested-scroll handling. Each scroll
 * change emits a pooled SCROLL event through SScrollViewHelper. It also sends onbindscrolltoupper
 * or onbindscrolltolower directly through RCTEventEmitter, once per approach, when the offset
 * comes within a configured distance of an edge. Touch dispatch handles drags separately: on
 * finger down it stops the current page and any vertical swiper ancestor from intercepting, lets
 * them intercept again once the content sits exactly at an edge, and sends the same edge events
 * for drags even when nothing can scroll. The send flags are the state both paths share, and each
 * path resets only its own pair.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.common.FindViewUtil;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.snview.swiper.SwiperViewPager;
import com.mivaro.mobile.mp.util.SMPLog;

import javax.annotation.Nullable;

public class SScrollView extends ReactScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Once-only guards: indexes 0 and 1 mark upper and lower events already sent by scrolling, and
     * 2 and 3 mark lower and upper events already sent in the current touch gesture.
     */
    private boolean[] send = {false, false, false, false};


    /**
     * Content height seen at the last scroll change; a different height, for example after content
     * grows, re-arms the scroll-driven edge events.
     */
    private int lastContentHeight;
    /**
     * Vertical step of the previous scroll change, kept only for its sign so that a reversal can
     * re-arm the edge events.
     */
    private int lastDeltaScrollY;
    /**
     * Edge distances in pixels; both start at zero, so without the setters an edge event needs the
     * exact edge.
     */
    private int upperThresholdDistance;
    private int lowerThresholdDistance;
    private long lastEventTimeScroll;
    /**
     * Touch position at ACTION_DOWN; moves are measured from here and not from the previous move,
     * so each move sees the total drag of the gesture.
     */
    private int lastX;
    private int lastY;
    private ReactContext context;
    /**
     * Minimum vertical drag in pixels before a move is treated as a drag.
     */
    private int mTouchSlop;
    /**
     * Both are looked up on each ACTION_DOWN and reused by the moves that follow; either may be
     * null.
     */
    private SPage page;
    private SwiperViewPager viewPager;

    public SScrollView(ReactContext context) {
        super(context);
        this.context = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SScrollView(ReactContext context, @Nullable FpsListener fpsListener) {
        super(context, fpsListener);
        this.context = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(oldX), Integer.valueOf(oldY)}, this, changeQuickRedirect, false, 9975, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the scroll first, then the edge and SCROLL events are sent, then
        // the page hook runs.
        super.onScrollChanged(x, y, oldX, oldY);
        doSScrollViewBusiness(x, y, oldX, oldY);
        doSPageBussiness(x, y, oldX, oldY);
    }


    /**
     * Does nothing here; it is public and overridable and is called after doSScrollViewBusiness on
     * every scroll change.
     */
    public void doSPageBussiness(int x, int y, int oldX, int oldY) {

    }

    public void doSScrollViewBusiness(int x, int y, int oldX, int oldY) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(oldX), Integer.valueOf(oldY)}, this, changeQuickRedirect, false, 9976, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View contentView = getChildAt(0);
        // With no child there is nothing to measure, so neither edge events nor the SCROLL event
        // are sent.
        if (contentView == null) {
            return;
        }
        int deltaX = x - oldX;
        int deltaY = y - oldY;
        int measuredHeight = contentView.getMeasuredHeight();

        // reset
        if (measuredHeight != lastContentHeight) {
            // A new content height clears only the scroll-driven flags 0 and 1; the touch flags
            // belong to the gesture.
            lastContentHeight = measuredHeight;
            send[0] = false;
            send[1] = false;
        }

        // 滑动到顶部
        if (deltaY < 0) {
            // Checked only while moving up; with threshold 50, scrolling from y 80 to 40 gives
            // deltaY -40 and 40 <= 50, so the event fires once and not again on the steps down to
            // 0.
            if (y <= upperThresholdDistance) {
                if (!send[0]) {
                    send[0] = true;
                    // The content view's bottom and right go into the scrollHeight and scrollWidth
                    // slots of the event.
                    sendEvent("onbindscrolltoupper", x, y, contentView.getBottom(), contentView.getRight(), deltaX, deltaY);
                    if (SMPLog.logEnabled) {
                        SMPLog.i("SScrollView", "onScrollChanged -> send onbindscrolltoupper");
                    }
                }
            }
        }
        // 滑动到底部
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        if (deltaY > 0) {
            // Visible height plus offset plus threshold must reach the content height; with height
            // 1000, no padding, threshold 100 and content 3000, this first holds at y 1900.
            if (this.getHeight() + y + lowerThresholdDistance - paddingTop - paddingBottom >= measuredHeight) {
                if (!send[1]) {
                    send[1] = true;
                    sendEvent("onbindscrolltolower", x, y, contentView.getBottom(), contentView.getRight(), deltaX, deltaY);
                    if (SMPLog.logEnabled) {
                        SMPLog.i("SScrollView", "onScrollChanged -> send onbindscrolltolower");
                    }
                }
            }
        }

        // 滑动方向改变时重置
        if (lastDeltaScrollY * (deltaY) < 0) {
            // The product is negative only when the previous and current steps have opposite
            // signs; a zero step never resets, and because it is then stored, the step after it
            // cannot reset either.
            send[0] = false;
            send[1] = false;
        }
        lastDeltaScrollY = deltaY;
        // Sent after the edge checks on every scroll change, with zero velocity.
        SScrollViewHelper.emitScrollEvent(this, deltaX, deltaY, 0, 0);
    }

    public void setUpperThresholdDistance(int upperThresholdDistance) {
        // Pixels; the value takes effect on the next scroll change.
        this.upperThresholdDistance = upperThresholdDistance;
    }

    public void setLowerThresholdDistance(int lowerThresholdDistance) {
        this.lowerThresholdDistance = lowerThresholdDistance;
    }

    private void sendEventInterval(long lastEventTimeScroll, String type, int eventSendInterval, int scrollLeft, int top,
                                   int height, int width, int deltaX, int deltaY) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(lastEventTimeScroll), type, Integer.valueOf(eventSendInterval), Integer.valueOf(scrollLeft), Integer.valueOf(top), Integer.valueOf(height), Integer.valueOf(width), Integer.valueOf(deltaX), Integer.valueOf(deltaY)}, this, changeQuickRedirect, false, 9977, new Class[]{Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Skips sending when fewer than eventSendInterval milliseconds have passed since the given
        // time; this method does not record the new time, so keeping it is left to the caller.
        if (curTime - lastEventTimeScroll < eventSendInterval) {
            return;
        }
        sendEvent(type, scrollLeft, top, height, width, deltaX, deltaY);
    }

    private void sendEvent(String type, int scrollLeft, int top, int height, int width, int deltaX, int deltaY) {
        if (PatchProxy.proxy(new Object[]{type, Integer.valueOf(scrollLeft), Integer.valueOf(top), Integer.valueOf(height), Integer.valueOf(width), Integer.valueOf(deltaX), Integer.valueOf(deltaY)}, this, changeQuickRedirect, false, 9978, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike SScrollEvent, this map holds only detail, is built fresh each time and goes
        // straight to the JS emitter for this view id, so these events bypass the dispatcher and
        // are never coalesced.
        WritableMap event = Arguments.createMap();
        WritableMap detail = Arguments.createMap();
        detail.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(scrollLeft));
        detail.putDouble("scrollTop", PixelUtil.toDIPFromPixel(top));
        detail.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(height));
        detail.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(width));
        detail.putDouble("deltaX", PixelUtil.toDIPFromPixel(deltaX));
        detail.putDouble("deltaY", PixelUtil.toDIPFromPixel(deltaY));
        event.putMap("detail", detail);
        RCTEventEmitter rctEventEmitter = context.getJSModule(RCTEventEmitter.class);
        rctEventEmitter.receiveEvent(getId(), type, event);
    }


    /**
     * Only adjusts the flags and parent interception; the event always reaches the base class at
     * the end, so scrolling itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9979, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // SPage instances skip this handling entirely.
        if (!(this instanceof SPage)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    send[2] = false;
                    send[3] = false;
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    // Finds the current page by id under the root view of the preloaded activity;
                    // the cast requires that any view found there be an SPage.
                    page = (SPage) FindViewUtil.findView(SMPContext.getPreLoadReactActivity(context).getReactRootView(), SMPContext.getCurrentPageId(context));
                    if (page != null) {
                        // 保险起见，请求父布局不拦截
                        page.requestDisallowInterceptTouchEvent(true);
                    }
                    // The search starts at this view itself.
                    viewPager = findParentViewPager(this);
                    if (viewPager != null) {
                        // 父布局ViewPager不拦截事件
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Both touch flags re-arm here, so the next gesture can send its edge events
                    // again.
                    lastY = 0;
                    send[2] = false;
                    send[3] = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A negative eventY means the finger moved up, which scrolls the content
                    // toward the bottom.
                    int eventY = (int) (event.getY() - lastY);
                    int eventX = (int) (event.getX() - lastX);
                    int scrollY = getScrollY(); //当前scrollView滚动的距离（竖直方向）
                    // Below the slop nothing happens, so small jitter neither frees the parents
                    // nor sends events.
                    if (Math.abs(eventY) > mTouchSlop) {
                        View childView = (View) this.getChildAt(0);
                        if (childView != null) {
                            int contentHeight = childView.getHeight();
                            int scrollViewHeight = this.getHeight();
                            if (eventY < 0) {
                                // 滚到底部
                                if (scrollY + this.getHeight() - this.getPaddingTop() - this.getPaddingBottom() == contentHeight) {
                                    // Only when the offset sits exactly at the bottom do the page
                                    // and swiper get the chance to intercept the rest of the
                                    // gesture.
                                    if (page != null) {
                                        // 允许父布局拦截
                                        page.requestDisallowInterceptTouchEvent(false);
                                    }
                                    if (viewPager != null) {
                                        // 允许父布局ViewPager拦截事件
                                        viewPager.requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                                // 向上滑动
                                if (!send[2]) {
                                    // Also fires when the content fits inside the view and cannot
                                    // scroll at all: with view 800, content 600 and slop 16, an
                                    // upward drag of 20 sends onbindscrolltolower once for this
                                    // gesture.
                                    if (contentHeight <= scrollViewHeight || scrollY + this.getHeight() - this.getPaddingTop() - this.getPaddingBottom() >= contentHeight) {
                                        sendEvent("onbindscrolltolower", this.getScrollX(), this.getScrollY(), childView.getBottom(), childView.getRight(), eventX, eventY);
                                        send[2] = true;
                                        if (SMPLog.logEnabled) {
                                            SMPLog.i("SScrollView", "dispatchTouchEvent -> send onbindscrolltolower");
                                        }
                                    }
                                }
                            } else if (eventY > 0) {
                                // 滚到顶部
                                if (scrollY == 0) {
                                    // Mirrors the bottom case: only at offset 0 may the parents
                                    // intercept again.
                                    if (page != null) {
                                        // 允许父布局拦截
                                        page.requestDisallowInterceptTouchEvent(false);
                                    }
                                    if (viewPager != null) {
                                        // 允许父布局ViewPager拦截事件
                                        viewPager.requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                                // 向下滑动
                                if (!send[3]) {
                                    // Fires when the content fits inside the view or the offset is
                                    // 0, at most once per gesture.
                                    if (contentHeight <= scrollViewHeight || scrollY == 0) {
                                        sendEvent("onbindscrolltoupper", this.getScrollX(), this.getScrollY(), childView.getBottom(), childView.getRight(), eventX, eventY);
                                        send[3] = true;
                                        if (SMPLog.logEnabled) {
                                            SMPLog.i("SScrollView", "dispatchTouchEvent -> send onbindscrolltoupper");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 向上查找可竖直滑动的SwiperViewPager
    private SwiperViewPager findParentViewPager(View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9980, new Class[]{View.class}, SwiperViewPager.class);
        if (patchProxyResult.isSupported) {
            return (SwiperViewPager) patchProxyResult.result;
        }
        // The first SwiperViewPager met on the way up decides: it is returned only if vertical and
        // swipeable, otherwise null comes back without checking higher ancestors; the walk ends
        // with null at a parent that is not a View.
        if (view instanceof SwiperViewPager) {
            SwiperViewPager swiperViewPager = (SwiperViewPager) view;
            if (!swiperViewPager.isVerticalOrientation() || !swiperViewPager.canSwipe()) {
                return null;
            }
            return swiperViewPager;
        }

        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            return findParentViewPager((View) parent);
        }
        return null;
    }

    // 子View获取焦点时不自动滚动
    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Requests to bring a child rectangle on screen also compute a delta of 0, so they do not
        // scroll either.
        return 0;
    }
}
