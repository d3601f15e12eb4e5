/*
 * Hosts a paged carousel for React Native. It inflates a layout holding a SwiperViewPager and a
 * dot container, keeps the page views in mViews and hands that list to a SwiperPagerAdapter.
 * Setters only store configuration; rendView applies it and creates the adapter. rendView must run
 * before the item-list methods other than removeAllSwiperItems, because they use the adapter
 * without a null check. Each list change then runs refreshSwiper and measureViewPager, while a
 * self-reposting AdSwitchTask drives autoplay, touches pause it, and page callbacks reach JS as
 * onbindchange and onbindanimationfinish events.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.swiper.transforms.DefaultTransformer;
import com.mivaro.mobile.mp.util.SMPLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Swiper, 滑动轮播切换
 * 主页容器 {@link SwiperViewPager}, 子项容器 {@link SwiperItemManager};
 */
@SuppressWarnings({"SameParameterValue", "unused"})
public class Swiper extends RelativeLayout implements SwiperViewPager.OnPageChangeListeners {
    /* 改为可旋转的(vertical)*/
    private boolean mOrientationVertical = false;
    /*是否显示指示点*/
    private boolean mIndicatorDots = false;
    /*无指示点颜色*/
    private Integer mIndicatorColor;
    /*选中时指示点颜色*/
    private Integer mIndicatorActiveColor;
    /*是否自动轮播*/
    private boolean autoplay = false;
    // Runtime switch read by AdSwitchTask: it is cleared while a finger is down or moving and set
    // again on release, while autoplay keeps the configured value.
    private boolean autoplayFlag = false;
    /*是否需要实现左右无限滚动*/
    private boolean circular = false;
    /*可视区左边距*/
    private int previousMargin = 0;
    /*可视区右边距*/
    private int nextMargin = 0;
    /*当前示图项*/
    private int current = 0;
    /*自动轮播切换间隔*/
    private int mAutoTurningTime = 5000;
    /*切换动画时长*/
    private int duration = 500;
    /*显示多个item*/
    private int displayMultipleItems = 1;
    /*是否手势滑动*/
    private boolean swipeEnable = true;
    /*滑动当前滑动项*/
    private String currentItemId;
    /*轮播轮播数据*/
    private List<View> mViews = new ArrayList<>();
    // Expected number of items set from JS; rendView and addSwiperItemView refresh the pager only
    // once this many are known, e.g. with 3 the refresh happens when index 2 is inserted.
    private int itemSize;
    private ReactContext reactContext;
    private SwiperViewPager mViewPager;
    private LinearLayout mLoPageTurningPoint;
    private SwiperPagerAdapter mPagerAdapter;
    // One task instance is reused, so calling removeCallbacks before each postDelayed keeps at
    // most one autoplay tick pending.
    private AdSwitchTask mAdSwitchTask;
    // Installed on the Swiper by setMargins, so touches landing in the margin area around the
    // inset pager still scroll it.
    private View.OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mViewPager.dispatchTouchEvent(event);
        }
    };
    // Origin of the next page change, sent with the JS events: "touch" once a move is seen,
    // "autoplay" from AdSwitchTask, and reset to empty after onPageSelected.
    public String source = "";
    public List<String> properties;

    /**
     * 构建者;
     *
     * @param context react 环境;
     */
    public Swiper(ReactContext context) {
        super(context);
        reactContext = context;
        // Inflated without attaching and then added explicitly as this layout's only child.
        View contentView = LayoutInflater.from(context).inflate(R.layout.smp_include_viewpager, this, false);
        addView(contentView);
        mViewPager = (SwiperViewPager) contentView.findViewById(R.id.cbLoopViewPager);
        mViewPager.setOnPageChangeListeners(this);
        mLoPageTurningPoint = (LinearLayout) contentView.findViewById(R.id.loPageTurningPoint);
        mAdSwitchTask = new AdSwitchTask(this);
        properties = new ArrayList<>();
    }

    /**
     * 渲染view组件;
     */
    public void rendView() {
        /*1属性设置*/
        setMargins();
        /*2其他*/
        if (mOrientationVertical) {
            // Vertical mode switches the paging direction, uses DefaultTransformer and turns off
            // overscroll; dots then go into the second container, loPageTurningPoint1.
            this.mViewPager.setVertical();
            this.mViewPager.setPageTransformer(true, new DefaultTransformer());
            this.mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mLoPageTurningPoint = (LinearLayout) findViewById(R.id.loPageTurningPoint1);
        }
        mViewPager.setCircular(circular);
        boolean more = moreThanOneViews();
        // Swiping is allowed only when there is more than one real page and JS has not turned it
        // off.
        mViewPager.setSwipeEnable(more && swipeEnable);
        if (autoplay && more) {
            // Restarts the timer instead of adding a second pending tick.
            this.removeCallbacks(mAdSwitchTask);
            this.postDelayed(mAdSwitchTask, mAutoTurningTime);
        } else {
            this.removeCallbacks(mAdSwitchTask);
        }
        // A new adapter is created on every render, so nothing from an earlier adapter carries
        // over.
        mPagerAdapter = new SwiperPagerAdapter();
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.setDisplayMultipleItems(displayMultipleItems);
        mViewPager.setAdapter(mPagerAdapter);
        // Pages, dots and selection are set up here only when the expected count is known and
        // items exist; otherwise addSwiperItemView does it when the last expected item arrives.
        if (itemSize > 0 && mViews.size() > 0) {
            mPagerAdapter.setViews(mViews);
            mPagerAdapter.notifyDataSetChanged();
            refreshSwiper();
            measureViewPager();
        }
    }

    /**
     * 占位区域、可视区边距设置;
     */
    private void setMargins() {
        // The gap between pages is always zero; any space around the current page comes from the
        // pager's own layout margins.
        mViewPager.setPageMargin(0);
        // Insets the pager in pixels, e.g. previousMargin 40 and nextMargin 40 leave 40 px left
        // and right, or top and bottom in vertical mode.
        if (previousMargin > 0 || nextMargin > 0) {
            MarginLayoutParams lp = (MarginLayoutParams) mViewPager.getLayoutParams();
            if (mOrientationVertical) {
                lp.topMargin = previousMargin;
                lp.bottomMargin = nextMargin;
            } else {
                lp.leftMargin = previousMargin;
                lp.rightMargin = nextMargin;
            }
            mViewPager.setLayoutParams(lp);
            // Touches on the Swiper outside the inset pager are forwarded to the pager by
            // mOnTouchListener.
            setOnTouchListener(mOnTouchListener);
        }
    }

    //////////////////指定swiper-item操作开始////////////////////

    /**
     * swiper添加swiper-item子项;
     *
     * @param view  swiper-item;
     * @param index 插入位置;
     */
    public void addSwiperItemView(View view, int index) {
        // index must lie in 0..size, or List.add throws IndexOutOfBoundsException.
        mViews.add(index, view);
        // Refreshes only when the last expected slot is filled, so items arriving one by one do
        // not rebuild the pager each time.
        if (itemSize > 0 && index == itemSize - 1) {
            mPagerAdapter.setViews(mViews);
            mPagerAdapter.notifyDataSetChanged();
            refreshSwiper();
            measureViewPager();
        }
    }

    /**
     * 添加swiper-item子项列表;
     *
     * @param views swiper-item列表;
     */
    public void addSwiperItemViews(List<View> views) {
        // Unlike addSwiperItemView, this refreshes at once, whatever itemSize is.
        mViews.addAll(views);
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.notifyDataSetChanged();
        refreshSwiper();
        measureViewPager();
    }

    /**
     * 获取swiper中swiper-item数量;
     *
     * @return 总数量;
     */
    public int getSwiperItemCount() {
        return mViews.size();
    }

    /**
     * 移除指定位置swiper-item;
     *
     * @param index swiper-item位置;
     */
    public void removeSwiperItemAt(int index) {
        // The refresh re-applies the selection and starts or stops autoplay for the new count.
        mViews.remove(index);
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.notifyDataSetChanged();
        refreshSwiper();
        measureViewPager();
    }

    /**
     * 获取指定位置swiper-item;
     *
     * @param index swiper-item位置;
     * @return index对应的swiper-item;
     */
    public View getSwiperItemAt(int index) {
        return mViews.get(index);
    }

    /**
     * 移除指定swiper-item;
     *
     * @param view 需要移除的view;
     */
    public void removeSwiperItem(View view) {
        // Removes the first matching view; if it is absent, the list is unchanged but the pager is
        // still refreshed.
        mViews.remove(view);
        mPagerAdapter.setViews(mViews);
        mPagerAdapter.notifyDataSetChanged();
        refreshSwiper();
        measureViewPager();
    }

    /**
     * swiper中移除所有swiper-item;
     */
    public void removeAllSwiperItems() {
        mViews.clear();
        // The null checks let this run before rendView has created the adapter.
        if (mPagerAdapter != null) {
            mPagerAdapter.setViews(mViews);
            mPagerAdapter.notifyDataSetChanged();
        }
        if (mAdSwitchTask != null) {
            // With no items left there is nothing to autoplay, so the pending tick is cancelled.
            removeCallbacks(mAdSwitchTask);
        }
    }

    /**
     * 按第一个swiper-item的宽高测量并布局viewPager;
     */
    private void measureViewPager() {
        if (mViews.size() == 0) {
            return;
        }
        // Posted so it runs after the current layout pass, when the first item has a real width
        // and height.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Items may be removed between posting and running, so the list is checked again.
                if (mViews.size() == 0) {
                    return;
                }
                if (mViewPager != null) {
                    View view = mViews.get(0);
                    if (view instanceof ViewGroup) {
                        ViewGroup swiperItem = (ViewGroup) view;
                        int childWidth = swiperItem.getWidth();
                        int childHeight = swiperItem.getHeight();
                        // Forces the pager to exactly the first item's size, e.g. a 300x200 item
                        // gives a 300x200 pager laid out from its current left and top.
                        mViewPager.measure(View.MeasureSpec.makeMeasureSpec(swiperItem.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(swiperItem.getHeight(), View.MeasureSpec.EXACTLY));
                        mViewPager.layout(mViewPager.getLeft(), mViewPager.getTop(), mViewPager.getLeft() + childWidth, mViewPager.getTop() + childHeight);
                    }
                }
            }
        });
    }

    //////////////////指定swiper-item操作结束////////////////////

    /**
     * 刷新Swiper样式;
     */
    private void refreshSwiper() {
        // Keeps every page attached, so no page is destroyed when it scrolls off-screen.
        mViewPager.setOffscreenPageLimit(mViews.size());
        boolean more = moreThanOneViews();
        mViewPager.setSwipeEnable(more && swipeEnable);
        // Selection is re-applied after each list change, which may fire onPageSelected.
        setCurrentItem();
        if (mIndicatorDots) {
            setPageIndicator();
        }
        if (autoplay && more) {
            this.removeCallbacks(mAdSwitchTask);
            this.postDelayed(mAdSwitchTask, mAutoTurningTime);
        } else {
            this.removeCallbacks(mAdSwitchTask);
        }
    }

    /**
     * 根据子项数量与swipeEnable更新是否允许手势滑动;
     */
    public void updateSwipeEnable() {
        boolean more = moreThanOneViews();
        mViewPager.setSwipeEnable(more && swipeEnable);
    }

    /*设置选中项*/
    public void setCurrentItem() {
        // currentItemId takes priority over current; each item is cast to SwiperItem, so a child
        // of another type throws ClassCastException when an id is set.
        if (!TextUtils.isEmpty(currentItemId)) {
            for (int i = 0; i < mViews.size(); i++) {
                SwiperItem swiperItem = (SwiperItem) mViews.get(i);
                // The first item whose itemid matches wins; if none matches, the selection is left
                // unchanged.
                if (currentItemId.equals(swiperItem.itemId)) {
                    setCurrentItem(i);
                    break;
                }
            }
        } else {
            // In circular mode position 0 is an extra page, so current 0 maps to pager position 1;
            // an out-of-range index is skipped.
            if (circular) {
                if (mViews.size() > current + 1) {
                    setCurrentItem(current + 1);
                }
            } else if (mViews.size() > current) {
                setCurrentItem(current);
            }
        }
    }

    /*设置选中index View*/
    private void setCurrentItem(int index) {
        // Jumps without animation.
        if (mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        } else {
            // For an unchanged index other than 0, no event is sent.
            if (index == 0) {
                // 选中项未变化时不会回调onPageSelected, 因此手动触发一次;
                if (SMPLog.logEnabled) {
                    SMPLog.i("Swiper@" + hashCode(), "手动触发onPageSelected");
                }
                onPageSelected(0);
            }
        }
    }

    /**
     * 更新指示点选中状态
     *
     * @param selectedPosition 选中的位置;
     */
    public void updatePageIndicator(int selectedPosition) {
        // Dot i is active when i equals the given position; MULTIPLY colour filters tint each
        // dot's round background.
        if (mLoPageTurningPoint.getChildCount() > 0) {
            for (int i = 0; i < mLoPageTurningPoint.getChildCount(); i++) {
                ImageView imageView = (ImageView) mLoPageTurningPoint.getChildAt(i);
                GradientDrawable background = (GradientDrawable) imageView.getBackground();
                background.setColorFilter(selectedPosition == i ? mIndicatorActiveColor : mIndicatorColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /*添加指示点*/
    public void setPageIndicator() {
        removeIndicatorDots();
        // The count comes from the adapter, not from mViews.
        int childCount = mViewPager.getAdapter().getCount();
        if (childCount == 0) {
            return;
        }
        if (circular) {
            // 循环模式下多出的两个页面不显示指示点;
            childCount -= 2;
        }
        // Each dot is a 20x20 px round shape with 5 px margins; the dot at current starts active.
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = new ImageView(reactContext);
            imageView.setBackground(ContextCompat.getDrawable(reactContext, R.drawable.smp_shape_round));
            GradientDrawable background = (GradientDrawable) imageView.getBackground();
            background.setColorFilter(current == i ? mIndicatorActiveColor : mIndicatorColor, PorterDuff.Mode.MULTIPLY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(lp);
            mLoPageTurningPoint.addView(imageView);
        }
    }

    /*删除指示点*/
    public void removeIndicatorDots() {
        mLoPageTurningPoint.removeAllViews();
    }

    //region set 方法;

    public void setmAutoTurningTime(int mAutoTurningTime) {
        // Like most setters here, this only stores the value; it takes effect on the next rendView
        // or refresh.
        this.mAutoTurningTime = mAutoTurningTime;
    }

    public void setmOrientationVertical(boolean mOrientationVertical) {
        this.mOrientationVertical = mOrientationVertical;
    }

    public void setmIndicatorDots(boolean mIndicatorDots) {
        this.mIndicatorDots = mIndicatorDots;
    }

    public void setmIndicatorColor(Integer mIndicatorColor) {
        this.mIndicatorColor = mIndicatorColor;
    }

    public void setmIndicatorActiveColor(Integer mIndicatorActiveColor) {
        this.mIndicatorActiveColor = mIndicatorActiveColor;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
        // Also arms autoplayFlag, so the first tick can advance the page.
        this.autoplayFlag = autoplay;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + hashCode(), "setCircular:" + circular);
        }
    }

    public void setPreviousMargin(int previousMargin) {
        this.previousMargin = previousMargin;
    }

    public void setNextMargin(int nextMargin) {
        this.nextMargin = nextMargin;
    }

    public void setCurrent(int current) {
        this.current = current;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + hashCode(), "setCurrent:" + current);
        }
    }

    public void setCurrentItemId(String currentItemId) {
        this.currentItemId = currentItemId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDisplayMultipleItems(int displayMultipleItems) {
        this.displayMultipleItems = displayMultipleItems;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + hashCode(), "setSwipeEnable:" + swipeEnable);
        }
    }

    public void setItemSize(int itemSize) {
        // Compared in rendView and addSwiperItemView to decide when to refresh the pager.
        this.itemSize = itemSize;
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + hashCode(), "setItemSize:" + itemSize);
        }
    }

    //endregion


    //region 触发事件;

    /**
     * 滑动事件分发处理;
     *
     * @param ev touch-event;
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Observes touches to pause and resume autoplay without consuming them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (autoplay) {
                    // Stops ticks from advancing the page while the user holds or drags.
                    autoplayFlag = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Marks the next page change as user-driven.
                source = "touch";

                if (autoplay) {
                    autoplayFlag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the timer restarts, so the next automatic turn comes a full interval
                // later.
                if (autoplay && moreThanOneViews()) {
                    autoplayFlag = true;
                    this.removeCallbacks(mAdSwitchTask);
                    this.postDelayed(mAdSwitchTask, mAutoTurningTime);
                }
                break;
        }
        // The event still reaches the pager and the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自动轮播定时任务;
     */
    class AdSwitchTask implements Runnable {
        /**
         * Held weakly, so a pending task does not keep a removed Swiper reachable.
         */
        private final WeakReference<Swiper> reference;

        AdSwitchTask(Swiper convenientBanner) {
            this.reference = new WeakReference<>(convenientBanner);
        }

        @Override
        public void run() {
            Swiper banner = reference.get();
            // A cleared flag ends the chain, since no new tick is posted; a touch release posts a
            // new one.
            if (banner != null && banner.autoplayFlag) {
                int page = banner.mViewPager.getCurrentItem() + 1;
                // Wraps from the last position to the first, e.g. with 5 pages at position 4 the
                // next page is 5, which equals the count, so it becomes 0.
                if (page == banner.mViewPager.getAdapter().getCount()) page = 0;
                banner.source = "autoplay";
                banner.mViewPager.setCurrentItem(page, true);
                // Reposts itself, so ticks continue every mAutoTurningTime ms until the flag is
                // cleared or the callbacks are removed.
                banner.postDelayed(banner.mAdSwitchTask, banner.mAutoTurningTime);
            }
        }
    }

    private boolean moreThanOneViews() {
        int size = mViews.size();
        // In circular mode the count includes two extra pages, so 4 views are needed for 2 real
        // pages; otherwise 2 views are enough.
        return circular ? size > 3 : size > 1;
    }

    /**
     * 页面选中回调, 向JS发送onbindchange事件;
     *
     * @param index 选中的位置;
     */
    @Override
    public void onPageSelected(int index) {
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + hashCode(), "onPageSelected:" + index);
        }
        if (mIndicatorDots) {
            updatePageIndicator(index);
        }
        // Sends onbindchange with detail {current, source} to this view's id; source is then
        // cleared, so later programmatic changes report an empty source.
        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putInt("current", index);
        paramsMap.putString("source", source);
        source = "";
        WritableMap eventParamsMap = Arguments.createMap();
        eventParamsMap.putMap("detail", paramsMap);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onbindchange", eventParamsMap);
    }

    /**
     * @param index 非0为, 动画未结束; 0为, 动画结束;
     */
    @Override
    public void onPageScrollStateChanged(int index) {
        if (SMPLog.logEnabled) {
            SMPLog.i("Swiper@" + hashCode(), "onPageScrollStateChanged:" + index);
        }
        // The scroll state is sent as current; source is not cleared here, so it holds whatever
        // the last change set.
        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putInt("current", index);
        paramsMap.putString("source", source);
        WritableMap eventParamsMap = Arguments.createMap();
        eventParamsMap.putMap("detail", paramsMap);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onbindanimationfinish", eventParamsMap);
    }
    //endregion


    //region 生命周期方法;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SMPLog.i("Swiper", "onAttachedToWindow");
        // Restarts autoplay on reattach, because detaching cancelled the pending tick.
        if (autoplay && moreThanOneViews()) {
            this.removeCallbacks(mAdSwitchTask);
            this.postDelayed(mAdSwitchTask, mAutoTurningTime);
        }
    }

    /**
     * 从窗口移除时取消自动轮播定时任务;
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SMPLog.i("Swiper", "onDetachedFromWindow");
        // Cancels the pending tick so autoplay does not run while the view is off-window.
        if (mAdSwitchTask != null) {
            removeCallbacks(mAdSwitchTask);
        }
    }
    //endregion
}
