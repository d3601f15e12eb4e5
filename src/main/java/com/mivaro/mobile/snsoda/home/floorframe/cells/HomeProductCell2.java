/*
 * Renders one product card in a home or tab floor list and handles taps on it. bindViewHolder
 * checks that the bound data is a FloorItemGoodBean and fills the card through bindItemInfo. It
 * then sets the sold-out and reward badges, the card click, and either the image size or the row
 * height. bindItemInfo writes the title, earnings, sales and price, then lets later sources
 * overwrite earlier text: pg sales, then the controller's coupon item map, coupon map and
 * group-buy sales map, each read at bind time. bindSaleState can run more than once per bind and
 * settles the price, the no-sale text and the share button. setViewType and setSoldOutUrl must be
 * called before views are created or bound to have any effect.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.CommodityConverter;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.home.ui.AddMicroAnimation;
import com.mivaro.mobile.snsoda.home.viewholder.HomeSubCouponHolder;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 普通商品
 */
public class HomeProductCell2 extends BaseFloorCell<BaseBean> {

    /**
     * Static hook read by every PatchProxy.proxy call in this class. When a call reports
     * isSupported, the method returns that result, or returns at once, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View type value that selects the alternate layout in createViewHolder and the fixed 110dp
     * row height in bindViewHolder; any other value gives the square-image layout.
     */
    private static final int TYPE_HORIZONTAL = 2222;
    /**
     * Passed to the detail pages in the extras; the value 221 also turns on the AB-plan exposure,
     * click and share tracking.
     */
    private int fromFlag = 0;

    /**
     * Holds the lookup maps (pg sales, coupon items, coupons, group-buy counts) read on every
     * bind; when it is null, all coupon and group-buy steps are skipped.
     */
    private HomeProductController productController;

    /**
     * Stays 0 until setViewType is called; the adapter reads it through getViewType.
     */
    private int viewType;
    /**
     * Created on the first card click and reused for later clicks.
     */
    private ActivityNavigator activityNavigator;
    /**
     * A non-empty soldOutUrl is loaded into the sold-out badge, and a non-empty clickEventPrefix
     * builds the click event code; tabName and pageName feed only tracking.
     */
    private String clickEventPrefix, soldOutUrl, tabName, pageName;
    private AddMicroAnimation.AddGoodAnimCallBack addAnimCallback;

    /**
     * activity and floorAdapter are fields inherited from BaseFloorCell; the other arguments are
     * kept for binding and click handling.
     */
    public HomeProductCell2(Activity activity, BaseBean data, FloorAdapter<BaseFloorCell> floorAdapter, HomeProductController controller, String clickEventPrefix, int fromFlag, AddMicroAnimation.AddGoodAnimCallBack addAnimCallback, String tabName, String pageName) {
        super(data);
        this.activity = activity;
        this.floorAdapter = floorAdapter;
        this.productController = controller;
        this.clickEventPrefix = clickEventPrefix;
        this.fromFlag = fromFlag;
        this.addAnimCallback = addAnimCallback;
        this.tabName = tabName;
        this.pageName = pageName;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSoldOutUrl(String soldOutUrl) {
        this.soldOutUrl = soldOutUrl;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18250, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // Both layouts must contain iv_home_sub_sold_out and image_active, because bindViewHolder
        // calls setVisibility on them without null checks.
        if (this.viewType == TYPE_HORIZONTAL) {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product_vertical, null));
        } else {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product, null));
        }
    }

    /**
     * Left empty; this cell does nothing on this refresh hook.
     */
    @Override
    public void onRefresh3() {


    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, final int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18251, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // If the data is not a product bean, the cell passes itself to dispatchData and binds
        // nothing, so the view keeps whatever it showed before.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            dispatchData(this);
            return;
        }

        final HomeSubCouponHolder subHolder = new HomeSubCouponHolder(holder.itemView);
        final FloorItemGoodBean bean = (FloorItemGoodBean) data;
        if (bean == null) {
            dispatchData(this);
            return;
        }

        // 曝光埋点
        if (fromFlag == 221) {
            // Exposure is sent on every bind, so a card that scrolls back into view is reported
            // again. The position is sent 1-based (position 0 gives "sp1"), and an empty handwork
            // value is sent as "rec".
            StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA",
                    "tab" + tabName,
                    "sp" + String.valueOf(position + 1),
                    ABTestUtil.getInstance().getAbMainId(),
                    ABTestUtil.getInstance().getPlanId(),
                    pageName,
                    "",
                    TextUtils.isEmpty(bean.getHandwork()) ? "rec" : bean.getHandwork(),
                    "prd",
                    bean.getCommodityCode(),
                    bean.getSupplierCode());
        }

        ImageView iv_home_sub_sold_out = holder.itemView.findViewById(R.id.iv_home_sub_sold_out);
        if (!TextUtils.isEmpty(soldOutUrl)) {
            iv_home_sub_sold_out.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(soldOutUrl, iv_home_sub_sold_out);
        } else {
            iv_home_sub_sold_out.setVisibility(View.GONE);
        }

        bindItemInfo(bean, subHolder, position);

        // The sold-out badge's visibility is written several times and the last write wins: first
        // the soldOutUrl step, then bindSaleState inside bindItemInfo, then the sale status, then
        // local sales. The end result is that the badge is visible when the sale status is
        // non-zero or the item is not a local sale, and gone otherwise.
        if (bean.getSaleStatus() != 0) {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
        }
        if (bean.getIsLocalSales()) {
            if (holder.itemView.findViewById(R.id.iv_home_sub_sold_out).getVisibility() != View.VISIBLE) {
                holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
            }
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
        }
        // The reward marker shows only for the exact string "1"; null or any other value hides it.
        if (TextUtils.equals("1", bean.getRewardFlag())) {
            holder.itemView.findViewById(R.id.image_active).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.image_active).setVisibility(View.GONE);
        }

        // Each bind replaces this listener with one that captures that bind's bean and position,
        // so a click always acts on the item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18254, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // 埋点
                if (fromFlag == 221) {
                    StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA",
                            "tab" + String.valueOf(tabName),
                            "sp" + String.valueOf(position + 1),
                            ABTestUtil.getInstance().getAbMainId(),
                            ABTestUtil.getInstance().getPlanId(),
                            pageName,
                            "",
                            TextUtils.isEmpty(bean.getHandwork()) ? "rec" : bean.getHandwork(),
                            "prd",
                            bean.getCommodityCode(),
                            bean.getSupplierCode());
                }

                if (activityNavigator == null) {
                    activityNavigator = new ActivityNavigator(activity);
                }
                // Click codes are set only for positions 0 to 50. The code is built from the
                // prefix plus "0" and the 1-based position.
                if (!TextUtils.isEmpty(clickEventPrefix) && position < 51) {
                    StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(clickEventPrefix + "0", position + 1));
                }
                // Normal goods open the detail page with identifiers and source data in a bundle.
                // Pg goods go through openPgCommodity with the pg action id, and their extras hold
                // only fromFlag and position.
                if (!bean.isPgGood()) {
                    Bundle extras1 = new Bundle();
                    extras1.putString("commodityCode", bean.getCommodityCode());
                    extras1.putString("supplierCode", bean.getSupplierCode());
                    extras1.putLong("isIndepent", bean.getIsIndepent());
                    extras1.putInt("fromFlag", fromFlag);
                    extras1.putInt("position", position);
                    extras1.putString("activityId", bean.getActivityId());
                    activityNavigator.goToCommodityDetail(extras1);
                } else {
                    Bundle extras = new Bundle();
                    extras.putInt("fromFlag", fromFlag);
                    extras.putInt("position", position);
                    activityNavigator.openPgCommodity(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), bean.getActivityId(), extras);
                }
            }

        });

        // The image is made square, half the screen width after subtracting the 24dp dimension.
        // For example, a 1080 px screen with a 72 px offset gives (1080 - 72) / 2 = 504 px for
        // both width and height. The cast requires the activity to be a SuningActivity.
        if (viewType != TYPE_HORIZONTAL) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) subHolder.goodsImage.getLayoutParams();
            linearParams.width = ((CommonUtil.getScreenWidth((SuningActivity) activity) - activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_24dp)) / 2);
            linearParams.height = linearParams.width;
            subHolder.goodsImage.setLayoutParams(linearParams);

        } else {
            // Horizontal cards keep their image size and instead fix the whole row at full width
            // and the 110dp dimension.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_110dp));
            holder.itemView.setLayoutParams(params);
        }


    }


    /**
     * Fills the card from the bean, then lets the controller's maps overwrite it in a fixed order.
     * It returns early, without setting the share click listener, when the controller or its
     * coupon item map is null.
     */
    private void bindItemInfo(FloorItemGoodBean goodsBean, HomeSubCouponHolder subHolder, final int position) {

        if (PatchProxy.proxy(new Object[]{goodsBean, subHolder, new Integer(position)}, this, changeQuickRedirect, false, 18252, new Class[]{FloorItemGoodBean.class, HomeSubCouponHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (goodsBean == null || subHolder == null) {
            return;
        }
        String urlImg;
        // If the bean has no image URL, one is built from the commodity code, supplier code and
        // image version, with the fixed arguments 1 and 300.
        if (!TextUtils.isEmpty(goodsBean.getImgUrl())) {
            urlImg = goodsBean.getImgUrl();
        } else {
            urlImg = ImageUrlBuilder.buildImgMoreURI(goodsBean.getCommodityCode(), goodsBean.getSupplierCode(), 1, 300, goodsBean.getImgVersion());
        }
        if (!TextUtils.isEmpty(urlImg.toString())) {
            Meteor.with(activity)
                    .loadImage(urlImg, subHolder.goodsImage);
        }
        subHolder.titleText.setText(PriceSpanUtils.createCommodityTypeTags(activity, goodsBean));
        // 赚
        boolean hasCommissionPrice = false;
        // Only the exact string "0.00" counts as no commission. hasCommissionPrice later decides
        // in bindSaleState whether the share button may show.
        if (!TextUtils.isEmpty(goodsBean.getCommissionPrice()) && !goodsBean.getCommissionPrice().equals("0.00")) {
            hasCommissionPrice = true;
            subHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity, goodsBean.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        } else {
            subHolder.earnedText.setText("");
        }

        // 商品月销量
        subHolder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(goodsBean.getMonthlySales(), activity));
        // 价格
        bindSaleState(goodsBean, goodsBean.getCommodityPrice(), subHolder, hasCommissionPrice);

        // For pg goods, the sales text is replaced by the pg label and the saledStore count from
        // the pg sales map, or by a count of "0" when the map has no entry.
        if (goodsBean.isPgGood()) {
            goodsBean.getCommodityPrice();
            if (productController != null && productController.getPgSalesMap() != null
                    && productController.getPgSalesMap().get(goodsBean.getCommodityCode()) != null) {
                long saleCount = productController.getPgSalesMap().get(goodsBean.getCommodityCode()).getSaledStore();
                subHolder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount(saleCount + "", activity));
            } else {
                subHolder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount("0", activity));
            }

        }

        // Without coupon data, the coupon price is hidden and the method stops here. The coupon,
        // group-buy and share-listener steps below are then skipped.
        if (productController == null || productController.getCouponItemMap() == null) {
            subHolder.couponPriceText.setVisibility(View.GONE);
            return;
        }

        //数据转换
        final CouponInfo couponInfo = CommodityConverter.fromFloorItemGoodBean(goodsBean);

        // 重置
        subHolder.activityText.setVisibility(View.GONE);
        // Coupon views are hidden first so that a recycled view does not keep a previous item's
        // coupon; the branches below turn them back on.
        subHolder.newCouponLayout.setVisibility(View.GONE);
        subHolder.priceNameText.setVisibility(View.GONE);

        // Show type "3", or no entry for the commodity code, hides the coupon. Type "1" shows the
        // coupon text as an amount and recomputes the price, and type "2" shows the text as it is.
        HomeCouponItemInfoBean bean2 = productController.getCouponItemMap().get(goodsBean.getCommodityCode());
        if (bean2 == null || TextUtils.equals("3", bean2.getCouponShowType())) {
            subHolder.newCouponLayout.setVisibility(View.GONE);
            subHolder.couponPriceText.setVisibility(View.GONE);
        } else {
            couponInfo.setLegacyHomeItem(bean2);
            subHolder.newCouponLayout.setVisibility(View.VISIBLE);
            subHolder.couponPriceText.setVisibility(View.VISIBLE);
            subHolder.priceNameText.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", bean2.getCouponShowType())) {
                subHolder.couponPriceText.setText(activity.getString(R.string.wx_mini_yuan, bean2.getCouponText()));
                if (!TextUtils.isEmpty(goodsBean.getCommodityPrice()) && !TextUtils.isEmpty(bean2.getCouponText())) {

                    // Price and coupon are compared as floats, but the difference and the earnings
                    // use BigDecimal built from the same strings. For example, price "59.90" and
                    // coupon "10" give sub 49.90; with rate "0.05", 49.90 × 0.05 = 2.4950, which
                    // RoundingMode.DOWN truncates to 2.49. A coupon equal to or above the price
                    // leaves the list price on screen.
                    if (CommonUtil.parseFloatSafe(goodsBean.getCommodityPrice()) > CommonUtil.parseFloatSafe(bean2.getCouponText())) {

                        //计算佣金
                        BigDecimal commodityPrice = new BigDecimal(goodsBean.getCommodityPrice());
                        BigDecimal discountPrice = new BigDecimal(bean2.getCouponText());
                        BigDecimal sub = commodityPrice.subtract(discountPrice);

                        if (!TextUtils.isEmpty(goodsBean.getRebateCommissionRate())) {
                            subHolder.shareLayout.setVisibility(View.VISIBLE);
                            subHolder.earnedText.setVisibility(View.VISIBLE);

                            BigDecimal multiply = sub.multiply(new BigDecimal(goodsBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            subHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity, multiply + "", R.dimen.android_public_textsize_12sp));
                            // A truncated earning of exactly 0.00 hides the share button. The
                            // bindSaleState call that follows sets share visibility again from
                            // hasCommissionPrice, so that call decides the final state.
                            if (multiply != null && TextUtils.equals(multiply.toString(), "0.00")) {
                                subHolder.shareLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                        // The price after the coupon replaces the list price shown by the earlier
                        // bindSaleState call.
                        bindSaleState(goodsBean, String.valueOf(sub), subHolder, hasCommissionPrice);
                    }
                }
            } else if (TextUtils.equals("2", bean2.getCouponShowType())) {
                subHolder.couponPriceText.setText(bean2.getCouponText());
            }
        }

        // Keyed by commodity code plus the supplier code passed through padToTenDigits. Because
        // this step runs after the coupon item step, its values overwrite the text, visibility and
        // price set there.
        ConcurrentHashMap<String, CouponDetail> couponMap = productController.getCouponMap();
        if (couponMap != null && couponMap.size() != 0) {
            CouponDetail couponDetail = couponMap.get(goodsBean.getCommodityCode() + CommonUtil.padToTenDigits(goodsBean.getSupplierCode()));
            if (couponDetail != null) {
                couponInfo.setLegacyCouponBean(couponDetail);

                if (couponDetail.getCouponDetail() != null && !TextUtils.isEmpty(couponDetail.getCouponDetail().getCouponShowType())
                        && (TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2"))) {

                    if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getCouponValue())) {
                        subHolder.couponPriceText.setText(couponDetail.getCouponDetail().getCouponValue());
                        subHolder.newCouponLayout.setVisibility(View.VISIBLE);
                        subHolder.couponPriceText.setVisibility(View.VISIBLE);
                    }

                    // The price label shows only when the after-coupon price is positive and
                    // isEqualPrice reports it as different from the list price.
                    if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0) {
                        if (!CommonUtil.isEqualPrice(goodsBean.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice())) {
                            subHolder.priceNameText.setVisibility(View.VISIBLE);
                        }
                    }
                    //赚
                    if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0) {

                        // Earnings here are based on the after-coupon price. For example, "45.00"
                        // with rate "0.1" gives 4.500, truncated to 4.50, and that price is then
                        // shown through bindSaleState.
                        BigDecimal couponPirce = new BigDecimal(couponDetail.getCouponDetail().getAfterCouponPrice());
                        if (!TextUtils.isEmpty(goodsBean.getRebateCommissionRate())) {
                            subHolder.shareLayout.setVisibility(View.VISIBLE);
                            BigDecimal multiply = couponPirce.multiply(new BigDecimal(goodsBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            subHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity, multiply + "", R.dimen.android_public_textsize_12sp));
                            if (multiply != null && TextUtils.equals(multiply.toString(), "0.00")) {
                                subHolder.shareLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                        bindSaleState(goodsBean, couponPirce.toString(), subHolder, hasCommissionPrice);
                    }
                }

                // Any non-empty bonus rule description shows a fixed full-reduction label, not the
                // description itself.
                if (couponDetail.getBonusRules() != null && !TextUtils.isEmpty(couponDetail.getBonusRules().getBonusRulesDesc())) {
                    subHolder.activityText.setVisibility(View.VISIBLE);
                    subHolder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }


        ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> grppurSaleCountMap = productController.getGrppurSaleCountMap();
        ConcurrentHashMap<String, ActivityCommodity> commodityCouponMap = productController.getCommodityCouponMap();
        // The sales count is replaced only when both maps are non-empty and both lookups succeed.
        // The group-buy key is activityId followed by the commodity code. The count replaces both the
        // monthly and the group-buy text set above.
        if (commodityCouponMap != null && commodityCouponMap.size() != 0 && grppurSaleCountMap != null && grppurSaleCountMap.size() != 0) {
            //设置销量
            ActivityCommodity activityCommodity = commodityCouponMap.get(goodsBean.getCommodityCode() + CommonUtil.padToTenDigits(goodsBean.getSupplierCode()));
            if (activityCommodity != null) {
                GrppurSaleCounttBean.GrppurSaleCounttItemBean grppurSaleCounttItemBean = grppurSaleCountMap.get(activityCommodity.getActivityId() + activityCommodity.getCommodityCode());
                if (grppurSaleCounttItemBean != null) {
                    subHolder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(grppurSaleCounttItemBean.getSaleCount(), activity));
                }
            }
        }

        // The listener captures couponInfo after the coupon item and coupon beans above were
        // attached to it, so sharing uses this bind's data.
        subHolder.shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18255, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Login is checked only when the activity is a SuningActivity; a user who is not
                // logged in is sent to login, and nothing is shared.
                if (activity instanceof SuningActivity) {
                    if (!((SuningActivity) activity).getUserService().isLogin()) {
                        new ActivityNavigator(activity).goToLogin();
                        return;
                    }
                }
                // 埋点
                if (fromFlag == 221) {
                    // The tracking event fills CommodityDetail builder fields with the event code,
                    // the tab name, "yjfx" plus the 1-based position, "prd", the commodity code,
                    // and the supplier code, which goes into two fields.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AGe15jAAaA").setSupplierCode(String.valueOf(tabName)).setCommodityName("yjfx" + (position + 1)).setCouponRuleId("prd").setPriceTypeCode(goodsBean.getCommodityCode()).setCouponPrice(goodsBean.getSupplierCode()).setCommodityPrice(goodsBean.getSupplierCode()).build());
                }
                ProductShareManager.getInstance().share(activity, couponInfo);
            }
        });


    }


    /**
     * 设置售完状态
     */
    private void bindSaleState(FloorItemGoodBean goodsBean, String price, HomeSubCouponHolder subHolder, boolean hasEarn) {

        if (PatchProxy.proxy(new Object[]{goodsBean, price, subHolder, new Byte(hasEarn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18253, new Class[]{FloorItemGoodBean.class, String.class, HomeSubCouponHolder.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A non-zero sale status and an empty or zero price are handled alike: the no-sale text
        // shows, and the price and share button become INVISIBLE, which keeps their space in the
        // layout.
        if (goodsBean.getSaleStatus() != 0) {
            subHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);

            subHolder.noSaleText.setText(activity.getString(R.string.no_sale));
            subHolder.priceNameText.setVisibility(View.GONE);
            subHolder.noSaleText.setVisibility(View.VISIBLE);
            subHolder.nowPriceText.setVisibility(View.INVISIBLE);
            subHolder.shareLayout.setVisibility(View.INVISIBLE);
        } else if (CommonUtil.isEmptyOrZeroPrice(price)) {
            subHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);

            subHolder.noSaleText.setText(activity.getString(R.string.no_sale));
            subHolder.priceNameText.setVisibility(View.GONE);
            subHolder.noSaleText.setVisibility(View.VISIBLE);
            subHolder.nowPriceText.setVisibility(View.INVISIBLE);
            subHolder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            // Otherwise the price shows, and the share button depends only on hasEarn. An earning
            // computed from a coupon therefore does not show it when the bean had no commission
            // price. The badge state set here is overwritten later in bindViewHolder.
            subHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.INVISIBLE);

            subHolder.nowPriceText.setText(PriceSpanUtils.createAmountPrice(activity, price, R.dimen.android_public_textsize_10sp));
            subHolder.earnedText.setVisibility(View.VISIBLE);
            subHolder.noSaleText.setVisibility(View.GONE);
            subHolder.nowPriceText.setVisibility(View.VISIBLE);

            if (hasEarn) {
                subHolder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                subHolder.shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Left empty; views are looked up during bindViewHolder instead.
     */
    @Override
    public void getItemView() {

    }

}
