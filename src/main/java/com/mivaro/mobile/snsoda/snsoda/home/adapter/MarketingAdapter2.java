/*
 * Renders one marketing block that holds two panels, each filled from its own asynchronous
 * commodity request. setFloorData supplies the per-panel tag entries and setAreaIndex the area
 * number; both should be set before binding, because bindViewHolder reads marketingList and the
 * click handlers build URLs from areaIndex. Binding stores the two panel views in fields, starts
 * one CategoryCommodityTask for each of the first two entries, and records exposure events whose
 * commodity name depends on the "fullEightWeek" preference. Each successful response goes through
 * applyResult into fillMarketingViews, which writes titles, colours, images and earning labels,
 * and then gets a click listener that routes to a page and records a click event.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.base.utils.ActivityUtils;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.snsoda.home.model.ItemTagGroup;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.PromotionCommoditiesTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

/**
 * @Desc 营销区布局
 */

public class MarketingAdapter2 extends BaseVLayoutAdapter {

    /**
     * Panel views for index 0 and 1, looked up again on every bind; getMarketingView maps an index
     * to one of them and returns null for any other index.
     */
    private View marketingView1;
    private View marketingView2;
    /**
     * Context kept from the constructor and used for the price typeface and image loading, while
     * inflation and dip conversion use the inherited context.
     */
    private Context context2;

    /**
     * Never reassigned, so every request sends "1" as its width string, paired with a height of
     * "10".
     */
    private int floorIndex = 1;

    /**
     * 营销配置
     */
    List<ItemTagGroup.ItemTags> marketingList;
    /**
     * Area position written into the routed page URL as areaIndex; it stays 0 until setAreaIndex
     * is called.
     */
    private int areaIndex;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from inflateHolder through onCreateViewHolder.
        bindViewHolder((MarketingHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public MarketingAdapter2(Context context, int viewType) {
        super(context, viewType);
        this.context2 = context;
    }

    /**
     * Replaces the panel configuration: entry i drives panel i, and entries past index 1 start no
     * request. A null market throws here, and a null item list makes binding start no requests.
     */
    public void setFloorData(ItemTagGroup market) {
        marketingList = market.getItems();
    }

    public void setAreaIndex(int index) {
        this.areaIndex = index;
    }

    /**
     * Single-item layout with a 6dp top margin, converted to pixels for the current screen
     * density.
     */
    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.SingleLayoutHelper mLayoutHelper =
                new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        mLayoutHelper.setMarginTop(DensityUtils.dip2px(context, 6.0F));
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // One item, because both panels live inside a single inflated layout.
        return 1;
    }

    public MarketingHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_testb_new, parent, false);
        return new MarketingHolder(itemView);
    }

    /**
     * The panel views are read from the holder on each bind, so responses that arrive later write
     * into the views of the holder bound most recently.
     */
    public void bindViewHolder(MarketingHolder holder, int position) {


        marketingView1 = holder.itemView.findViewById(R.id.marketing_1);
        marketingView2 = holder.itemView.findViewById(R.id.marketing_2);

        // Each of the first two entries sends its category id (getIdDesc) and its position; the
        // position later picks the panel that receives the response and the error code that is
        // reported.
        if (marketingList != null && marketingList.size() > 0) {
            for (int i = 0; i < marketingList.size(); i++) {
                if (i < 2) {
                    loadMarketingData(marketingList.get(i).getIdDesc(), Integer.toString(floorIndex), Integer.toString(10), "HomeQianMarketAdapter", i);
                }
            }
        }

        // Exposure events: the first one is named yxw1 when fullEightWeek is unset and yxw3 when
        // it is set, and an yxw2 event follows on every bind.
        if (!PreferenceUtils.getBoolean("fullEightWeek", false)) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AW0lBCAaAa")
                    .setSupplierCode("yxzq1")
                    .setCommodityName("yxw1")
                    .build(), false);
        } else {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AW0lBCAaAa")
                    .setSupplierCode("yxzq1")
                    .setCommodityName("yxw3")
                    .build(), false);
        }
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AW0lBCAaAa")
                .setSupplierCode("yxzq1")
                .setCommodityName("yxw2")
                .build(), false);
    }


    /**
     * Starts one asynchronous commodity request. The listener captures index, so the response
     * lands in the matching panel. A failed response, or one whose data is not
     * CategoryCommodities, is dropped and the panel keeps its previous content.
     */
    public void loadMarketingData(String categoryId, final String width, final String height, final String tag, final int index) {
        CategoryCommodityTask mCategoryCommodityTask = new CategoryCommodityTask(categoryId, width, height);
        mCategoryCommodityTask.setTag(tag);
        mCategoryCommodityTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Exposure reporting runs before the success check, so failed and empty responses
                // can still be reported.
                if (task instanceof PromotionCommoditiesTask) {
                    trackExposure((PromotionCommoditiesTask) task, result, index);
                }
                if (!result.isSuccess()) {
                    return;
                }
                if (!(result.getData() instanceof CategoryCommodities)) {
                    return;
                }

                CategoryCommodities categoryCommodities = (CategoryCommodities) result.getData();
                applyResult(index, categoryCommodities);

            }
        });
        mCategoryCommodityTask.execute();
    }

    /**
     * Reports a failed or empty first-page response to ErrorReporter. The event code depends on
     * the fullEightWeek flag (eightIn when unset, eightOut when set) and on the panel index. For
     * example, with the flag unset, index 1 and a failed response give
     * home_cms_yxzq1_eightIn_fail_2. A failure takes precedence over blank data, so a failed
     * response is reported once, and indexes other than 0 and 1 report nothing.
     */
    private void trackExposure(PromotionCommoditiesTask task, SuningNetResult result, int index) {
        if (task == null || result == null) {
            return;
        }
        // Nothing is reported when the context does not resolve to an Activity or the task is not
        // on its first page.
        Activity activity = ActivityUtils.getActivity(this.context);
        if (!task.isFirstPage() || activity == null) {
            return;
        }
        boolean eightInWeek = !PreferenceUtils.getBoolean("fullEightWeek", false);
        boolean fail = !result.isSuccess();
        boolean blank = !(result.getData() instanceof CategoryCommodities);
        if (eightInWeek) {
            if (index == 0) {
                if (fail) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightIn_fail_1", "老人首页_营销专区一_楼层1(8周内)_失败");
                } else if (blank) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightIn_space_1", "老人首页_营销专区一_楼层1(8周内)_空数据");
                }
            } else if (index == 1) {
                if (fail) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightIn_fail_2", "老人首页_营销专区一_楼层2(8周内)_失败");
                } else if (blank) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightIn_space_2", "老人首页_营销专区一_楼层2(8周内)_空数据");
                }
            }
        } else {
            if (index == 0) {
                if (fail) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightOut_fail_1", "老人首页_营销专区一_楼层1(超过8周)_失败");
                } else if (blank) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightOut_space_1", "老人首页_营销专区一_楼层1(超过8周)_空数据");
                }
            } else if (index == 1) {
                if (fail) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightOut_fail_2", "老人首页_营销专区一_楼层2(超过8周)_失败");
                } else if (blank) {
                    ErrorReporter.report(activity, task.getUrl(), "home_cms_yxzq1_eightOut_space_2", "老人首页_营销专区一_楼层2(超过8周)_空数据");
                }
            }
        }
    }

    /**
     * Called from the network listener with a response already checked to be CategoryCommodities;
     * it hands the commodity list on for rendering and click wiring.
     */
    public void applyResult(int index, CategoryCommodities categoryCommodities) {
        bindMarketingItems(index, categoryCommodities.getCommodities());
    }

    /**
     * Fills the panel first and then attaches its listener. index must be 0 or 1 here, because
     * getMarketingView returns null for any other value.
     */
    private void bindMarketingItems(final int index, final List<CouponInfo> couponInfos) {
        fillMarketingViews(index, couponInfos);
        getMarketingView(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Panel 0 routes to a fixed coupon page when fullEightWeek is unset, and otherwise
                // to a category page built from its tag entry. Panel 1 always routes to the
                // category page, and only its click event name (yxw2 or yxw3) changes with the
                // flag.
                if (index == 0) {
                    if (!PreferenceUtils.getBoolean("fullEightWeek", false)) {
                        AdRouter.getInstance().route("https://union.shop.example/union-assets/web/newUserCoupon/index.html");
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("AW0lBCAaAa")
                                .setSupplierCode("yxzq1")
                                .setCommodityName("yxw1")
                                .build());
                    } else {
                        ItemTagGroup.ItemTags tags = marketingList.get(index);
                        // Example: idName T1, idDesc C9, areaIndex 2 and index 0 append
                        // templateId=T1&categoryId=C9&areaIndex=2&areaItemIndex=0 after
                        // adTypeCode=4007.
                        String pageUrl = "https://m.shop.example?adTypeCode=4007&templateId=" + tags.getIdName() + "&categoryId=" + tags.getIdDesc() + "&areaIndex=" + areaIndex + "&areaItemIndex=" + index;

                        AdRouter.getInstance().route(pageUrl);

                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("AW0lBCAaAa")
                                .setSupplierCode("yxzq1")
                                .setCommodityName("yxw2")
                                .build());
                    }
                } else {
                    if (!PreferenceUtils.getBoolean("fullEightWeek", false)) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("AW0lBCAaAa")
                                .setSupplierCode("yxzq1")
                                .setCommodityName("yxw2")
                                .build());
                    } else {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("AW0lBCAaAa")
                                .setSupplierCode("yxzq1")
                                .setCommodityName("yxw3")
                                .build());
                    }

                    ItemTagGroup.ItemTags tags = marketingList.get(index);
                    String pageUrl = "https://m.shop.example?adTypeCode=4007&templateId=" + tags.getIdName() + "&categoryId=" + tags.getIdDesc() + "&areaIndex=" + areaIndex + "&areaItemIndex=" + index;

                    AdRouter.getInstance().route(pageUrl);
                }
            }
        });
    }

    /**
     * Writes the tag entry's title, subtitle and colours, plus up to two commodity images with
     * earning labels, into one panel. Colour strings are parsed inside empty catch blocks, so an
     * unparsable colour leaves the colour the view already had. With no tag entry (a null list or
     * an index past its end), all tag-driven text is skipped but the commodities are still shown.
     */
    private void fillMarketingViews(int index, final List<CouponInfo> couponInfos) {

        View marketingView = getMarketingView(index);
        if (marketingView == null) {
            return;
        }

        ImageView marketing_title_img = (ImageView) marketingView.findViewById(R.id.marketing_title_img);
        TextView marketing_title = (TextView) marketingView.findViewById(R.id.marketing_title);
        TextView marketing_sub_title = (TextView) marketingView.findViewById(R.id.marketing_sub_title);

        TextView marketing_earn_1 = (TextView) marketingView.findViewById(R.id.marketing_earn_1);
        TextView marketing_earn_2 = (TextView) marketingView.findViewById(R.id.marketing_earn_2);
        ImageView marketing_imge_1 = (ImageView) marketingView.findViewById(R.id.marketing_imge_1);
        ImageView marketing_imge_2 = (ImageView) marketingView.findViewById(R.id.marketing_imge_2);

        TextView home_market_butie_top_one = (TextView) marketingView.findViewById(R.id.home_market_butie_top_one);
        TextView home_market_butie_top_two = (TextView) marketingView.findViewById(R.id.home_market_butie_top_two);
        // Both earning labels use the price typeface before any text is set.
        CommonUtil.setPriceTypeface(context2, marketing_earn_1);
        CommonUtil.setPriceTypeface(context2, marketing_earn_2);

        ItemTagGroup.ItemTags tags = null;
        if (marketingList != null && index < marketingList.size()) {
            tags = marketingList.get(index);
        }

        // Panel 0 shows the two top badges only when fullEightWeek is unset and uses the first
        // tips background; panel 1 always hides them and uses the second. A subtitle colour, when
        // present, replaces this background further down.
        if (index == 0) {

            home_market_butie_top_one.setVisibility(View.VISIBLE);
            home_market_butie_top_two.setVisibility(View.VISIBLE);
            marketing_sub_title.setBackgroundResource(R.drawable.home_market_tips);

            if (!PreferenceUtils.getBoolean("fullEightWeek", false)) {
                home_market_butie_top_one.setVisibility(View.VISIBLE);
                home_market_butie_top_two.setVisibility(View.VISIBLE);
            } else {
                home_market_butie_top_one.setVisibility(View.GONE);
                home_market_butie_top_two.setVisibility(View.GONE);
            }

        } else {
            home_market_butie_top_one.setVisibility(View.GONE);
            home_market_butie_top_two.setVisibility(View.GONE);
            marketing_sub_title.setBackgroundResource(R.drawable.home_market_tips_two);
        }

        if (tags != null && !TextUtils.isEmpty(tags.getZbtName())) {
            marketing_title.setText(tags.getZbtName());
        }
        if (tags != null && !TextUtils.isEmpty(tags.getZbtColor())) {
            try {
                marketing_title.setTextColor(Color.parseColor(tags.getZbtColor()));
            } catch (Exception e) {
            }
        }
        if (tags != null && !TextUtils.isEmpty(tags.getFbtName())) {
            marketing_sub_title.setText(tags.getFbtName());
        }
        // A subtitle colour also rebuilds the subtitle background: a white fill, a corner radius
        // of 5 and a stroke of width 1 in that colour. If parsing fails, no later line in the
        // block runs, so the text colour and background stay as set earlier.
        if (tags != null && !TextUtils.isEmpty(tags.getFbtColor())) {
            try {
                int fbtColor = Color.parseColor(tags.getFbtColor());
                marketing_sub_title.setTextColor(fbtColor);
                int whiteColor = Color.parseColor("#ffffff");
                GradientDrawable mGroup = new GradientDrawable();
                mGroup.setColor(whiteColor);
                mGroup.setCornerRadius(5);
                mGroup.setStroke(1, fbtColor);
                marketing_sub_title.setBackground(mGroup);
            } catch (Exception e) {
            }
        }

        // wa1 and wa2 replace the computed earning labels only when both are non-empty; if either
        // is missing, both slots fall back to "赚¥" followed by DecimalUtils.formatAmount of the
        // commodity label.
        String wa1 = "";
        String wa2 = "";
        if (tags != null && !TextUtils.isEmpty(tags.getWa1Name())) {
            wa1 = tags.getWa1Name();
        }
        if (tags != null && !TextUtils.isEmpty(tags.getWa2Name())) {
            wa2 = tags.getWa2Name();
        }

        // Stops after two commodities. With fewer, the unused slot keeps its earlier image and
        // label, and an empty list changes neither slot.
        for (int couponIndex = 0; couponIndex < couponInfos.size() && couponIndex != 2; couponIndex++) {
            CouponInfo couponInfo = couponInfos.get(couponIndex);
            if (couponIndex == 0) {
                // Image source: the scope field when it is non-empty, otherwise a URL that
                // ImageUrlBuilder builds from subtitle, description and id with the arguments 1
                // and 200.
                String imgUrl = null;
                if (!TextUtils.isEmpty(couponInfo.getScope())) {
                    imgUrl = couponInfo.getScope();
                } else {
                    imgUrl = ImageUrlBuilder.buildImgMoreURI(couponInfo.getSubtitle(), couponInfo.getDescription(), 1, 200, couponInfo.getId());
                }
                Meteor.with(context2).loadImage(imgUrl, marketing_imge_1);
                // An empty label hides this slot's earning text instead of showing an empty
                // amount.
                if (!TextUtils.isEmpty(couponInfo.getLabel())) {
                    marketing_earn_1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(wa1) && !TextUtils.isEmpty(wa2)) {
                        marketing_earn_1.setText(wa1);
                    } else {
                        marketing_earn_1.setText("赚¥" + DecimalUtils.formatAmount(couponInfo.getLabel()));
                    }
                    if (tags != null && !TextUtils.isEmpty(tags.getFbtColor())) {
                        try {
                            marketing_earn_1.setTextColor(Color.parseColor(tags.getFbtColor()));
                        } catch (Exception e) {
                        }
                    }

                } else {
                    marketing_earn_1.setVisibility(View.GONE);
                }

            } else if (1 == couponIndex) {
                String imgUrl = null;
                if (!TextUtils.isEmpty(couponInfo.getScope())) {
                    imgUrl = couponInfo.getScope();
                } else {
                    imgUrl = ImageUrlBuilder.buildImgMoreURI(couponInfo.getSubtitle(), couponInfo.getDescription(), 1, 200, couponInfo.getId());
                }
                Meteor.with(context2).loadImage(imgUrl, marketing_imge_2);
                if (!TextUtils.isEmpty(couponInfo.getLabel())) {
                    marketing_earn_2.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(wa1) && !TextUtils.isEmpty(wa2)) {
                        marketing_earn_2.setText(wa2);
                    } else {
                        marketing_earn_2.setText("赚¥" + DecimalUtils.formatAmount(couponInfo.getLabel()));
                    }

                    if (tags != null && !TextUtils.isEmpty(tags.getFbtColor())) {
                        try {
                            marketing_earn_2.setTextColor(Color.parseColor(tags.getFbtColor()));
                        } catch (Exception e) {
                        }
                    }

                } else {
                    marketing_earn_2.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Index 0 maps to the first panel and 1 to the second; any other index returns null, which
     * makes fillMarketingViews return early.
     */
    private View getMarketingView(int index) {
        View view = null;
        if (index == 0) {
            view = marketingView1;
        } else if (1 == index) {
            view = marketingView2;
        }
        return view;
    }


    /**
     * Left empty, so the fields keep their values until the next bind or setter call.
     */
    @Override
    public void onReset() {

    }

    /**
     * Caches no child views; the panels are looked up in bindViewHolder.
     */
    static class MarketingHolder extends RecyclerView.ViewHolder {
        MarketingHolder(View itemView) {
            super(itemView);
        }
    }
}
