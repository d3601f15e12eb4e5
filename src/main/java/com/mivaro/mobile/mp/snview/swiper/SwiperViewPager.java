/*
 * A ViewPager that can page vertically: in vertical mode it swaps each touch event's x and y,
 * scaled to the view's size, before ViewPager sees it, so ViewPager's horizontal drag logic
 * follows vertical finger travel. It also coordinates with the page's pull-down refresh layout. A
 * vertical touch-down turns that refresh off, later moves turn it back on only at the first or
 * last page, and lifting the finger restores it. In circular mode an internal listener jumps off
 * the end pages and reports indices shifted down by one to the registered OnPageChangeListeners.
 * Most non-trivial methods first ask PatchProxy whether a replacement handles the call, and return
 * its result if so.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.common.FindViewUtil;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.snview.srefresh.SMPSwipeRefreshLayout;

import java.lang.reflect.Field;

public class SwiperViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, adapter positions 0 and count - 1 act as wrap-around ends: selections there are
     * not reported, and settling there jumps to the opposite inner page.
     */
    public boolean circular = false;

    /**
     * False from attach until the next layout pass; a touch-down while it is false clears
     * ViewPager's first-layout flag once (see dispatchTouchDown).
     */
    private boolean layoutAfterAttached;
    private int mTouchSlop;
    private boolean swipeEnable = true;
    /**
     * Raw, unswapped y of the last down seen by onInterceptTouchEvent.
     */
    private float mDownPosY;
    private boolean isVertical;
    public OnPageChangeListeners onPageChangeListener;
    /**
     * Y of the last down seen by dispatchTouchEvent; reset to 0 on up or cancel.
     */
    private int mLastY;
    /**
     * Set on a vertical touch-down and kept across later gestures, so a later down that finds no
     * layout still uses the earlier one.
     */
    private SMPSwipeRefreshLayout swipeRefreshLayout;
    /**
     * The refresh layout's own pull-down setting, saved at the down so it can be restored when the
     * finger lifts.
     */
    private boolean isEnablePullDownRefresh;

    /**
     * Registers the internal listener that does the circular wrap and index mapping; both
     * constructors call it before reading the touch slop.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10433,new Class[0],Void.TYPE).isSupported){
            return;
        }
        addOnPageChangeListener(new SwiperPageChangeListener());
    }

    public SwiperViewPager(Context context) {
        super(context);
        init();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwiperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVertical() {
        isVertical = true;
    }

    public boolean isVerticalOrientation() {
        return isVertical;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean canSwipe() {
        return this.swipeEnable;
    }

    /**
     * Runs before any interception, so it sees every event of the gesture; it only adjusts refresh
     * state and then always hands the unchanged event to ViewPager's dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev},this,changeQuickRedirect,false,10434,new Class[]{MotionEvent.class},Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        } else {
            int curY = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = curY;
                    // In vertical mode the current SPage is told not to intercept, so the page's
                    // own scrolling does not take the drag, and pull-down refresh is switched off
                    // for the gesture if it was on.
                    if (swipeEnable && isVertical) {
                        ReactContext reactContext = (ReactContext) getContext();
                        ReactRootView reactRootView = SMPContext.getPreLoadReactActivity(reactContext).getReactRootView();
                        SPage sPage = (SPage) FindViewUtil.findView(reactRootView, SMPContext.getCurrentPageId(reactContext));
                        if (sPage != null) {
                            sPage.requestDisallowInterceptTouchEvent(true);
                        }
                        View view = FindViewUtil.findView(reactRootView, SMPSwipeRefreshLayout.class);
                        if (view != null) {
                            swipeRefreshLayout = (SMPSwipeRefreshLayout) view;
                        }
                        if (swipeRefreshLayout != null) {
                            isEnablePullDownRefresh = swipeRefreshLayout.isEnablePullDownRefresh();
                            if (isEnablePullDownRefresh) {
                                swipeRefreshLayout.setEnablePullDownRefresh(false);
                            }
                        }
                    }
                    dispatchTouchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int distY = curY - mLastY;
                    // Example: slop 16, on the last of 3 pages, finger moves up 30 px. distY is
                    // -30 and the current item 2 equals count - 1, so refresh is turned back on;
                    // on the middle page it stays off. Moves within the slop change nothing, and
                    // circular mode leaves refresh off until the finger lifts.
                    if (Math.abs(distY) > mTouchSlop && swipeRefreshLayout != null) {
                        if (isEnablePullDownRefresh && !circular && getAdapter() != null && getAdapter().getCount() >= 1) {
                            if (getCurrentItem() == getAdapter().getCount() - 1 && distY < 0) {
                                swipeRefreshLayout.setEnablePullDownRefresh(true);
                            } else if (getCurrentItem() == 0 && distY > 0) {
                                swipeRefreshLayout.setEnablePullDownRefresh(true);
                            } else {
                                swipeRefreshLayout.setEnablePullDownRefresh(false);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Refresh is restored only if it was enabled at the down; a layout that was
                    // off stays off.
                    mLastY = 0;
                    if (swipeRefreshLayout != null && isEnablePullDownRefresh) {
                        swipeRefreshLayout.setEnablePullDownRefresh(true);
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * While swipe is disabled this returns false, so children keep the whole gesture; otherwise
     * ViewPager decides on a swapped copy of the event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev},this,changeQuickRedirect,false,10435,new Class[]{MotionEvent.class},Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        }else if (!this.swipeEnable) {
            return false;
        } else {
            float curY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownPosY = curY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only vertical travel is checked, in vertical orientation. Once the finger
                    // moves more than the touch slop up or down from the down, the gesture is
                    // taken from the children.
                    if (isVertical && Math.abs(curY - mDownPosY) > mTouchSlop) {
                        return true;
                    }
            }
            // MotionEvent.obtain gives a copy, so swapping x and y never alters the event the
            // children receive.
            return super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
        }
    }

    /**
     * A disabled swipe returns false, so ViewPager never starts a drag; otherwise ViewPager moves
     * the pages from the swapped copy.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev},this,changeQuickRedirect,false,10436,new Class[]{MotionEvent.class},Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        }else if (!this.swipeEnable) {
            return false;
        } else {
            return super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
        }
    }

    /**
     * Maps y proportionally onto the width and x onto the height. Example: on a 1080x1920 pager, a
     * touch at (100, 1200) becomes (1200/1920*1080, 100/1080*1920) = (675, about 177.8).
     * Horizontal mode returns the event untouched.
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect,false,10437,new Class[]{MotionEvent.class},MotionEvent.class);
        if (result.isSupported){
            return (MotionEvent) result.result;
        }else if (this.isVertical) {
            float width = (float) this.getWidth();
            float height = (float) this.getHeight();
            float swappedX = event.getY() / height * width;
            float swappedY = event.getX() / width * height;
            event.setLocation(swappedX, swappedY);
            return event;
        } else {
            return event;
        }
    }

    /**
     * The cast requires any adapter set on this pager to be a SwiperPagerAdapter, or this throws
     * ClassCastException; with no adapter it returns null.
     */
    @Override
    public SwiperPagerAdapter getAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10438,new Class[0],SwiperPagerAdapter.class);
        if (result.isSupported){
            return (SwiperPagerAdapter) result.result;
        } else {
            return (SwiperPagerAdapter) super.getAdapter();
        }
    }

    /**
     * Turns ViewPager callbacks into the indices the outer listener expects; in circular mode
     * listener index i is adapter position i + 1.
     */
    private class SwiperPageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SwiperPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)},this,changeQuickRedirect,false,10443,new Class[]{Integer.TYPE},Void.TYPE).isSupported){
                return;
            }
            // The argument is the scroll state, and 0 is ViewPager's idle state, so this acts only
            // once scrolling settles. Example in circular mode with count 5: settling on 0 jumps
            // without animation to 3 and reports 2, settling on 4 jumps to 1 and reports 0, and
            // settling on 2 reports 1.
            if (position == 0) {
                if (circular) {
                    int currentItem = getCurrentItem();
                    if (currentItem == 0) {
                        currentItem = getAdapter().getCount() - 2;
                        setCurrentItem(currentItem, false);
                    } else if (currentItem == getAdapter().getCount() - 1) {
                        currentItem = 1;
                        setCurrentItem(currentItem, false);
                    }
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrollStateChanged(currentItem - 1);
                    }
                } else if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(getCurrentItem());
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)},this,changeQuickRedirect,false,10442,new Class[]{Integer.TYPE},Void.TYPE).isSupported){
                return;
            } else if (circular) {
                // The end positions are skipped because idling there jumps straight to an inner
                // page, and onPageScrollStateChanged reports that page.
                if (position != 0 && position != getAdapter().getCount() - 1) {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(position - 1);
                    }
                }
            } else if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }

        }

    }

    public void setOnPageChangeListeners(OnPageChangeListeners onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Clearing the flag after super means a touch before the first layout that follows each attach
     * goes through dispatchTouchDown's reflection path.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10439,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onAttachedToWindow();
        layoutAfterAttached = false;

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte)1 : (byte)0), new Integer(l), new Integer(t),
                new Integer(r), new Integer(b)},this,changeQuickRedirect,false,10440,new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Once a layout has run after attach, dispatchTouchDown leaves ViewPager's flag alone.
        layoutAfterAttached = true;
    }

    private void dispatchTouchDown() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10441,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // The flag is set first, so this runs at most once per attach-to-layout window. If the
        // field lookup or write throws, the exception is swallowed and ViewPager keeps its own
        // value.
        if (!layoutAfterAttached) {
            layoutAfterAttached = true;
            // 通过反射清除 ViewPager 的首次布局标记
            try {
                Field mFirstLayoutField = ViewPager.class.getDeclaredField("mFirstLayout");
                mFirstLayoutField.setAccessible(true);
                mFirstLayoutField.setBoolean(this, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives logical page indices; in circular mode these are adapter positions minus one.
     */
    public interface OnPageChangeListeners {

        /**
         * 页面被选中时回调
         *
         * @param position 页面下标
         */
        void onPageSelected(int position);

        /**
         * 滚动停止时回调
         *
         * @param position 当前页面下标
         */
        void onPageScrollStateChanged(int position);

    }

}
