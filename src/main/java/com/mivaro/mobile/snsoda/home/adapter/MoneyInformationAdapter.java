/*
 * Shows a promotion summary floor with a click count, a payment count and two amounts; four tabs
 * switch it between today, yesterday, seven-day and thirty-day figures. bindViewHolder stores the
 * bound holder in a field, routes every tab and the summary area to onClick, and caches the data
 * as a ReportEntity. onClick and showSummary then read those two fields, so they work only after a
 * bind. Selection lives on the tab views themselves, which lets onClick skip a tap on the tab that
 * is already selected. Each tab change, the see-all entry and the summary area send statistics
 * through StatisticsUtil before acting.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.ProceedFragmentNew;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.interfaces.IExplanationOfNameListener;
import com.mivaro.mobile.snsoda.report.bean.ReportEntity;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

public class MoneyInformationAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {
    /**
     * Supplies the user service, toasts and the activity for navigation from the click handlers.
     */
    private ProceedFragmentNew fragment;
    /**
     * Time of the latest tap on the summary area, whether or not that tap opened the page.
     */
    private long lastClickTime;
    /**
     * Built once when the class loads, from the base URL in UrlConfig at that moment.
     */
    private static final String EFFECT_OVERVIEW_URL = UrlConfig.sumfsUrl + "staticRes/web/effectOverview/index.html";
    /**
     * The holder from the latest bind; onClick, refreshSelection and showSummary all write to its
     * views.
     */
    private MoneyInfoHolder holder;
    private IExplanationOfNameListener explanationListener;
    /**
     * Selects the view type returned by getViewType.
     */
    private int floorType;

    public MoneyInformationAdapter(Activity activity, ProceedFragmentNew fragment, BaseBean data,
                                   FloorAdapter<BaseFloorCell> floorAdapter, IExplanationOfNameListener explanationListener, int floorType) {
        super(data);
        // activity and floorAdapter are fields inherited from BaseFloorCell, and data is set by
        // the super call.
        this.activity = activity;
        this.fragment = fragment;
        this.floorType = floorType;
        this.floorAdapter = floorAdapter;
        this.explanationListener = explanationListener;

    }

    @Override
    public int getViewType() {
        // Scales the floor type so that distinct floor types give distinct view types; for
        // example, floor type 3 gives 3000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        MoneyInfoHolder itemViewHolder = new MoneyInfoHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.money_information, parent, false));
        return itemViewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder itemViewHolder, int position) {
        // Guards the cast below; a holder of any other type is left as it is.
        if (!(itemViewHolder instanceof MoneyInfoHolder)) {
            return;
        }
        // Replaces the stored holder, so after recycling, clicks and summaries update only the
        // most recently bound views.
        holder = (MoneyInfoHolder) itemViewHolder;
        holder.layoutSpreadData.setOnClickListener(this);
        holder.todayTab.setOnClickListener(this);
        holder.yesterdayTab.setOnClickListener(this);
        holder.sevenDayTab.setOnClickListener(this);
        holder.thirtyDayTab.setOnClickListener(this);
        holder.seeAllTab.setOnClickListener(this);


        // Every bind resets the tabs to today. At this point reportEntity still holds the value
        // from the previous bind (null on the first), and the block below renders again from the
        // new data.
        refreshSelection();

        // Only ReportEntity data fills the summary and wires the income explanation; for any other
        // data, the reset above is all that shows.
        if (null != data && data instanceof ReportEntity) {
            reportEntity = (ReportEntity) data;
            if (reportEntity.getToday() != null) {
                showSummary(reportEntity.getToday().getClickNumber(), "",
                        reportEntity.getToday().getPaymentNumber(), reportEntity.getToday().getTransactionIncome());
            } else {
                showSummary("", "", "", "");
            }
            // Tapping the estimated income block asks the listener to show the title and
            // explanation strings for that figure.
            holder.estimateIncomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    explanationListener.onExplanation(activity.getString(R.string.act_report_order_month_estimate_income),
                            activity.getString(R.string.act_report_order_month_estimate_income_explain));
                }
            });
            // Sends a statistics event on each bind that has report data, using the same detail
            // the today tab uses.
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("apIM4fAaaa").setSupplierCode("tgsj").setCommodityName("jr").build(), false);
        }
    }

    /**
     * Mirrors the today case in onClick, but without its statistics and without the
     * already-selected check.
     */
    private void refreshSelection() {
        holder.todayTab.setSelected(true);
        holder.yesterdayTab.setSelected(false);
        holder.sevenDayTab.setSelected(false);
        holder.thirtyDayTab.setSelected(false);
        if (reportEntity != null && reportEntity.getToday() != null) {
            showSummary(reportEntity.getToday().getClickNumber(), "",
                    reportEntity.getToday().getPaymentNumber(), reportEntity.getToday().getTransactionIncome());
        } else {
            showSummary("", "", "", "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_spread_data:
                // The click is tracked before the time check, so taps that are ignored are still
                // counted.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("tgsj").setCommodityName("gdsj").build());
                // ignore repeated taps within two seconds
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    // If no user info is cached, it is queried first and the page opens only on
                    // success; a failed query shows a network error toast instead.
                    if (null == fragment.getUserService().getUserInfo()) {
                        fragment.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                            @Override
                            public void onQuerySuccess(UserInfo info) {
                                new ActivityNavigator(fragment.getActivity()).goToWebViewWithBackground(EFFECT_OVERVIEW_URL);
                            }

                            @Override
                            public void onQueryFail(int statusCode, String msg) {
                                fragment.displayToast(R.string.network_error_title);
                            }
                        });
                    } else {
                        new ActivityNavigator(fragment.getActivity()).goToWebViewWithBackground(EFFECT_OVERVIEW_URL);
                    }
                }
                // Set after every tap, accepted or not, so taps that come less than two seconds
                // apart keep deferring. Example: taps at 0, 1500 and 3000 ms open the page only at
                // 0, because each later gap is 1500 ms.
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.today:
                // Acting only when the tab is not already selected stops repeated taps from
                // tracking and rendering again. Each period case tracks a click, selects only its
                // own tab, shows that period's figures (or zeros when they are absent), then sends
                // the same detail as an event.
                if (!holder.todayTab.isSelected()) {
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").
                            setSupplierCode("tgsj").setCommodityName("jr").build();
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    holder.todayTab.setSelected(true);
                    holder.yesterdayTab.setSelected(false);
                    holder.sevenDayTab.setSelected(false);
                    holder.thirtyDayTab.setSelected(false);

                    if (reportEntity != null && reportEntity.getToday() != null) {
                        showSummary(reportEntity.getToday().getClickNumber(), "",
                                reportEntity.getToday().getPaymentNumber(), reportEntity.getToday().getTransactionIncome());
                    } else {
                        showSummary("", "", "", "");
                    }
                    StatisticsUtil.trackBeanEvent(commodityDetail, false);
                }
                break;
            case R.id.yesterday:
                if (!holder.yesterdayTab.isSelected()) {
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").
                            setSupplierCode("tgsj").setCommodityName("zr").build();
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    holder.todayTab.setSelected(false);
                    holder.yesterdayTab.setSelected(true);
                    holder.sevenDayTab.setSelected(false);
                    holder.thirtyDayTab.setSelected(false);

                    // Yesterday's figures come from getYesterday; as in the other cases, the
                    // second argument is empty.
                    if (reportEntity != null && reportEntity.getYesterday() != null) {
                        showSummary(reportEntity.getYesterday().getClickNumber(), "",
                                reportEntity.getYesterday().getPaymentNumber(), reportEntity.getYesterday().getTransactionIncome());
                    } else {
                        showSummary("", "", "", "");
                    }
                    StatisticsUtil.trackBeanEvent(commodityDetail, false);
                }
                break;
            case R.id.seven_day:
                if (!holder.sevenDayTab.isSelected()) {
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").
                            setSupplierCode("tgsj").setCommodityName("jqr").build();
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    holder.todayTab.setSelected(false);
                    holder.yesterdayTab.setSelected(false);
                    holder.sevenDayTab.setSelected(true);
                    holder.thirtyDayTab.setSelected(false);

                    if (reportEntity != null && reportEntity.getSevenDays() != null) {
                        showSummary(reportEntity.getSevenDays().getClickNumber(), "",
                                reportEntity.getSevenDays().getPaymentNumber(), reportEntity.getSevenDays().getTransactionIncome());
                    } else {
                        showSummary("", "", "", "");
                    }
                    StatisticsUtil.trackBeanEvent(commodityDetail, false);
                }
                break;
            case R.id.thirty_day:
                if (!holder.thirtyDayTab.isSelected()) {
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").
                            setSupplierCode("tgsj").setCommodityName("jssr").build();
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    holder.todayTab.setSelected(false);
                    holder.yesterdayTab.setSelected(false);
                    holder.sevenDayTab.setSelected(false);
                    holder.thirtyDayTab.setSelected(true);

                    if (reportEntity != null && reportEntity.getThirtyDays() != null) {
                        showSummary(reportEntity.getThirtyDays().getClickNumber(), "",
                                reportEntity.getThirtyDays().getPaymentNumber(), reportEntity.getThirtyDays().getTransactionIncome());
                    } else {
                        showSummary("", "", "", "");
                    }
                    StatisticsUtil.trackBeanEvent(commodityDetail, false);
                }
                break;
            // Opens the order screen for the current time without changing the tab selection.
            case R.id.rl_see_all:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("jrdd").setCommodityName("ckqb").build());
                new ActivityNavigator(fragment.getActivity()).goToCurrentTimeOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Sets fake bold on the view's paint, which thickens the strokes without needing a bold font.
     */
    private void applyBoldStyle(TextView textView) {
        android.text.TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    /**
     * A non-static inner class, so its constructor can use the outer activity and applyBoldStyle.
     */
    public class MoneyInfoHolder extends FloorViewHolder {

        private final View layoutSpreadData;
        private final View todayTab;
        private final View yesterdayTab;
        private final View sevenDayTab;
        private final View thirtyDayTab;
        private final View seeAllTab;
        private TextView clickCountView;
        private TextView payCountView;
        private TextView estimateIncomeView;
        private final TextView amountToPayView;
        private LinearLayout clickCountLayout;
        private LinearLayout amountToPayLayout;
        private LinearLayout payCountLayout;
        private LinearLayout estimateIncomeLayout;

        public MoneyInfoHolder(View inflate) {
            super(inflate);
            layoutSpreadData = inflate.findViewById(R.id.layout_spread_data);
            todayTab = inflate.findViewById(R.id.today);
            yesterdayTab = inflate.findViewById(R.id.yesterday);
            sevenDayTab = inflate.findViewById(R.id.seven_day);
            thirtyDayTab = inflate.findViewById(R.id.thirty_day);
            seeAllTab = inflate.findViewById(R.id.rl_see_all);
            clickCountView = (TextView) inflate.findViewById(R.id.tv_fragment_proceed_click_event_counts);
            payCountView = (TextView) inflate.findViewById(R.id.tv_fragment_proceed_pay_event_counts);
            estimateIncomeView = (TextView) inflate.findViewById(R.id.act_proceed_month_estimate_income);
            amountToPayView = (TextView) inflate.findViewById(R.id.amount_to_pay);
            clickCountLayout = (LinearLayout) inflate.findViewById(R.id.fragment_proceed_click_event_counts_lay);
            amountToPayLayout = (LinearLayout) inflate.findViewById(R.id.amount_to_pay_lay);
            payCountLayout = (LinearLayout) inflate.findViewById(R.id.fragment_proceed_pay_event_counts_lay);
            estimateIncomeLayout = (LinearLayout) inflate.findViewById(R.id.act_proceed_month_estimate_income_lay);
            // All four figures get fake bold and the price typeface.
            applyBoldStyle(clickCountView);
            applyBoldStyle(payCountView);
            applyBoldStyle(estimateIncomeView);
            applyBoldStyle(amountToPayView);
            CommonUtil.setPriceTypeface(activity, clickCountView);
            CommonUtil.setPriceTypeface(activity, payCountView);
            CommonUtil.setPriceTypeface(activity, estimateIncomeView);
            CommonUtil.setPriceTypeface(activity, amountToPayView);
        }
    }

    /**
     * The parameters map in order to click count, amount to pay, payment count and estimated
     * income. The calls in this class pass the period's transaction income as the fourth and an
     * empty string as the second, so amount to pay shows 0.00. TextUtils.isEmpty treats null and
     * "" alike, so a missing count shows "0" and a missing amount is formatted from "0.00". holder
     * must already be set by a bind.
     */
    public void showSummary(String clickNumber, String transactionIncome, String paymentNumber, String monthSumEarn) {
        if (!TextUtils.isEmpty(clickNumber)) {
            holder.clickCountView.setText( clickNumber);
        } else {
            holder.clickCountView.setText("0");
        }
        if (!TextUtils.isEmpty(transactionIncome)) {
            holder.amountToPayView.setText(PriceSpanUtils.createAmountPrice(activity,transactionIncome,R.dimen.android_public_textsize_11sp));
        } else {
            holder.amountToPayView.setText(PriceSpanUtils.createAmountPrice(activity,"0.00",R.dimen.android_public_textsize_11sp));
        }
        if (!TextUtils.isEmpty(paymentNumber)) {
            holder.payCountView.setText( paymentNumber);
        } else {
            holder.payCountView.setText("0");
        }
        if (!TextUtils.isEmpty(monthSumEarn)) {
            holder.estimateIncomeView.setText(PriceSpanUtils.createAmountPrice(activity,monthSumEarn,R.dimen.android_public_textsize_11sp));
        } else {
            holder.estimateIncomeView.setText(PriceSpanUtils.createAmountPrice(activity,"0.00",R.dimen.android_public_textsize_11sp));
        }
    }

    @Override
    public void getItemView() {

    }

    /**
     * Refreshed from data on each bind and read by the tab clicks.
     */
    private ReportEntity reportEntity;
    /**
     * Replaces only data; the summary changes on the next bind, which copies data into
     * reportEntity.
     */
    public void setReportEntity(ReportEntity entity) {
        data = entity;
    }

}
