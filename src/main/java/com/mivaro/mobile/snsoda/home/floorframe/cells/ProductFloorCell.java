/*
 * Binds one product row of a home floor: tracking, sold-out state, image, title, commission,
 * price, sales count and coupon tags, plus a tap that opens a detail page. bindViewHolder handles
 * only FloorItemGoodBean data and hands anything else to dispatchData. It then calls bindGoodInfo,
 * which layers several sources from the shared HomeProductController maps in a fixed order. Each
 * later layer may overwrite the price, commission and sales text set by an earlier one. bindPrice
 * and bindCouponTag are the shared helpers those layers call. The constructor arguments carry the
 * tracking context and flags reused by every bind and click.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.CommodityConverter;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.home.ui.AddMicroAnimation;
import com.mivaro.mobile.snsoda.home.viewholder.ShopItemGoodsHolder;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 首页普通商品楼层
 */
public class ProductFloorCell extends BaseFloorCell<BaseBean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorIndex;
    /**
     * Created on the first tap and reused for later taps on this cell.
     */
    private ActivityNavigator pgDialog;
    /**
     * Supplies the per-commodity pg sales, coupon item, coupon, group-purchase and activity maps
     * read in bindGoodInfo. When it is null, the pg sales lookup and every coupon layer are
     * skipped.
     */
    private HomeProductController productController;
    /**
     * statisticsKey enables the extra click event when it is non-empty. fromType goes to every
     * tracking call and, together with isDirectEntry, selects the position numbering.
     */
    private String statisticsKey, fromType;
    private boolean isDirectEntry;
    /**
     * Forwarded unchanged to the detail pages in the click extras.
     */
    private int fromFlag;
    private AddMicroAnimation.AddGoodAnimCallBack addGoodCallBack;

    public ProductFloorCell(Activity activity, ImageLoader imageLoader, BaseBean data,
                            int floorIndex, FloorAdapter<BaseFloorCell> floorAdapter,
                            HomeProductController productController, String statisticsKey,
                            String fromType, boolean isDirectEntry, int fromFlag,
                            AddMicroAnimation.AddGoodAnimCallBack addGoodCallBack) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.floorAdapter = floorAdapter;
        this.productController = productController;
        this.statisticsKey = statisticsKey;
        this.fromType = fromType;
        this.isDirectEntry = isDirectEntry;
        this.fromFlag = fromFlag;
        this.addGoodCallBack = addGoodCallBack;
    }

    @Override
    public int getViewType() {
        // Uses the same floorIndex * 1000 scheme; floor 4 gives view type 4000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this,
                    changeQuickRedirect, false, 18140, new Class[]{ViewGroup.class,
                            int.class}, FloorViewHolder.class);
            if (result.isSupported) {
                return (FloorViewHolder) result.result;
            }
        }
        // Inflated with a null parent; the row's layout params are set explicitly during binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_product, null);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{holder, position}, this,
                    changeQuickRedirect, false, 18141, new Class[]{FloorViewHolder.class,
                            int.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        // Data that is not a FloorItemGoodBean, including null, skips all binding and goes to
        // dispatchData with this cell.
        if (data != null && data instanceof FloorItemGoodBean) {
            // A fresh ShopItemGoodsHolder wraps the row's item view on every bind.
            final ShopItemGoodsHolder shopHolder = new ShopItemGoodsHolder(holder.itemView);
            final FloorItemGoodBean bean = (FloorItemGoodBean) data;
            // Exposure numbering: type 3 reports "sp" plus position + 1. Type 2 reports "xq" with
            // the raw position only on direct entry with fromType "1", and position + 1 otherwise.
            // At position 0 that gives "xq0" in the direct case and "xq1" otherwise. Other types
            // report nothing.
            if (bean.getPageCommodityType() == 3) {
                StatisticsUtil.trackExposureWithShop("af4qLisaab", fromType, "sp" + (position + 1), bean.getSupplierCode(), bean.getCommodityCode());
            } else if (bean.getPageCommodityType() == 2) {
                if (isDirectEntry && TextUtils.equals(fromType, "1")) {
                    StatisticsUtil.trackExposureWithShop("A7Cml", fromType, "xq" + position, bean.getSupplierCode(), bean.getCommodityCode());
                } else {
                    StatisticsUtil.trackExposureWithShop("A7Cml", fromType, "xq" + (position + 1), bean.getSupplierCode(), bean.getCommodityCode());
                }
            }
            // Any non-zero sale status shows the sold-out mark. bindPrice later sets this same
            // view again from price and status.
            if (bean.getSaleStatus() != 0) {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            }
            bindGoodInfo(bean, shopHolder, position);
            // Sets a fixed row height of 130dp at full width, replacing whatever params the view
            // had.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
            holder.itemView.setLayoutParams(lp);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18148, new Class[]{View.class}, Void.TYPE);
                        if (result.isSupported) {
                            return;
                        }
                    }
                    if (pgDialog == null) {
                        pgDialog = new ActivityNavigator(activity);
                    }
                    // The extra click event is sent only for positions 0 to 50, with a suffix
                    // built from position + 1.
                    if (!TextUtils.isEmpty(statisticsKey) && position < 51) {
                        StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(statisticsKey + "0", position + 1));
                    }
                    // Click tracking uses the same numbering as the exposure above, so both events
                    // share one position label.
                    if (bean.getPageCommodityType() == 3) {
                        StatisticsUtil.trackClickWithShop("af4qLisaab", fromType, "sp" + (position + 1), bean.getSupplierCode(), bean.getCommodityCode());
                    } else if (bean.getPageCommodityType() == 2) {
                        if (isDirectEntry && TextUtils.equals(fromType, "1")) {
                            StatisticsUtil.trackClickWithShop("A7Cml", fromType, "xq" + position, bean.getSupplierCode(), bean.getCommodityCode());
                        } else {
                            StatisticsUtil.trackClickWithShop("A7Cml", fromType, "xq" + (position + 1), bean.getSupplierCode(), bean.getCommodityCode());
                        }
                    }
                    // Regular goods open the commodity detail page with codes, isIndepent,
                    // fromFlag and position. pg goods open the pg page with the pg action id, and
                    // only fromFlag and position go in the extras.
                    if (!bean.isPgGood()) {
                        Bundle extras = new Bundle();
                        extras.putString("commodityCode", bean.getCommodityCode());
                        extras.putString("supplierCode", bean.getSupplierCode());
                        extras.putLong("isIndepent", bean.getIsIndepent());
                        extras.putInt("fromFlag", fromFlag);
                        extras.putInt("position", position);
                        pgDialog.goToCommodityDetail(extras);
                    } else {
                        Bundle extras1 = new Bundle();
                        extras1.putInt("fromFlag", fromFlag);
                        extras1.putInt("position", position);
                        pgDialog.openPgCommodity(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), "", extras1);
                    }
                }
            });
        } else {
            dispatchData(this);
        }
    }

    private void bindGoodInfo(final FloorItemGoodBean bean, ShopItemGoodsHolder shopHolder, int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bean, shopHolder, position}, this, changeQuickRedirect, false,
                    18142, new Class[]{FloorItemGoodBean.class, ShopItemGoodsHolder.class, int.class}, Void.TYPE);
            if (result.isSupported) {
                return;
            }
        }
        if (bean == null || shopHolder == null) {
            return;
        }

        // Uses the bean's own image URL when present; otherwise one is built from the commodity
        // code, supplier code and image version.
        String imgUrl = !TextUtils.isEmpty(bean.getImgUrl()) ? bean
                .getImgUrl() : ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(), bean
                .getSupplierCode(), 1, 200, bean.getImgVersion());
        Meteor.with(activity).loadImage(imgUrl.toString(), shopHolder.goodsImage);
        shopHolder.titleText.setText(PriceSpanUtils.createCommodityTags(activity, bean, false, false, false));

        // Records whether a commission is shown, so that bindPrice knows whether to keep the share
        // layout visible.
        boolean showShare = false;
        // A commission that is empty, zero or unparsable (parsePrice returns 0) hides the share
        // layout with INVISIBLE, which keeps its space, and clears the earned text.
        if (!TextUtils.isEmpty(bean.getCommissionPrice()) && parsePrice(bean.getCommissionPrice()) != 0f) {
            shopHolder.shareLayout.setVisibility(View.VISIBLE);
            shopHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity,
                    bean.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
            showShare = true;
        } else {
            shopHolder.shareLayout.setVisibility(View.INVISIBLE);
            shopHolder.earnedText.setText("");
        }
        if (TextUtils.equals(bean.getRewardFlag(), "1")) {
            shopHolder.activeImage.setVisibility(View.VISIBLE);
        } else {
            shopHolder.activeImage.setVisibility(View.GONE);
        }
        // First price pass with the list price; the coupon layers below may replace it with a
        // reduced price.
        bindPrice(bean.getCommodityPrice(), shopHolder, 3, bean.getSaleStatus(), showShare);
        // pg goods show the pg label with the saled store count from the controller's pg sales
        // map, defaulting to 0 when the controller, map or entry is missing. Other goods show
        // monthly sales. The group-purchase layer at the end may overwrite this text.
        if (bean.isPgGood()) {
            long salesCount = 0;
            if (productController != null && productController.getPgSalesMap() != null && productController.getPgSalesMap().get(bean.getCommodityCode()) != null) {
                salesCount = ((PgSalesBean.PgSalesItemBean) productController.getPgSalesMap().get(bean.getCommodityCode())).getSaledStore();
            }
            shopHolder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount(salesCount + "", activity));
        } else {
            shopHolder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(bean.getMonthlySales(), activity));
        }
        // All coupon handling, including the share click listener, runs only when the controller
        // and its coupon item map both exist.
        if (productController != null && productController.getCouponItemMap() != null) {
            // Built from the bean and enriched below with the home coupon item and the coupon
            // detail when those are found. The share listener captures this object.
            final CouponInfo couponInfo = CommodityConverter.fromFloorItemGoodBean(bean);
            // The four coupon views start hidden, so each one is shown only by a branch that has
            // data for it.
            shopHolder.activityText.setVisibility(View.GONE);
            shopHolder.newCouponLayout.setVisibility(View.GONE);
            shopHolder.couponPriceText.setVisibility(View.GONE);
            shopHolder.priceNameText.setVisibility(View.GONE);
            HomeCouponItemInfoBean couponItem = (HomeCouponItemInfoBean) productController.getCouponItemMap().get(bean.getCommodityCode());
            // Without a home coupon entry for this commodity code, the generic coupon tag is
            // shown.
            if (couponItem == null) {
                //商品领券
                bindCouponTag(shopHolder, bean);
            } else {
                String couponShowType = couponItem.getCouponShowType();
                // Show types "1" and "2" display the coupon text. Type "1" wraps it in the
                // wx_mini_yuan string and type "2" shows it as is. Any other type falls back to
                // the coupon tag.
                if (TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) {
                    couponInfo.setLegacyHomeItem(couponItem);
                    if (!TextUtils.isEmpty(couponItem.getCouponText())) {
                        shopHolder.newCouponLayout.setVisibility(View.VISIBLE);
                        shopHolder.couponPriceText.setVisibility(View.VISIBLE);
                        shopHolder.priceNameText.setVisibility(View.VISIBLE);
                        shopHolder.couponPriceText.setText(TextUtils.equals("1", couponShowType) ? activity.getResources().getString(R.string.wx_mini_yuan, couponItem.getCouponText()) : couponItem.getCouponText());
                        // The reduced price is computed only when the list price is strictly above
                        // the coupon amount by float comparison. A coupon of 100 on a price of 99
                        // therefore leaves the list price.
                        if (!TextUtils.isEmpty(bean.getCommodityPrice()) && CommonUtil.parseFloatSafe(bean.getCommodityPrice()) > CommonUtil.parseFloatSafe(couponItem.getCouponText())) {
                            BigDecimal price = null;
                            try {
                                // For example, price "99.00" minus coupon "10" gives 89.00. If
                                // either string does not parse as a decimal, the original price
                                // stays.
                                price = new BigDecimal(bean.getCommodityPrice()).subtract
                                        (new BigDecimal(couponItem.getCouponText()));
                            } catch (Exception e) {
                                price = null;
                            }
                            // When the subtraction fails, the list price and commission from the
                            // first pass stay in place.
                            if (price != null) bindPrice(price + "", shopHolder, 3, bean.getSaleStatus(), showShare);
                            if (price != null && !TextUtils.isEmpty(bean.getRebateCommissionRate())) {
                                shopHolder.shareLayout.setVisibility(View.VISIBLE);
                                // Commission is the reduced price times the rebate rate, truncated
                                // to two decimals: 89.00 × "0.037" = 3.29300, which becomes 3.29.
                                // A result of 0.00, such as 0.10 × 0.03 = 0.0030, hides the share
                                // layout.
                                BigDecimal bigDecimal = price.multiply(new BigDecimal(bean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                shopHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity,
                                        bigDecimal + "", R.dimen.android_public_textsize_12sp));
                                if (bigDecimal != null && TextUtils.equals(bigDecimal.toString(), "0.00")) {
                                    shopHolder.shareLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    //商品领券
                    bindCouponTag(shopHolder, bean);
                }
            }
            // Second layer, keyed by the commodity code joined with CommonUtil.padToTenDigits of
            // the supplier code. Because it runs after the home coupon item, any price and
            // commission it binds overwrite the ones set above.
            ConcurrentHashMap commodityCouponMap = productController.getCouponMap();
            if (commodityCouponMap != null && commodityCouponMap.size() != 0) {
                CouponDetail couponBean = (CouponDetail) commodityCouponMap.get(bean.getCommodityCode() + CommonUtil.padToTenDigits(bean.getSupplierCode()));
                if (couponBean != null) {
                    couponInfo.setLegacyCouponBean(couponBean);
                    // Set when this layer shows either an after-coupon price or a bonus-rule
                    // label. If neither is shown, the coupon tag is used instead.
                    boolean showCouponManager = false;
                    if (couponBean.getCouponDetail() != null && !TextUtils.isEmpty(couponBean.getCouponDetail().getCouponShowType()) && (TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "2"))) {
                        shopHolder.newCouponLayout.setVisibility(View.VISIBLE);
                        shopHolder.couponPriceText.setVisibility(View.VISIBLE);
                        shopHolder.couponPriceText.setText(couponBean.getCouponDetail().getCouponValue());
                        // The price name label appears only when the after-coupon price is
                        // positive and differs from the list price by CommonUtil.isEqualPrice.
                        if (!TextUtils.isEmpty(couponBean.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponBean.getCouponDetail().getAfterCouponPrice()) > 0f && !CommonUtil.isEqualPrice(bean.getCommodityPrice(), couponBean.getCouponDetail().getAfterCouponPrice())) {
                            shopHolder.priceNameText.setVisibility(View.VISIBLE);
                        }
                        // A positive after-coupon price is bound directly as the shown price, with
                        // nothing subtracted from the list price. For example, "79.90" is shown as
                        // 79.90.
                        if (!TextUtils.isEmpty(couponBean.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponBean.getCouponDetail().getAfterCouponPrice()) > 0f) {
                            BigDecimal decimal = new BigDecimal(couponBean.getCouponDetail().getAfterCouponPrice());
                            bindPrice(decimal + "", shopHolder, 3, bean.getSaleStatus(), showShare);
                            if (!TextUtils.isEmpty(bean.getRebateCommissionRate())) {
                                shopHolder.shareLayout.setVisibility(View.VISIBLE);
                                BigDecimal bigDecimal = decimal.multiply(new BigDecimal(bean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                shopHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity,
                                        bigDecimal + "", R.dimen.android_public_textsize_12sp));
                                if (bigDecimal != null && TextUtils.equals(bigDecimal.toString(), "0.00")) {
                                    shopHolder.shareLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                            showCouponManager = true;
                        }
                    }
                    // Any non-empty bonus-rules description shows the fixed full-reduction label,
                    // not the description text itself.
                    if (couponBean.getBonusRules() != null && !TextUtils.isEmpty(couponBean.getBonusRules().getBonusRulesDesc())) {
                        shopHolder.activityText.setVisibility(View.VISIBLE);
                        shopHolder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                        showCouponManager = true;
                    }
                    if (!showCouponManager) {
                        //无购物券时,展示领券
                        bindCouponTag(shopHolder, bean);
                    }
                }
            }
            // Group-purchase sales: both maps must be non-empty. The activity commodity found
            // under the commodity-plus-supplier key gives an activity id, and activityId +
            // supplierCode keys the sale count. A hit replaces the sales text with the saled
            // label, for pg goods as well.
            ConcurrentHashMap grppurSaleCountMap = productController.getGrppurSaleCountMap();
            ConcurrentHashMap commodityCouponMap1 = productController.getCommodityCouponMap();
            if (commodityCouponMap1 != null && commodityCouponMap1.size() != 0 && grppurSaleCountMap != null && grppurSaleCountMap.size() != 0) {
                ActivityCommodity couponBean1 = (ActivityCommodity) commodityCouponMap1.get(bean.getCommodityCode() + CommonUtil.padToTenDigits(bean.getSupplierCode()));
                if (couponBean1 != null) {
                    GrppurSaleCounttBean.GrppurSaleCounttItemBean grppurSaleCount = (GrppurSaleCounttBean.GrppurSaleCounttItemBean) grppurSaleCountMap.get(couponBean1.getActivityId() + couponBean1.getSupplierCode());
                    if (grppurSaleCount != null) {
                        shopHolder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(grppurSaleCount
                                .getSaleCount(), activity));
                    }
                }
            }
            // Tapping share first sends a SuningActivity with no logged-in user to login.
            // Otherwise it shares the CouponInfo built above.
            shopHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18149, new Class[]{View.class}, Void.TYPE);
                        if (result.isSupported) {
                            return;
                        }
                    }
                    if ((activity instanceof SuningActivity) && !((SuningActivity) activity).getUserService().isLogin()) {
                        new ActivityNavigator(activity).goToLogin();
                        return;
                    }
                    ProductShareManager.getInstance().share(activity, couponInfo);
                }
            });
        }
    }

    private void bindCouponTag(ShopItemGoodsHolder holder, FloorItemGoodBean bean) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{holder, bean},
                    this, changeQuickRedirect, false, 18143, new Class[]{ShopItemGoodsHolder.class, FloorItemGoodBean.class}, Void.TYPE);
            if (result.isSupported) {
                return;
            }
        }
        // Only page commodity type 2 shows a coupon tag: the coupon price through wx_mini_yuan,
        // followed by the pricetype_youquan string, on the coupon drawable. Every other type hides
        // the coupon price view.
        if (bean.getPageCommodityType() == 2) {
            holder.couponPriceText.setVisibility(View.VISIBLE);
            holder.couponPriceText.setText(activity.getResources().getString(R.string.wx_mini_yuan, bean.getCouponPrice()) + activity.getResources().getString(R.string.pricetype_youquan));
            holder.couponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb));
        } else {
            holder.couponPriceText.setVisibility(View.GONE);
        }
    }

    private void bindPrice(String price, ShopItemGoodsHolder shopHolder, int textSize, int status, boolean showShare) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{price, shopHolder, textSize, status, showShare}, this, changeQuickRedirect, false,
                    18144, new Class[]{String.class, ShopItemGoodsHolder.class, int.class, int.class, boolean.class}, Void.TYPE);
            if (result.isSupported) {
                return;
            }
        }
        // An empty or zero price, as judged by CommonUtil.isEmptyOrZeroPrice, or any non-zero
        // status shows the no_sale text, hides the price name and shows the sold-out mark.
        // Otherwise the price label is drawn at textSize, which is 3 in every call here, and
        // showShare picks VISIBLE or INVISIBLE for the share layout.
        if (CommonUtil.isEmptyOrZeroPrice(price) || status != 0) {
            shopHolder.nowPriceText.setText(activity.getString(R.string.no_sale));
            shopHolder.priceNameText.setVisibility(View.GONE);
            shopHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        } else {
            shopHolder.nowPriceText.setText(PriceSpanUtils.createPriceLabel(activity, price, textSize));
            shopHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            if (showShare) {
                shopHolder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                shopHolder.shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private Float parsePrice(String price) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, this,
                    changeQuickRedirect, false, 18145, new Class[]{String.class}, Float.class);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Returns 0.0 for text that is not a number, such as "abc", which callers treat as no
        // commission. Callers check for an empty string before calling.
        Float floatPrice = 0.0f;
        try {
            floatPrice = Float.parseFloat(price);
        } catch (NumberFormatException e) {

        }
        return floatPrice;
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void getItemView() {

    }
}
