/*
 * Shows a statistics floor in a floor-based list: four period tabs (today, yesterday, this month,
 * last month) and five figures, namely click count, pay order count, deal order count and two
 * commission amounts. setPredictIncome stores a PredictIncome and asks the shared floor adapter to
 * redraw the row of the first DataFloorAdapter it finds. Each bind looks up the views, shows
 * zeros, wires the click listeners and calls refreshTabs. refreshTabs marks the selected tab and
 * fills the figures from that period's CommissionStats. selectedTab and the cached TextViews are
 * shared by bindViews, the listeners and refreshTabs, so refreshTabs can only do its work after
 * bindViews has assigned the views.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.withdraw.model.CommissionStats;
import com.mivaro.mobile.snsoda.withdraw.model.PredictIncome;

import java.util.List;

public class DataFloorAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Passed to every PatchProxy.proxy call in this class. Each method returns early, or returns
     * proxy.result, when the proxy reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction. getViewType multiplies it by 1000, so floor type 3 gives view type
     * 3000.
     */
    private final int floorType;
    /**
     * Null until setPredictIncome is called. While it is null, refreshTabs changes only the tab
     * selection and leaves the figures as bindViews set them.
     */
    private PredictIncome withdrawInfo;

    public DataFloorAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, int floorType) {
        // The floor carries no bean of its own, so its figures come only from withdrawInfo.
        super(null);
        this.floorAdapter = adapter;
        this.activity = activity;
        this.floorType = floorType;
    }

    @Override
    public void getItemView() {

    }

    /**
     * 设置收益数据并刷新本楼层
     */
    public void setPredictIncome(PredictIncome withdrawInfo) {
        if (PatchProxy.proxy(new Object[]{withdrawInfo}, this, changeQuickRedirect, false, 19888, new Class[]{PredictIncome.class}, Void.TYPE).isSupported)
            return;
        // The data is stored before notifying, so the rebind that notifyItemChanged triggers reads
        // the new data in refreshTabs.
        this.withdrawInfo = withdrawInfo;
        // findWithdrawPosition returns the index of the first DataFloorAdapter in the shared
        // adapter's items, or -1 when there is none.
        floorAdapter.notifyItemChanged(findWithdrawPosition());
    }

    @Override
    public int getViewType() {
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 19889, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        // Inflates mine_floor_data with no parent and wraps the result in a FloorViewHolder.
        return proxy.isSupported ? (FloorViewHolder) proxy.result : new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_data, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 19890, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Every bind runs bindViews again, so the views, the zero values and the listeners are set
        // afresh for the holder being bound.
        bindViews(holder);
    }

    /**
     * Kept across binds. A rebind after setPredictIncome therefore keeps the tab the user last
     * chose; the first bind starts on TAB_TODAY.
     */
    private int selectedTab = TAB_TODAY;
    /**
     * Assigned in bindViews from the holder being bound, then read by refreshTabs and the tab
     * listeners.
     */
    private TextView todayTv, yesterdayTv, thisMonthTv, lastMonthTv;
    private TextView clickCountTv;
    private TextView paymentCountTv;
    private TextView dealCountTv;
    private TextView revenueTv;
    private TextView dealMoneyTv;
    /**
     * Values 0 to 3 select the branches of both switches in refreshTabs.
     */
    private static final int TAB_TODAY = 0;
    private static final int TAB_YESTERDAY = 1;
    private static final int TAB_THIS_MONTH = 2;
    private static final int TAB_LAST_MONTH = 3;

    private void bindViews(FloorViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 19891, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported)
            return;
        LinearLayout orderLay = (LinearLayout) holder.findView(R.id.order_lay);
        todayTv = (TextView) holder.findView(R.id.today_tv);
        yesterdayTv = (TextView) holder.findView(R.id.yesterday_tv);
        thisMonthTv = (TextView) holder.findView(R.id.this_month_tv);
        lastMonthTv = (TextView) holder.findView(R.id.last_month_tv);
        clickCountTv = (TextView) holder.findView(R.id.number_of_click_tv);
        paymentCountTv = (TextView) holder.findView(R.id.number_of_payments_tv);
        dealCountTv = (TextView) holder.findView(R.id.deal_mun_tv);
        revenueTv = (TextView) holder.findView(R.id.estimated_revenue_tv);
        dealMoneyTv = (TextView) holder.findView(R.id.deal_num_money_tv);
        // Shows 0.00 amounts before any data arrives. refreshTabs resets them again whenever
        // withdrawInfo is set.
        revenueTv.setText(PriceSpanUtils.createAmountPrice(activity, "0.00", R.dimen.android_public_textsize_13sp));
        dealMoneyTv.setText(PriceSpanUtils.createAmountPrice(activity, "0.00", R.dimen.android_public_textsize_13sp));
        // Applies the price typeface to all five figure views.
        CommonUtil.setPriceTypeface(activity, clickCountTv);
        CommonUtil.setPriceTypeface(activity, paymentCountTv);
        CommonUtil.setPriceTypeface(activity, dealCountTv);
        CommonUtil.setPriceTypeface(activity, revenueTv);
        CommonUtil.setPriceTypeface(activity, dealMoneyTv);

        // Tapping the order area records a click through StatisticsUtil with a CommodityDetail
        // holding fixed codes, then opens the current-time order screen through ActivityNavigator.
        orderLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19894, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                CommodityDetail commodity = new CommodityDetail();
                commodity.setCommodityCode("avGWAQAaAA");
                commodity.setSupplierCode("grxx");
                commodity.setCommodityName("ddmx");
                StatisticsUtil.trackBeanClick(commodity);
                new ActivityNavigator(activity).goToCurrentTimeOrder();
            }
        });
        // Runs before the tab listeners are set, so the stored selectedTab, and any stored data,
        // show on this holder at once.
        refreshTabs();
        todayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19895, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                // A tap on the tab that is already selected does nothing. Otherwise selectedTab
                // changes and refreshTabs redraws the selection and the figures. The other three
                // tabs follow the same rule.
                if (!todayTv.isSelected()) {
                    selectedTab = TAB_TODAY;
                    refreshTabs();
                }
            }
        });
        yesterdayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19896, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (!yesterdayTv.isSelected()) {
                    selectedTab = TAB_YESTERDAY;
                    refreshTabs();
                }
            }
        });
        thisMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19897, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (!thisMonthTv.isSelected()) {
                    selectedTab = TAB_THIS_MONTH;
                    refreshTabs();
                }
            }
        });
        lastMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19898, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (!lastMonthTv.isSelected()) {
                    selectedTab = TAB_LAST_MONTH;
                    refreshTabs();
                }
            }
        });
    }

    private void refreshTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19892, new Class[0], Void.TYPE).isSupported)
            return;
        // All four tabs are cleared first, so after the switch exactly one is selected for values
        // 0 to 3, and none for any other value.
        todayTv.setSelected(false);
        yesterdayTv.setSelected(false);
        thisMonthTv.setSelected(false);
        lastMonthTv.setSelected(false);
        switch (selectedTab) {
            case TAB_TODAY:
                todayTv.setSelected(true);
                break;
            case TAB_YESTERDAY:
                yesterdayTv.setSelected(true);
                break;
            case TAB_THIS_MONTH:
                thisMonthTv.setSelected(true);
                break;
            case TAB_LAST_MONTH:
                lastMonthTv.setSelected(true);
                break;
        }
        // Without income data only the tab selection changes, and the figures keep their current
        // text.
        if (withdrawInfo == null)
            return;
        CommissionStats data = null;
        // Picks the CommissionStats for the selected period. A value outside 0 to 3 leaves data
        // null.
        switch (selectedTab) {
            case TAB_TODAY:
                todayTv.setSelected(true);
                data = withdrawInfo.getTodayIncome();
                break;
            case TAB_YESTERDAY:
                yesterdayTv.setSelected(true);
                data = withdrawInfo.getYesterdayIncome();
                break;
            case TAB_THIS_MONTH:
                thisMonthTv.setSelected(true);
                data = withdrawInfo.getThisMonthIncome();
                break;
            case TAB_LAST_MONTH:
                lastMonthTv.setSelected(true);
                data = withdrawInfo.getLastMonthIncome();
                break;
        }
        // All five figures are reset to zero before filling, so numbers from the previously
        // selected tab never remain.
        clickCountTv.setText("0");
        paymentCountTv.setText("0");
        dealCountTv.setText("0");
        revenueTv.setText(PriceSpanUtils.createAmountPrice(activity, "0.00", R.dimen.android_public_textsize_13sp));
        dealMoneyTv.setText(PriceSpanUtils.createAmountPrice(activity, "0.00", R.dimen.android_public_textsize_13sp));
        // A period with no stats keeps the zeros just set.
        if (data == null)
            return;
        // Each figure is replaced only when its value is non-empty. An empty value leaves the zero
        // set above.
        if (!TextUtils.isEmpty(data.getClickCount()))
            clickCountTv.setText(data.getClickCount());
        if (!TextUtils.isEmpty(data.getPayOrderCount()))
            paymentCountTv.setText(data.getPayOrderCount());
        if (!TextUtils.isEmpty(data.getDealOrderCount()))
            dealCountTv.setText(data.getDealOrderCount());
        // Commission strings are formatted by PriceSpanUtils.createAmountPrice at the same 13sp
        // size as the zero placeholders.
        if (!TextUtils.isEmpty(data.getPayOrderCommission()))
            revenueTv.setText(PriceSpanUtils.createAmountPrice(activity, data.getPayOrderCommission(), R.dimen.android_public_textsize_13sp));
        if (!TextUtils.isEmpty(data.getDealOrderCommission()))
            dealMoneyTv.setText(PriceSpanUtils.createAmountPrice(activity, data.getDealOrderCommission(), R.dimen.android_public_textsize_13sp));
    }


    /**
     * 查找本楼层在列表中第一次出现的位置，找不到返回 -1
     */
    private int findWithdrawPosition() {
        // When the proxy reports isSupported, its result is used as the position.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19893, new Class[0], Integer.TYPE);
        if (proxy.isSupported)
            return (int) proxy.result;
        // Scans the shared adapter's items in order. Null entries are skipped, and a null list
        // gives -1.
        List<BaseFloorCell> items = floorAdapter.getItems();
        if (items != null)
            for (int i = 0; i < items.size(); i++) {
                BaseFloorCell item = items.get(i);
                if (item == null) {
                    continue;
                }
                // Matches by type, not identity. If two DataFloorAdapter items exist, the first
                // one's index is returned even when this instance is the second.
                if (item instanceof DataFloorAdapter) {
                    return i;
                }
            }
        return -1;
    }
}
