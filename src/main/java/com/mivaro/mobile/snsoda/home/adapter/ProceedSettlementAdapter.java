/*
 * A home-page floor cell that shows this month's and last month's settlement income from a
 * ReportEntity and reacts to taps. createViewHolder inflates the money_proceed layout into a
 * ProceedHolder. bindViewHolder formats both amounts in bold and attaches listeners that pass
 * title and explanation strings to the IExplanationOfNameListener. It also records an exposure
 * statistic. A tap on the settlement area reaches this class's onClick, which records a click
 * statistic and routes to a page under UrlConfig.indexPathUrl. setReport swaps the data shown on
 * the next bind.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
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

/**
 * 首页-我的收益-结算
 *
 */
public class ProceedSettlementAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    private int floorIndex;
    /**
     * Receives a title and explanation pair from each month row's click listener.
     */
    private IExplanationOfNameListener nameListener;

    /**
     * 构造函数
     *
     * @param pfn
     */
    public ProceedSettlementAdapter(Activity activity, ProceedFragmentNew pfn, BaseBean data,
                                    FloorAdapter<BaseFloorCell> floorAdapter,
                                    IExplanationOfNameListener nameListener, int floorIndex) {
        // data goes to BaseFloorCell, and activity and floorAdapter are assigned to inherited
        // fields; activity must be set before createViewHolder because ProceedHolder reads it.
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.floorAdapter = floorAdapter;
        this.nameListener = nameListener;
    }

    @Override
    public int getViewType() {
        // The type scales with the floor index, so floorIndex 3 gives 3000 and cells on different
        // floors report different view types.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 17629, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // Inflated without attaching, leaving the hosting adapter to add the item view.
        return new ProceedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.money_proceed, parent, false));
    }

    /**
     * Cached by bindViewHolder; both reflect the most recent successful bind only.
     */
    private ProceedHolder holder;
    private ReportEntity report;

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 17630, new Class[]{FloorViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Holders of any other type are ignored, so a mismatched view type leaves the item
        // unbound.
        if (!(holder instanceof ProceedHolder)) {
            return;
        }
        // Anything other than a ReportEntity, including null, leaves the holder unbound.
        if (data != null && data instanceof ReportEntity) {
            report = (ReportEntity) data;
            this.holder = (ProceedHolder) holder;
            // The settlement row routes to this cell's onClick, which switches on the view ID.
            this.holder.settlementLayout.setOnClickListener(this);
            // Both amounts are formatted by PriceSpanUtils with the 13sp dimension and then drawn
            // fake bold.
            this.holder.thisMonthIncome.setText(PriceSpanUtils.createAmountPrice(activity,
                    report.getThisMonthSettlementEstimatedIncome(), R.dimen.android_public_textsize_13sp));
            setBoldText(this.holder.thisMonthIncome);
            this.holder.lastMonthIncome.setText(PriceSpanUtils.createAmountPrice(activity,
                    report.getLastMonthSettlementEstimatedIncome(), R.dimen.android_public_textsize_13sp));
            setBoldText(this.holder.lastMonthIncome);
            // New listeners are attached on each bind, replacing those from earlier binds on a
            // recycled holder.
            this.holder.thisMonthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17637, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    nameListener.onExplanation(activity.getString(R.string.act_proceeds_this_month_new),
                            activity.getString(R.string.act_proceeds_this_month_new_explain));
                }
            });
            this.holder.lastMonthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17638, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    nameListener.onExplanation(activity.getString(R.string.act_proceeds_last_month_new),
                            activity.getString(R.string.act_proceeds_last_month_new_explain));
                }
            });

            // This exposure record is sent on every successful bind, so rebinding the same cell
            // sends it again.
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("apIM4fAaaa")
                    .setSupplierCode("yjjs")
                    .setCommodityName("jsmx")
                    .build(), false);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17631, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            // Only the settlement row is handled, and other IDs fall through with no effect; the
            // click record uses the same builder values as the exposure record in bindViewHolder
            // and is sent before routing.
            case R.id.layout_proceed_settlement:
                //埋点
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("apIM4fAaaa")
                        .setSupplierCode("yjjs")
                        .setCommodityName("jsmx")
                        .build());
                // The target is UrlConfig.indexPathUrl with a fixed, URL-encoded page path
                // appended.
                PageRouter.getInstance().homeBtnForward(UrlConfig.indexPathUrl +
                        "=pages%2FbillDetail%2Findex");
                break;
        }
    }

    @Override
    public void getItemView() {
        //空方法，在createViewHolder方法中获取itemView
    }

    /**
     * 设置字重
     *
     * @param textView 比如金额
     */
    private void setBoldText(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, patchRedirect, false, 17636, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fake bold thickens whatever typeface is in use through its Paint, so it combines with
        // the price typeface set in ProceedHolder.
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * 首页-我的收益-结算ViewHolder
     *
     */
    public class ProceedHolder extends FloorViewHolder {
        /**
         * All views are looked up once in the constructor, and the two income TextViews also get
         * the price typeface there.
         */
        private final RelativeLayout settlementLayout;
        private TextView thisMonthIncome;
        private TextView lastMonthIncome;
        private LinearLayout commissionLayout;
        private LinearLayout thisMonthLayout, lastMonthLayout;

        public ProceedHolder(View itemView) {
            super(itemView);
            settlementLayout = (RelativeLayout) itemView.findViewById(R.id.layout_proceed_settlement);
            thisMonthIncome = (TextView) itemView.findViewById(R.id.proceed_order_this_month_settlement_income);
            lastMonthIncome = (TextView) itemView.findViewById(R.id.proceed_order_last_month_settlement_income);
            commissionLayout = (LinearLayout) itemView.findViewById(R.id.commission_settlement_lay);
            thisMonthLayout = (LinearLayout) itemView.findViewById(R.id.act_proceeds_this_month_new_lay);
            lastMonthLayout = (LinearLayout) itemView.findViewById(R.id.act_proceeds_last_month_new_lay);

            // Reads the enclosing cell's activity field, so holders must be created by a cell
            // whose activity is already set.
            CommonUtil.setPriceTypeface(activity, thisMonthIncome);
            CommonUtil.setPriceTypeface(activity, lastMonthIncome);
        }
    }

    /**
     * Replaces the bound data; the views change only when bindViewHolder runs again, and a null
     * value is accepted but then skipped by the ReportEntity check.
     */
    public void setReport(ReportEntity report) {
        this.data = report;
    }
}
