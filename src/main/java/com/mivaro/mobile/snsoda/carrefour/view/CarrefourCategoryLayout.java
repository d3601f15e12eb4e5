/*
 * Hosts a category screen as a nested-scrolling parent: it scrolls a top view out of sight as its
 * lists move up, brings it back on downward drags and flings, and adds pull-to-refresh with a
 * spinning header. The header, inflated in the constructor as child 0, is laid out above the top
 * edge, so negative scrollY reveals it; headerHeight from onMeasure and topViewHeight from
 * onSizeChanged bound the range. onNestedPreScroll moves the layout and sets refreshState, the
 * lists' touch listener decides on release, and the OverScroller or a ValueAnimator settles the
 * motion. After onRefresh2, callers must call finishRefresh to close the header.
 */
package com.mivaro.mobile.snsoda.carrefour.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class CarrefourCategoryLayout extends LinearLayout implements NestedScrollingParent, View.OnTouchListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * refreshState codes: 0 pull hint, 1 release hint, 2 refreshing, 3 load-complete hint, which
     * is the starting value. setRefreshState only shows the matching text, so callers write this
     * field themselves before calling it.
     */
    private int refreshState = 3, previousState = refreshState;
    private ImageView pullRefreshImage, lionHeadImage;
    private Interpolator interpolator;
    private OverScroller scroller;
    private int topViewHeight, headerHeight;
    private OnAnimationScrollChangeListener scrollChangeListener;
    private int touchSlop;
    /**
     * Adapter position of the first visible row above which a downward fling counts as handled by
     * the list; see onNestedFling.
     */
    private int flingChildThreshold = 4;
    private ValueAnimator scrollAnimator;
    private int maxFlingVelocity, minFlingVelocity;
    private LinearLayout recyclerContainer;
    private View topView, indicatorView, headerView;
    private RotateAnimation rotateAnimation;
    private Context context;
    private TextView hintTextView;
    private PullToRefreshListener refreshListener;

    public interface OnAnimationScrollChangeListener {
        void onScrollChanged(float dy, float y);

        void onOverScrolled(float dy);
    }

    public interface PullToRefreshListener {
        void onRefresh2();
    }

    public CarrefourCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.context = context;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        initView(context);
        initRotateAnimation();
    }

    /**
     * Accepts nested scrolling on any axis, except while the header is pulled open (scrollY below
     * 0) and a refresh is running, so a list cannot drag the header during state 2.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Object[] objects = new Object[]{child, target, nestedScrollAxes};
        PatchProxyResult proxyResult = PatchProxy.proxy(objects, this, patchRedirect, false, 14550, new Class[]{View.class, View.class, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        Log.i("CarrefourCategoryLayout", "onStartNestedScroll");
        if (getScrollY() < 0) {
            return refreshState == 2 ? false : true;
        } else {
            return true;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        if (PatchProxy.proxy(new Object[]{child, target, new Integer(nestedScrollAxes)}, this, patchRedirect, false, 14551, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("CarrefourCategoryLayout", "onNestedScrollAccepted");
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, patchRedirect, false, 14552, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("CarrefourCategoryLayout", "onStopNestedScroll");
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed)}, this, patchRedirect, false, 14553, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("CarrefourCategoryLayout", "onNestedScroll");
    }

    /**
     * Moves this layout before the list moves; consumed[1] reports how much of dy was used and the
     * list scrolls the rest. Requires the view's context to be a CarrefourCategoryActivity,
     * because the cast throws otherwise.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, patchRedirect, false, 14554, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        CarrefourCategoryActivity activity = (CarrefourCategoryActivity) context;
        if (dy > 0) {//向上滑动
            boolean hiddenTopViewDepend0 = dy > 0 && getScrollY() < topViewHeight;//隐藏分类
            boolean hiddenTopViewDepend1 = dy > 0 && getScrollY() < 0; //隐藏分类和头部
            if (!hiddenTopViewDepend0 && activity.isTitleLeftVisible()) {//已经隐藏分类，向上滚动隐藏头部
                if (hiddenTopViewDepend1) {
                    if (getScrollY() >= -headerHeight * 0.6f) {
                        refreshState = 0;
                    } else {
                        refreshState = 1;
                    }
                    setRefreshState(refreshState);
                    scrollBy(0, consumed[1] = (int) (dy * 0.5f));
                    lionHeadImage.setRotation(getScrollY());
                }
            } else if (topView.getVisibility() == VISIBLE) {//向上滚动，隐藏分类
                // With the top view shown, an upward drag is taken whole: dy 20 at scrollY 100
                // moves the layout to 120 and the list does not move.
                scrollBy(0, consumed[1] = dy);
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrollChanged(dy, getScrollY());
                }
            } else if (getScrollY() >= 0) {//向上滚动，分类已隐藏
                // Top view gone and header closed: nothing is consumed and dy goes to the
                // listener, so the list scrolls normally.
                if (scrollChangeListener != null) {
                    scrollChangeListener.onOverScrolled(dy);
                }
            } else {
                // Header open with the top view gone: the drag closes it at full finger speed.
                scrollBy(0, consumed[1] = dy);
            }
        } else if (dy < 0) {//向下滚动
            boolean hiddenTopViewDepend0 = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1); //显示分类，不显示头部
            boolean hiddenTopViewDepend1 = dy < 0 && getScrollY() >= -headerHeight && !ViewCompat.canScrollVertically(target, -1);//显示分类，显示头部
            // Reveals the top view only when the list is already at its top, this layout is not in
            // the header region, and the activity's search bar top margin is under 40dp.
            if (hiddenTopViewDepend0 && activity.getSearchLayoutParams().topMargin < DensityUtils.dip2px(context, 40)) {//显示分类
                if (topView.getVisibility() == VISIBLE) {
                    scrollBy(0, consumed[1] = dy);
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onScrollChanged(dy, getScrollY());
                    }
                } else {
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onOverScrolled(dy);
                    }
                }
            } else if (hiddenTopViewDepend1) {
                // Pull-down into the header with resistance: only 40% of dy is consumed. With
                // headerHeight 200 the release line is -120; at scrollY -100 the hint is state 0,
                // at -150 state 1, and dy -30 moves the layout by -12. The state is judged from
                // the offset before this step.
                if (getScrollY() >= -headerHeight * 0.6f) {
                    refreshState = 0;
                } else {
                    refreshState = 1;
                }
                setRefreshState(refreshState);
                scrollBy(0, consumed[1] = (int) (dy * 0.4f));
                // Rotation in degrees equals the offset, so pulling to -120 turns the lion head by
                // -120 degrees.
                lionHeadImage.setRotation(getScrollY());
            }
        }
    }

    /**
     * Returning false leaves the fling to the child; onNestedFling then decides how this layout
     * settles.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Set on the two RecyclerViews in onFinishInflate, so it sees their release events. On
     * ACTION_UP outside a running refresh, an offset past 60% of the header height enters state 2
     * and starts refreshing; a smaller open offset scrolls back to 0 through the OverScroller.
     * Returns false so the lists still handle the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 14555, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (refreshState == 2) {
                    break;
                }
                if (getScrollY() < -headerHeight * 0.6f) {
                    refreshState = 2;
                    setRefreshState(refreshState);
                } else if (getScrollY() < 0) {
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                    invalidate();
                }
                break;
        }
        return false;
    }

    public void setScrollChangeListener(OnAnimationScrollChangeListener listeners) {
        this.scrollChangeListener = listeners;
    }

    /**
     * Upward or zero velocity animates to topViewHeight, hiding the top view. A downward fling
     * near the list's start shows the top view by animating to 0, while one deep in the list
     * leaves the offset alone. Always returns true.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, new Float(velocityX), new Float(velocityY), new Byte(consumed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 14556, new Class[]{View.class, Float.TYPE, Float.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // For a downward fling on a RecyclerView the child's consumed flag is replaced: it becomes
        // false when the first visible row's adapter position is 4 or less.
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            final int firstChildPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            consumed = firstChildPosition > flingChildThreshold;
        }
        if (!consumed) {//第一次迅速向下滑动应全部显示分类、头部
            animateScrollTo(velocityY, getScrollDuration(0), consumed);
        } else {
            animateScrollTo(velocityY, getScrollDuration(velocityY), consumed);
        }
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14557, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        Log.e("CarrefourCategoryLayout", "getNestedScrollAxes");
        return ViewCompat.SCROLL_AXIS_NONE;
    }

    /**
     * Distance is |topViewHeight - scrollY| for an upward fling and |scrollY| otherwise. With a
     * velocity the result is three times the travel time: 300 px at 3000 px/s gives 3 * 100 = 300
     * ms. With velocity 0 it is 150 ms times (distance / height + 1): 300 px in a 1200 px view
     * gives 187 ms. animateScrollTo caps it at 600 ms.
     */
    private int getScrollDuration(float velocityY) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{velocityY}, this, patchRedirect, false, 14558, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        final int sy;
        if (velocityY > 0) {
            sy = Math.abs(topViewHeight - getScrollY());
        } else {
            sy = Math.abs(topViewHeight - (topViewHeight - getScrollY()));
        }
        float velocity = Math.abs(velocityY);
        final int duration;
        if (velocity > 0) {
            duration = 3 * Math.round(1000 * (sy / velocity));
        } else {
            final float travelDistance = (float) sy / getHeight() + 1.0f;
            duration = (int) (150 * travelDistance);
        }
        return duration;
    }

    /**
     * One ValueAnimator is created lazily and reused; later calls cancel a running animation
     * before retargeting. Each frame's Integer value goes through scrollTo, so the header clamp
     * still applies.
     */
    private void animateScrollTo(final float velocityY, int duration, boolean nestedScrolling) {
        if (PatchProxy.proxy(new Object[]{new Float(velocityY), new Integer(duration), new Byte(nestedScrolling ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 14559, new Class[]{Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final int sy = getScrollY();
        final int rvTop = topViewHeight;
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.setInterpolator(interpolator);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 14574, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (animation.getAnimatedValue() instanceof Integer) {
                        scrollTo(0, (Integer) animation.getAnimatedValue());
                    }
                }
            });
        } else {
            scrollAnimator.cancel();
        }
        duration = Math.min(duration, 600);
        scrollAnimator.setDuration(duration);
        // Upward or zero velocity animates to topViewHeight; a downward one animates to 0 only
        // when nestedScrolling is false, otherwise nothing starts after the cancel above.
        if (velocityY >= 0) {
            scrollAnimator.setIntValues(sy, rvTop);
            scrollAnimator.start();
        } else if (!nestedScrolling) {
            scrollAnimator.setIntValues(sy, 0);
            scrollAnimator.start();
        }
    }


    private void initRotateAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14560, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Spins two full turns, from 720 to 0 degrees around the image centre, every 3 s at
        // constant speed and repeats until finishRefresh clears it.
        rotateAnimation = new RotateAnimation(720f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 14561, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(VERTICAL);
        // Inflated against this parent without attaching, then inserted at index 0 from the
        // constructor, before the XML children are added, so onFinishInflate finds it with
        // getChildAt(0).
        addView(LayoutInflater.from(context).inflate(R.layout.refresh_header_layout, this, false), 0);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14564, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // If id_carrelayout_recycler is not a LinearLayout, the method returns before
        // recyclerContainer, the hint text and the list touch listeners are set.
        super.onFinishInflate();
        topView = findViewById(R.id.id_carrelayout_topview);
        indicatorView = findViewById(R.id.id_carrelayout_indicator);
        View recyclerView = findViewById(R.id.id_carrelayout_recycler);
        headerView = getChildAt(0);
        pullRefreshImage = (ImageView) findViewById(R.id.iv_pull_refresh_img);
        lionHeadImage = (ImageView) findViewById(R.id.lion_head);
        if (!(recyclerView instanceof LinearLayout)) {
            return;
        }
        recyclerContainer = (LinearLayout) recyclerView;
        hintTextView = (TextView) this.findViewById(R.id.lion_header_hint_text_view);
        RecyclerView listRecyclerView = (RecyclerView) ((RefreshLoadRecyclerView) this.findViewById(R.id.carre_four_list_recyclerView)).getContentView();
        listRecyclerView.setOnTouchListener(this);
        RecyclerView rgtRecyclerView = (RecyclerView) this.findViewById(R.id.carre_four_2th_recyclerView);
        rgtRecyclerView.setOnTouchListener(this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 14565, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Runs after the default layout and moves the header to just above the top edge, from
        // -headerHeight to 0, so it shows only while scrollY is negative.
        headerView.layout(0, -headerHeight, getWidth(), 0);
        // The list container sits under the top view while it is visible, or at the top once it is
        // gone.
        if (topView.getVisibility() == VISIBLE) {
            topView.layout(0, 0, getWidth(), topView.getMeasuredHeight());
            recyclerContainer.layout(0, topView.getMeasuredHeight(), getWidth(), getBottom());
        } else {
            recyclerContainer.layout(0, 0, getWidth(), getBottom());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 14566, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures child 1, the first XML child after the header, with an unspecified height so
        // it takes its full natural height.
        getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        //下面计算recyclerView的高度
        recyclerContainer.getLayoutParams().height = getMeasuredHeight() - indicatorView.getMeasuredHeight();
        // The container's params were just set so that indicator plus list fill the view once the
        // top view is scrolled off (a 1000 px view with a 100 px indicator gives 900 px). That
        // height applies at the next measure pass, so this total uses the container height from
        // super.onMeasure.
        setMeasuredDimension(getMeasuredWidth(), topView.getMeasuredHeight() + indicatorView.getMeasuredHeight() + recyclerContainer.getMeasuredHeight());
        // Updated on every measure; scrollTo and onNestedPreScroll use it to bound the pull.
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 14567, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // topViewHeight is the offset at which the top view is fully hidden, and 0 when it is
        // gone.
        if (topView.getVisibility() == VISIBLE) {
            topViewHeight = topView.getMeasuredHeight();
        } else {
            topViewHeight = 0;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, patchRedirect, false, 14569, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // scrollBy, the OverScroller and the animator all pass through here, so the offset never
        // goes past -headerHeight: with headerHeight 200 a request for -250 lands at -200.
        if (y >= -headerHeight) {
            super.scrollTo(x, y);
        } else {
            super.scrollTo(x, -headerHeight);
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14570, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Drives the OverScroller runs started by onTouch, startRefresh and finishRefresh;
        // invalidate asks for another frame until computeScrollOffset reports the run is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Hints by code: 0 "pull to refresh", 1 "release to refresh", 2 "refreshing", which also
     * starts the refresh, and 3 "load complete".
     */
    private void setRefreshState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 14571, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (state) {
            case 0:
                hintTextView.setText("下拉刷新");
                break;
            case 1:
                hintTextView.setText("释放刷新");
                break;
            case 2:
                hintTextView.setText("正在刷新");
                //下拉刷新动画
                startRefresh();
                break;
            case 3:
                hintTextView.setText("加载完成");
                break;
        }
    }

    private void startRefresh() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14572, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Settles the header at the 60% line: from -170 with headerHeight 200 it scrolls by 50 to
        // -120, then spins the lion head and notifies the listener.
        scroller.startScroll(0, getScrollY(), 0, (int) (-headerHeight * 0.6f - getScrollY()));
        invalidate();
        lionHeadImage.startAnimation(rotateAnimation);
        if (refreshListener != null) {
            refreshListener.onRefresh2();
        }
    }

    /**
     * Acts only in state 2: stops the spin, resets to state 0 without changing the hint text, and
     * scrolls back to 0. Call it once the work started by onRefresh2 is done.
     */
    public void finishRefresh() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14573, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (refreshState == 2) {
            lionHeadImage.clearAnimation();
            refreshState = 0;
            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
            invalidate();
        }
    }

    public void setRefreshListener(PullToRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
