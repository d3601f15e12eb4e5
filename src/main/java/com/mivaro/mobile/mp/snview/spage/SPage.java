/*
 * A React Native page container built on SScrollView that reports its scroll position to
 * JavaScript and keeps the state for a pull-down refresh header. On each scroll callback,
 * doSPageBussiness measures how far the first child's bottom is from the visible bottom. It sends
 * onReachBottom once per entry into a window near the bottom, and a throttled onPageScroll, both
 * through sendEvent as dp values wrapped in a detail map. initHead, reset and setRefreshing call
 * initViews, which caches the first child, the header and progress views and their heights;
 * setRefreshing then emits onPullDownRefresh and the header offset event. Touch interception can
 * be switched off with setDisableScroll, and the ScrollView's OverScroller is read by reflection
 * when the page is constructed.
 */
package com.mivaro.mobile.mp.snview.spage;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.FpsListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.common.FindViewUtil;
import com.mivaro.mobile.mp.snview.spage.pulltorefresh.RefreshHeadView;
import com.mivaro.mobile.mp.snview.spage.pulltorefresh.RefreshProgressView;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.TouchPointUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class SPage extends SScrollView {
    /**
     * The reflected ScrollView.mScroller field, shared by every SPage; it stays null if the lookup
     * failed.
     */
    @Nullable
    private static Field sScrollerField;
    /**
     * Set before the first lookup, so the reflective field search runs at most once per process,
     * even if it failed.
     */
    private static boolean sTriedToGetScrollerField = false;
    /**
     * Passed to every PatchProxy.proxy call in this class and checked there for a replacement of
     * the called method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The ScrollView's own OverScroller for this instance, or null when reflection could not
     * provide it; it is assigned only in the constructors.
     */
    private final
    @Nullable
    OverScroller mScroller;
    /**
     * Used to reach the RCTEventEmitter JS module for every event this page sends.
     */
    private ReactContext context;
    private boolean mDisableScroll = false; //不允许滚动
    private int onReachBottomDistance = 0; //触发滑动到底部的最小距离
    private long lastEventTimeScroll; //滚动事件发送间隔上次时间戳
    private long lastEventTimeToLower; //滑动到底部上次时间戳
    private boolean needSendRechbottomEvent = true; //标记是否要发送onReachBottom事件

    /**
     * 默认刷新时间，毫秒
     */
    private int defaultRefreshTime = 3000;
    /**
     * Uptime, in milliseconds, when initHead last ran; it starts the 5 second window in which
     * layout changes refresh the cached header values.
     */
    private long initTimeMillis;

    ///-----下拉刷新增加下相关的字段----
    private float startX;
    /**
     * startX and startY, with endX and endY, are the gesture start and end points that
     * isCanPullRefresh compares.
     */
    private float startY;
    private float endX;
    private float endY;

    /**
     * Filled by getChildScrollViews with every SScrollView found below a given view.
     */
    private List<SScrollView> childScrollviews = new ArrayList<>();

    /**
     * Header and progress views found by class under this page in initViews; either is null when
     * absent.
     */
    private RefreshHeadView headView;
    private RefreshProgressView circularProgressView;

    /**
     * 是否允许下拉刷新
     */
    private boolean enablePullDownRefresh;

    /**
     * 是否正在刷新
     */
    private boolean isRefreshing;

    /**
     * 是否正在执行手势下拉移动
     */
    private boolean inPullDownState;
    /**
     * The page's first child, cached by initViews; it is null until initViews has run or while the
     * page has no child.
     */
    private View mTarget;

    /**
     * 标识下拉刷新是否允许被触发
     */
    private boolean mCanPullRefresh;
    /**
     * Header height in pixels from the last initViews, or 0 without a header or before layout; it
     * is sent negated in the header offset event.
     */
    private int mHeaderViewHeight;
    private int mTargetViewHeight;
    private int mHeaderViewWidth;
    private int mTargetViewWidth;

    /**
     * 最近的手指点击位置的x坐标
     */
    private float dragX;
    /**
     * 最近的手指点击位置的y坐标
     */
    private float dragY;
    /**
     * 手指点击初始位置的x坐标
     */
    private float startDragX;
    /**
     * 手指点击初始位置的y坐标
     */
    private float startDragY;

    public SPage(ReactContext context) {
        super(context);
        this.context = context;
        // Read after super() so the reflected field is taken from this instance's ScrollView
        // state.
        mScroller = getOverScrollerFromParent();
    }

    public SPage(ReactContext context, @Nullable FpsListener fpsListener) {
        super(context, fpsListener);
        this.context = context;
        mScroller = getOverScrollerFromParent();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When PatchProxy reports the call as supported, it has been handled through
        // changeQuickRedirect and the method returns without running its own body; each method
        // here that begins with this check follows the same rule.
        if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 9645, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Only within 5000 ms of initHead, and only while no pull gesture or refresh is active,
        // are the cached views and heights re-read, so a late first layout still yields real
        // heights. mTarget is null until initViews runs, so nothing happens before that.
        if (mTarget != null && SystemClock.uptimeMillis() - initTimeMillis < 5000 && !inPullDownState && !isRefreshing) {
            SMPLog.d("-------------onLayoutChange----------------------");
            reset();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9646, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && mTarget != null && SystemClock.uptimeMillis() - initTimeMillis < 5000 && !inPullDownState) {
            if (isRefreshing) {
                return;
            }
        }
    }

    /**
     * 初始化下拉刷新的头部
     */
    public void initHead() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SMPLog.d("-------------initHead----------------------");
        // Starts the window that onLayoutChange uses before reset reads the current views.
        initTimeMillis = SystemClock.uptimeMillis();
        reset();
    }

    /**
     * The heights come from the current layout, so a view that has not been laid out yet gives 0.
     */
    private void initViews() {
        mTarget = getChildAt(0);
        headView = (RefreshHeadView) FindViewUtil.findView(this, RefreshHeadView.class);
        circularProgressView = (RefreshProgressView) FindViewUtil.findView(this, RefreshProgressView.class);
        mTargetViewHeight = mTarget == null ? 0 : mTarget.getHeight();
        mHeaderViewHeight = headView == null ? 0 : headView.getHeight();
    }

    /**
     * Public entry point that refreshes the cached views and heights and logs the result.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initViews();
        SMPLog.d("-------------mHeaderViewHeight----" + mHeaderViewHeight + "-----mTargetViewHeight----------" + mTargetViewHeight);
    }

    /**
     * 重新测量content view
     */
    private void measureContentView(View childView) {
        if (PatchProxy.proxy(new Object[]{childView}, this, changeQuickRedirect, false, 9641, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forces mTarget to exactly the size of childView and places it at the origin; mTarget
        // must already be set by initViews, or measure fails.
        final int childWidth = childView.getWidth();
        final int childHeight = childView.getHeight();
        mTarget.measure(
                View.MeasureSpec.makeMeasureSpec(
                        childWidth,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(childHeight,
                        View.MeasureSpec.EXACTLY));
        mTarget.layout(0, 0, childWidth, childHeight);
    }

    /**
     * 设置下拉刷新可动viewlayout
     */
    public void resetTargetLayout(int top) {
        if (PatchProxy.proxy(new Object[]{new Integer(top)}, this, changeQuickRedirect, false, 9642, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The top argument appears only in this log line; the event below is built from the cached
        // header height and the current page height.
        SMPLog.d("-------------resetTargetLayout------------" + (-mHeaderViewHeight + top));
        int contentHeight = this.getHeight();
        WritableMap mapEvent = Arguments.createMap();
        // With a 120 px header, topOffset and headerViewHeight are both sent as -120, and
        // baseScrollviewHeight is the page height in pixels.
        mapEvent.putInt("topOffset", -mHeaderViewHeight);
        mapEvent.putInt("headerViewHeight", -mHeaderViewHeight);
        mapEvent.putInt("baseScrollviewHeight", contentHeight);

        WritableMap map = Arguments.createMap();
        map.putMap("detail", mapEvent);
        // Dispatched as the onChangeRefreshHeaderOffset direct event on this view's id, with the
        // values under detail.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), SPageManager.CHANGEREFRESHHEADEROFFSET, map);
    }

    /**
     * 处理下拉刷新js回调
     */
    private void handlePullDownRefresh(int top) {
        if (PatchProxy.proxy(new Object[]{new Integer(top)}, this, changeQuickRedirect, false, 9643, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SMPLog.d("-------------pullDownRefresh------------" + (-mHeaderViewHeight + top));
    }

    public RefreshHeadView getHeadView() {
        return headView;
    }

    public RefreshProgressView getRefreshProgressView() {
        return circularProgressView;
    }

    @Override
    public void doSPageBussiness(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 9637, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.doSPageBussiness(l, t, oldl, oldt);
        // The scroll metrics are measured against the first child; with no child there is nothing
        // to report.
        View view = (View) getChildAt(0);
        if (view == null) {
            return;
        }
        int buttom = view.getBottom();
        int height = this.getHeight();
        int scrollY = this.getScrollY();

        // val is the distance in pixels from the visible bottom edge to the child's bottom; for
        // example, bottom 2000, height 800 and scrollY 1150 give 50.
        int val = buttom - (height + scrollY);
        // The window is onReachBottomDistance ± 50, with the lower bound clamped at 0. With the
        // default 50 it is [0, 100], so the val of 50 above matches; with 200 it is [150, 250].
        if (val <= onReachBottomDistance + 50 && val >= (onReachBottomDistance - 50 > 0 ? onReachBottomDistance - 50 : 0)) {
            //每次滑到底部发送一个事件，直到离开底部才会重置这个标记
            if (needSendRechbottomEvent) {
                // Cleared before sending, so at most one onReachBottom is attempted per entry into
                // the window; if sendEvent drops it under the 1000 ms throttle, no retry happens
                // until the page leaves the window and returns.
                needSendRechbottomEvent = false;
                sendEvent(lastEventTimeToLower, SPageManager.ONREACHBOTTOM, 1000, getScrollX(), getScrollY(), view.getBottom(), view.getRight(), l - oldl, t - oldt);
                lastEventTimeToLower = System.currentTimeMillis();
            }
        } else {
            needSendRechbottomEvent = true;
        }

        //发送页面滚动事件
        sendEvent(lastEventTimeScroll, SPageManager.ONPAGESCROLL, 10, getScrollX(), getScrollY(), view.getBottom(), view.getRight(), l - oldl, t - oldt);
        // Updated after every call, including dropped ones, so an onPageScroll goes out only when
        // at least 10 ms have passed since the previous scroll callback.
        lastEventTimeScroll = System.currentTimeMillis();
    }

    /**
     * Drops the event when fewer than eventIntervalTime ms have passed since lastEventTime.
     * Otherwise it converts every pixel value to dp and sends it under detail; callers pass the
     * child's bottom as height and its right edge as width.
     */
    private void sendEvent(long lastEventTime, String eventName, int eventIntervalTime, int x, int y, int height, int width, int deltaX, int deltaY) {
        if (PatchProxy.proxy(new Object[]{new Long(lastEventTime), eventName, new Integer(eventIntervalTime), new Integer(x), new Integer(y), new Integer(height), new Integer(width), new Integer(deltaX), new Integer(deltaY)}, this, changeQuickRedirect, false, 9638, new Class[]{Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses wall-clock time, so a clock change can make an event go early or be skipped.
        if (System.currentTimeMillis() - lastEventTime < eventIntervalTime) {
            return;
        }

        WritableMap content = Arguments.createMap();
        content.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(x));
        content.putDouble("scrollTop", PixelUtil.toDIPFromPixel(y));
        // scrollHeight and scrollWidth hold whatever height and width the caller passed; here
        // those are the child's bottom and right coordinates.
        content.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(height));
        content.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(width));
        content.putDouble("deltaX", PixelUtil.toDIPFromPixel(deltaX));
        content.putDouble("deltaY", PixelUtil.toDIPFromPixel(deltaY));

        WritableMap map = Arguments.createMap();
        map.putMap("detail", content);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, map);
    }

    /**
     * Sends onPullDownRefresh with an empty payload.
     */
    public void sendOnPullDownRefreshMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WritableMap map = Arguments.createMap();
        context.getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), SPageManager.ONPULLDOWNREFRESH, map);
    }

    /**
     * Distance in pixels from the bottom that centres the onReachBottom window in
     * doSPageBussiness.
     */
    public void setOnReachBottomDistance(int onReachBottomDistance) {
        this.onReachBottomDistance = onReachBottomDistance;
    }

    public boolean isEnablePullDownRefresh() {
        return enablePullDownRefresh;
    }

    /**
     * 设置是否支持下拉刷新
     */
    public void setEnablePullDownRefresh(boolean enablePullDownRefresh) {
        this.enablePullDownRefresh = enablePullDownRefresh;
    }

    /**
     * 设置当前刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9640, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Re-reads the views first so the header height used below reflects the current layout.
        initViews();
        this.isRefreshing = refreshing;
        // Starting a refresh notifies JS with onPullDownRefresh before the offset event; ending
        // one sends only the offset event.
        if (refreshing) {
            sendOnPullDownRefreshMessage();
            resetTargetLayout(mHeaderViewHeight);
        } else {
            resetTargetLayout(0);
        }
    }


    public void setSBackgroundColor(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 9644, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a known colour name, and
        // throws IllegalArgumentException for anything else.
        this.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 递归收集所有子孙 SScrollView
     */
    private void getChildScrollViews(View parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 9651, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Depth-first walk: an SScrollView is added and its own subtree is still searched, so
        // nested scroll views are collected too.
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            if (parentView.getChildCount() < 1) {
                return;
            }
            for (int i = 0, count = parentView.getChildCount(); i < count; i++) {
                View childAt = parentView.getChildAt(i);
                if (childAt instanceof SScrollView) {
                    // The list is appended to without clearing, so two walks over the same tree
                    // list each view twice.
                    childScrollviews.add((SScrollView) childAt);
                }
                getChildScrollViews(childAt);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The patch result must be unboxed as the boolean that dispatchTouchEvent returns.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 9649, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 本View事件拦截的时候，需要分配给子 view 还是 自己进行scroll？
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 9650, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // With scrolling disabled the page never takes the gesture from its children at this step.
        if (mDisableScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 判断点击事件是否发生在 nestedScrollViews中
     */
    private boolean isCanPullRefresh(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 9652, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // Finds the SScrollView under the current touch points; with none, or one without content,
        // pulling is always allowed.
        Point[] points = TouchPointUtil.getCurrentPoints(ev);
        SScrollView scrollView = findChildScrollView(this, points);
        if (scrollView == null) {
            return true;
        }
        View childAt = scrollView.getChildAt(0);
        if (childAt == null) {
            return true;
        }
        // Otherwise the gesture must be mostly vertical, downward and start with the nested view
        // at its top. For example, from (100,200) to (110,260): dy 60 ≥ dx 10, 60 > 0 and scrollY
        // 0, so the result is true.
        return (Math.abs(endY - startY) >= Math.abs(endX - startX)
                && scrollView.getScrollY() == 0
                && endY - startY > 0);
    }

    /**
     * Returns the first SScrollView in child order that contains the touch points, or null; it
     * does not look inside an SScrollView it reaches.
     */
    private SScrollView findChildScrollView(View parent, Point[] points) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, points}, this, changeQuickRedirect, false, 9653, new Class[]{View.class, Point[].class}, SScrollView.class);
        if (result.isSupported) {
            return (SScrollView) result.result;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            if (parentView.getChildCount() < 1) {
                return null;
            }
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View childAt = parentView.getChildAt(i);
                if (childAt instanceof SScrollView) {
                    if (TouchPointUtil.isTouchPointInView(childAt, points)) {
                        return (SScrollView) childAt;
                    }
                } else {
                    SScrollView view = findChildScrollView(childAt, points);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        return null;

    }

    /**
     * 通过反射获取 ScrollView 的私有成员 mScroller。
     * ScrollView 并没有为 mScroller 提供获取的方法，所以需要用到反射
     *
     * @return ScrollView 中的 mScroller 成员
     */
    @Nullable
    private OverScroller getOverScrollerFromParent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9654, new Class[0], OverScroller.class);
        if (result.isSupported) {
            return (OverScroller) result.result;
        }
        OverScroller scroller = null;

        // The flag is set before trying, so a missing field is logged once and not searched for
        // again.
        if (!sTriedToGetScrollerField) {
            sTriedToGetScrollerField = true;
            try {
                // ScrollView has no getter for mScroller, so the private field is opened by
                // reflection and kept in the static cache.
                sScrollerField = ScrollView.class.getDeclaredField("mScroller");
                sScrollerField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.w(
                        "ReactNative",
                        "Failed to get mScroller field for ScrollView! " +
                                "This app will exhibit the bounce-back scrolling bug :(");
            }
        }

        // The field may hold an object that is not an OverScroller; in that case a warning is
        // logged and null is returned.
        if (sScrollerField != null) {
            try {
                Object scrollerValue = sScrollerField.get(this);
                if (scrollerValue instanceof OverScroller) {
                    scroller = (OverScroller) scrollerValue;
                } else {
                    Log.w(
                            "ReactNative",
                            "Failed to cast mScroller field in ScrollView (probably due to OEM changes to AOSP)! " +
                                    "This app will exhibit the bounce-back scrolling bug :(");
                }
            } catch (IllegalAccessException e) {
                // After setAccessible(true), an access failure is turned into an unchecked
                // exception, which propagates out of the constructor.
                throw new RuntimeException("Failed to get mScroller from ScrollView!", e);
            }
        }

        return scroller;
    }

    public OverScroller getScroller() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9655, new Class[0], OverScroller.class);
        if (result.isSupported) {
            return (OverScroller) result.result;
        }
        // Falls back to a fresh read when construction produced null; that read cannot redo the
        // field lookup, because of the static flag.
        return mScroller != null ? mScroller : getOverScrollerFromParent();
    }

    /**
     * Read by onInterceptTouchEvent on every intercept check.
     */
    public void setDisableScroll(boolean disableScroll) {
        mDisableScroll = disableScroll;
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView uses this delta to bring a focused or requested child rectangle on screen;
        // returning 0 means the page never scrolls itself for that.
        return 0;
    }

    /**
     * Overridden with an empty body, so this page does nothing in the SScrollView hook; its scroll
     * work happens in doSPageBussiness.
     */
    @Override
    public void doSScrollViewBusiness(int l, int t, int oldl, int oldt) {
    }
}
