/*
 * Shows a list of goods as a swipeable pager of three-item pages with a row of dot indicators,
 * inside a recycled floor list. Binding runs groupGoods first, which fills pageGroups, and then
 * renderIndicators, which builds the dots, sets the adapter and logs exposure for the first page.
 * A page-change listener maps each raw pager index back to a group with modulo, moves the
 * highlighted dot and logs exposure for that group. The same listener starts or stops a Handler
 * loop that moves one page every 5000 ms, but only while autoPlay is true.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.HomeBannerViewPager;
import com.mivaro.mobile.snsoda.home.adapter.FloorPagerAdapter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.vi.ScreenAdapter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 总裁热推商品
 */

public class HotPushFloor extends BaseFloorCell<BaseBean> {
    /**
     * Static redirect slot passed to every PatchProxy.proxy guard in this class, including the
     * inner classes' own copies; when a guard reports the call as supported, the method returns at
     * once, using the guard's result where it has one.
     */
    public static ChangeQuickRedirect patchRedirect;
    private HomeBannerViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Pages built by groupGoods; renderIndicators, updateIndicator and the page listener all read
     * it, so it must be filled before any of them runs.
     */
    private List<List<FloorItemGoodBean>> pageGroups;
    private HomeProductController productController;
    private List<FloorItemGoodBean> goods = new ArrayList<>();
    /**
     * Raw ViewPager item index, not a group index; the page listener overwrites it and the scroll
     * handler increments it.
     */
    private int currentPage = 0;
    private boolean autoPlay = false;//自动轮询
    private static int MSG_SCROLL = 1;
    private FloorPagerAdapter adapter;
    private int floorIndex;
    private SuningActivity activity;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The index is only used to derive the view type.
     */
    public HotPushFloor(SuningActivity mActivity, BaseBean baseBean, int index) {
        super(baseBean);
        floorIndex = index;
        this.activity = mActivity;
    }

    /**
     * Call before binding; a null or empty list makes bindViewHolder stop right after looking up
     * its views.
     */
    public void setGoods(List<FloorItemGoodBean> goods) {
        this.goods = goods;
    }

    @Override
    public int getViewType() {
        // Each floor index gets its own type, for example index 4 gives 4000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 18116, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_president_hot_push, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 18117, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The views and a fresh adapter are taken on every bind, even when there are no goods to
        // show.
        viewPager = (HomeBannerViewPager) holder.findView(R.id.layout_viewpager_sub);
        indicatorLayout = (LinearLayout) holder.findView(R.id.home_offsetIndicatorLayout);
        adapter = new FloorPagerAdapter(activity);
        if (goods == null || goods.isEmpty()) {
            return;
        }
        // groupGoods runs first because renderIndicators reads pageGroups, which groupGoods
        // assigns.
        renderIndicators(groupGoods(goods));

        viewPager.setControlBannerListener(new HomeBannerViewPager.ControlBannerListener() {
            @Override
            public void onBannerStop() {
            }

            @Override
            public void onBannerStart() {
            }
        });

        // The listener from the previous bind is detached through this field so that rebinding
        // does not stack listeners or log exposure twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 18126, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                currentPage = position;
                updateIndicator(currentPage);
                // Maps the large raw index back to a group, for example 6001 % 3 = 1 for the
                // second page.
                int trueCurrentPosition = currentPage % pageGroups.size();
                List<FloorItemGoodBean> currentList = pageGroups.get(trueCurrentPosition);
                for (int i = 0; i < currentList.size(); i++) {
                    // Only goods with a non-empty hot-push element id are logged, using that id
                    // prefixed with "sp".
                    if (currentList.get(i) != null && !TextUtils.isEmpty(currentList.get(i).getHotPushEleid())) {
                        StatisticsUtil.trackExposureWithRecValue("o6Cs", "zongcairetui", "sp" + currentList.get(i).getHotPushEleid(), currentList.get(i).getSupplierCode(), currentList.get(i).getCommodityCode(),"rec");

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 18127, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Auto-scroll resumes once the pager settles and pauses while the user drags, so
                // the timer never moves a page under a finger.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void renderIndicators(List<List<FloorItemGoodBean>> groupGoods) {
        if (PatchProxy.proxy(new Object[]{groupGoods}, this, patchRedirect, false, 18118, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing old dots keeps their count equal to the new group count on rebind.
        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
        }

        for (int i = 0; i < groupGoods.size(); i++) {
            View indicatorView = new View(activity);
            indicatorView.setBackgroundResource(R.drawable.select_president_hot_push_guide);
            indicatorView.setEnabled(false);
            // Unselected dots are 4.5 by 3 dp, and every dot after the first gets a 2 dp gap on
            // its left.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ScreenAdapter.getInstance().dpToPx(4.5), (int) ScreenAdapter.getInstance().dpToPx(3));
            if (i != 0) {
                layoutParams.leftMargin = (int) ScreenAdapter.getInstance().dpToPx(2);
            }
            indicatorLayout.addView(indicatorView, layoutParams);
        }

        // A single page hides its dot but keeps its space in the layout.
        if (1 == groupGoods.size()) {
            indicatorLayout.setVisibility(View.INVISIBLE);
        }

        adapter.setData(groupGoods, productController);
        viewPager.setAdapter(adapter);
        // The first dot is highlighted by hand, because the page listener is attached only after
        // this method returns.
        if (indicatorLayout.getChildAt(0) != null) {
            setIndicatorSelected(indicatorLayout.getChildAt(0), true);
            indicatorLayout.getChildAt(0).setEnabled(true);
        }
        // Starts at a multiple of the group count so that modulo lands on group 0 and there is
        // room to swipe backwards; for example, 3 groups start at item 6000.
        viewPager.setCurrentItem(pageGroups.size() * 2000);
        // Exposure for the first page is logged here because no listener is attached yet to report
        // it.
        List<FloorItemGoodBean> currentList = pageGroups.get(0);
        for (FloorItemGoodBean mFloorItemGoodBean : currentList) {
            if (mFloorItemGoodBean != null && !TextUtils.isEmpty(mFloorItemGoodBean.getHotPushEleid())) {
                StatisticsUtil.trackExposureWithRecValue("o6Cs", "zongcairetui", "sp" + mFloorItemGoodBean.getHotPushEleid(), mFloorItemGoodBean.getSupplierCode(), mFloorItemGoodBean.getCommodityCode(),"rec");
            }
        }
    }

    public List<List<FloorItemGoodBean>> groupGoods(List<FloorItemGoodBean> goods) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goods}, this, patchRedirect, false, 18119, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<List<FloorItemGoodBean>> result = new ArrayList<>();
        // Despite the name, this is the number of goods per page: 3, or the remainder for the last
        // page.
        int numOfPages = 3;
        int total = goods.size();
        // With 7 goods the pages are [0,3), [3,6) and [6,7), since at i = 6, 6 + 3 > 7 gives a
        // size of 1.
        for (int i = 0; i < goods.size(); i += 3) {
            if (i + 3 > total) {
                numOfPages = total - i;
            }
            // subList returns views backed by goods, so changing that list structurally later
            // would invalidate these pages.
            result.add(goods.subList(i, i + numOfPages));
        }
        pageGroups = result;
        return result;
    }

    /**
     * Runs the auto-scroll step on the looper of the thread that created this cell.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 18125, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == MSG_SCROLL) {
                try {
                    // A single page gives nothing to rotate, so the loop stops here without
                    // rescheduling itself.
                    if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                        // Moves to the next raw index and queues the next step after 5000 ms,
                        // which keeps the loop going until stopAutoScroll removes the callback.
                        currentPage++;
                        viewPager.setCurrentItem(currentPage);
                        // 开始下一次延时
                        handler.postDelayed(scrollRunnable, 5000);
                    }
                } catch (Exception e) {
                    // Any failure while scrolling is logged and ends this loop iteration.
                    SuningLog.e("FloorPresidentHotPush", e);
                }

            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18124, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (handler != null) {
                // The runnable only posts MSG_SCROLL, so all the paging logic stays in
                // handleMessage.
                handler.sendEmptyMessage(MSG_SCROLL);
            }
        }
    };

    /**
     * 开始轮播
     */
    private void startAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null && autoPlay) {
            // Any pending step is removed first so only one delayed step is ever queued.
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 5000);
        }
    }

    /**
     * 停止轮播
     */
    private void stopAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    private void updateIndicator(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 18122, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returns early on an empty list, which also keeps the modulo below from dividing by zero.
        if (pageGroups.isEmpty()) return;
        position = position % pageGroups.size();
        if (position < 0 || position >= pageGroups.size()) return;
        // Each pass resets one non-selected dot to the narrow, disabled state.
        for (int i = 0; i < pageGroups.size(); i++) {
            if (indicatorLayout.getChildAt(i) != null) {
                if (i != position) {
                    setIndicatorSelected(indicatorLayout.getChildAt(i), false);
                    indicatorLayout.getChildAt(i).setEnabled(false);
                }
                // The selected dot is set again on every pass that finds a child at i; the end
                // result is one wide, enabled dot.
                setIndicatorSelected(indicatorLayout.getChildAt(position), true);
                indicatorLayout.getChildAt(position).setEnabled(true);
            }
        }
    }

    private void setIndicatorSelected(View indicator, boolean selected) {
        if (PatchProxy.proxy(new Object[]{indicator, new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18123, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (indicator == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        // The selected width is 5.5 dp against 4.5 dp otherwise, with the height fixed at 3 dp.
        layoutParams.width = selected ? (int) ScreenAdapter.getInstance().dpToPx(5.5) : (int) ScreenAdapter.getInstance().dpToPx(4.5);
        layoutParams.height = (int) ScreenAdapter.getInstance().dpToPx(3);
        indicator.setLayoutParams(layoutParams);
    }

    /**
     * Intentionally left empty; this cell builds its views in createViewHolder and bindViewHolder.
     */
    @Override
    public void getItemView() {
    }
}
