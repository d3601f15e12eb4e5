/*
 * Renders goods as a pager of three-item pages with dot indicators, inside a recycled floor list,
 * and reuses the hot-push layout. On bind, groupGoods splits the goods and stores them in
 * pageGroups, and renderIndicators then adds one dot per page, installs the adapter and logs
 * exposure for page one. The page-change listener is stored as a tag on the ViewPager itself, so
 * whichever cell binds that view next can detach it. Selecting a page maps the raw index to a
 * group with modulo, highlights its dot and logs exposure by element id. A Handler loop advances
 * one page every 5000 ms while autoPlay is true.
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

public class PrivateCustomFloor extends BaseFloorCell<BaseBean> {
    /**
     * Static redirect slot passed to every PatchProxy.proxy guard in this class; a supported
     * result makes the method return early, using the guard's value where the method has one.
     */
    public static ChangeQuickRedirect patchRedirect;
    private HomeBannerViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Pages built by groupGoods; renderIndicators, updateIndicator and the page listener all index
     * into it.
     */
    private List<List<FloorItemGoodBean>> pageGroups;
    private HomeProductController productController;
    private List<FloorItemGoodBean> goods = new ArrayList<>();
    /**
     * Raw pager item index, which the page listener sets and the scroll handler increments.
     */
    private int currentPage = 0;
    private boolean autoPlay = false;//自动轮询
    private static int MSG_SCROLL = 1;
    private FloorPagerAdapter adapter;
    private int floorIndex;
    private SuningActivity activity;

    /**
     * The floor index is used only by getViewType.
     */
    public PrivateCustomFloor(SuningActivity mActivity, BaseBean baseBean, int index) {
        super(baseBean);
        floorIndex = index;
        this.activity = mActivity;
    }

    /**
     * Must be set before binding; a null or empty list leaves the views empty.
     */
    public void setGoods(List<FloorItemGoodBean> goods) {
        this.goods = goods;
    }

    @Override
    public int getViewType() {
        // Distinct per floor index, for example index 2 gives 2000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 18128, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // Inflated unattached, because the recycling list attaches the view itself.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_president_hot_push, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 18129, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The views and a new adapter are taken before the empty check, so they are refreshed on
        // every bind.
        viewPager = (HomeBannerViewPager) holder.findView(R.id.layout_viewpager_sub);
        indicatorLayout = (LinearLayout) holder.findView(R.id.home_offsetIndicatorLayout);
        adapter = new FloorPagerAdapter(activity);
        if (goods == null || goods.isEmpty()) {
            return;
        }
        // The call order matters, because groupGoods assigns pageGroups, which renderIndicators
        // reads.
        renderIndicators(groupGoods(goods));

        viewPager.setControlBannerListener(new HomeBannerViewPager.ControlBannerListener() {
            @Override
            public void onBannerStop() {
            }

            @Override
            public void onBannerStart() {
            }
        });

        // The previous listener lives on the view's tag rather than in a field, so it is found
        // even when a different cell bound this recycled pager last.
        ViewPager.OnPageChangeListener oldPageListener = (ViewPager.OnPageChangeListener) viewPager.getTag(R.id.layout_viewpager_sub);
        if (oldPageListener != null) {
            viewPager.removeOnPageChangeListener(oldPageListener);
        }
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 18138, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                currentPage = position;
                updateIndicator(currentPage);
                // For example, with 3 groups, raw item 6002 gives group 2.
                int trueCurrentPosition = currentPage % pageGroups.size();
                List<FloorItemGoodBean> currentList = pageGroups.get(trueCurrentPosition);
                for (int i = 0; i < currentList.size(); i++) {
                    // Each good in the shown group with a non-empty element id is logged, using
                    // the id as is.
                    if (!TextUtils.isEmpty(currentList.get(i).getEleid())) {
                        StatisticsUtil.trackExposureWithRecValue("o6Cs", "nxu7", currentList.get(i).getEleid(), currentList.get(i).getSupplierCode(), currentList.get(i).getCommodityCode(),"rec");

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 18139, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A settled pager restarts the timer, and a drag cancels it so the timer does not
                // fight the user.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        // Storing the listener under this key lets the next bind remove it.
        viewPager.setTag(R.id.layout_viewpager_sub, pageListener);
    }

    private void renderIndicators(List<List<FloorItemGoodBean>> groupGoods) {
        if (PatchProxy.proxy(new Object[]{groupGoods}, this, patchRedirect, false, 18130, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Old dots are cleared so that rebinding does not add more.
        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
        }

        for (int i = 0; i < groupGoods.size(); i++) {
            View indicatorView = new View(activity);
            indicatorView.setBackgroundResource(R.drawable.select_president_hot_push_guide);
            indicatorView.setEnabled(false);
            // Dots are 4.5 by 3 dp, with a 2 dp left margin on every dot except the first.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ScreenAdapter.getInstance().dpToPx(4.5), (int) ScreenAdapter.getInstance().dpToPx(3));
            if (i != 0) {
                layoutParams.leftMargin = (int) ScreenAdapter.getInstance().dpToPx(2);
            }
            indicatorLayout.addView(indicatorView, layoutParams);
        }

        // With a single page the dot row is hidden but still takes up its space.
        if (1 == groupGoods.size()) {
            indicatorLayout.setVisibility(View.INVISIBLE);
        }

        adapter.setData(groupGoods, productController);
        viewPager.setAdapter(adapter);
        // Dot 0 is highlighted here, because the page listener is added only after this method
        // returns.
        if (indicatorLayout.getChildAt(0) != null) {
            setIndicatorSelected(indicatorLayout.getChildAt(0), true);
            indicatorLayout.getChildAt(0).setEnabled(true);
        }
        // Starting at a multiple of the group count gives modulo 0, so the first group shows and
        // backward swipes have room; for example, 4 groups start at item 8000.
        viewPager.setCurrentItem(pageGroups.size() * 2000);
        // The first page's exposure is logged here because no listener is attached to report it.
        for (int i = 0; i < pageGroups.get(0).size(); i++) {
            if (!TextUtils.isEmpty(pageGroups.get(0).get(i).getEleid())) {
                StatisticsUtil.trackExposureWithRecValue("o6Cs", "nxu7", pageGroups.get(0).get(i).getEleid(), pageGroups.get(0).get(i).getSupplierCode(), pageGroups.get(0).get(i).getCommodityCode(), "rec");
            }
        }

    }

    public List<List<FloorItemGoodBean>> groupGoods(List<FloorItemGoodBean> goods) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goods}, this, patchRedirect, false, 18131, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<List<FloorItemGoodBean>> result = new ArrayList<>();
        // This is the page size: 3, shrinking to the remainder for the final page.
        int numOfPages = 3;
        int total = goods.size();
        // For example, 5 goods give [0,3) and [3,5), since at i = 3, 3 + 3 > 5 sets the size to 2.
        for (int i = 0; i < goods.size(); i += 3) {
            if (i + 3 > total) {
                numOfPages = total - i;
            }
            // subList returns a view backed by goods, not a copy, so the source list must not
            // change structure afterwards.
            result.add(goods.subList(i, i + numOfPages));
        }
        pageGroups = result;
        return result;
    }

    /**
     * Runs on the looper of the thread that built this cell.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 18137, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == MSG_SCROLL) {
                try {
                    // With a single page there is nothing to rotate, so the loop ends without
                    // posting again.
                    if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                        // Advances one raw index and queues the next step after 5000 ms, so the
                        // loop repeats until its callback is removed.
                        currentPage++;
                        viewPager.setCurrentItem(currentPage);
                        // 开始下一次延时
                        handler.postDelayed(scrollRunnable, 5000);
                    }
                } catch (Exception e) {
                    // Any failure is logged under this tag and stops the loop.
                    SuningLog.e("FloorPrivateCustom", e);
                }

            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18136, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (handler != null) {
                // The runnable only sends MSG_SCROLL; the paging itself happens in handleMessage.
                handler.sendEmptyMessage(MSG_SCROLL);
            }
        }
    };

    /**
     * 开始轮播
     */
    private void startAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null && autoPlay) {
            // Clearing a pending step first keeps at most one step queued.
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 5000);
        }
    }

    /**
     * 停止轮播
     */
    private void stopAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    private void updateIndicator(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 18134, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returning early on an empty list avoids a division by zero in the modulo that follows.
        if (pageGroups.isEmpty()) return;
        position = position % pageGroups.size();
        if (position < 0 || position >= pageGroups.size()) return;
        for (int i = 0; i < pageGroups.size(); i++) {
            // Each pass narrows and disables one dot other than the selected one, when that dot
            // exists.
            if (i != position && indicatorLayout.getChildAt(i) != null) {
                setIndicatorSelected(indicatorLayout.getChildAt(i), false);
                indicatorLayout.getChildAt(i).setEnabled(false);
            }
            // The selected dot is widened and enabled on every pass, which leaves exactly one
            // highlighted dot.
            if (indicatorLayout.getChildAt(position) != null) {
                setIndicatorSelected(indicatorLayout.getChildAt(position), true);
                indicatorLayout.getChildAt(position).setEnabled(true);
            }
        }
    }

    private void setIndicatorSelected(View indicator, boolean selected) {
        if (PatchProxy.proxy(new Object[]{indicator, new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18135, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (indicator == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        // A selected dot is 5.5 dp wide, otherwise 4.5 dp, always 3 dp tall.
        layoutParams.width = selected ? (int) ScreenAdapter.getInstance().dpToPx(5.5) : (int) ScreenAdapter.getInstance().dpToPx(4.5);
        layoutParams.height = (int) ScreenAdapter.getInstance().dpToPx(3);
        indicator.setLayoutParams(layoutParams);
    }

    /**
     * Intentionally left empty; all view work happens in createViewHolder and bindViewHolder.
     */
    @Override
    public void getItemView() {
    }
}
