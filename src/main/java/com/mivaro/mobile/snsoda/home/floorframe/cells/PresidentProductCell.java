/*
 * Binds one product item on list pages: it fills image, title, price, commission, sales count and
 * coupon labels from a FloorItemGoodBean and opens the product page on tap. bindGoodItem layers
 * several sources in order, first the bean's own price and then the HomeProductController maps, so
 * each later match overwrites earlier text and visibility. bindSaleState chooses between a price
 * label and the sold-out state every time a price is applied. The constructor picks tracking
 * values from the host activity type, and reportItemTrack sends them on bind and on tap.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.home.activity.HighCommissionActivity;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.activity.PresidentListActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 榜单类页面的商品楼层
 */
public class PresidentProductCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Channel and source tags for tracking; they are set only when the host is one of three
     * activity types and otherwise stay null.
     */
    private String trackChannel;
    private String trackSource;
    /**
     * Floor order passed in as position; getViewType scales it by 1000.
     */
    private int floorPosition;
    /**
     * Badge image URLs for the first three ranks. bindViewHolder reads indexes 0 to 2, so the
     * array needs at least three entries when items 1 to 3 are bound.
     */
    private String[] imageUrls;
    /**
     * Source of the sales and coupon maps read during binding; bindGoodItem dereferences it
     * directly for the coupon maps.
     */
    private HomeProductController productController;
    /**
     * Created on the first tap and reused for later taps.
     */
    private ActivityNavigator commodityNavigator;

    /**
     * activity and floorAdapter are inherited fields; activity must be assigned before the
     * instanceof checks that pick the tracking tags.
     */
    public PresidentProductCell(Activity activity, BaseBean bean, String images[], int position, FloorAdapter<BaseFloorCell> adapter, @NotNull HomeProductController productController) {
        super(bean);
        this.activity = activity;
        if (this.activity instanceof HighCommissionActivity) {
            trackChannel = "aH4m0HaaaA";
            trackSource = "sp";
        } else if (this.activity instanceof PresidentListActivity) {
            trackChannel = "AH4j0GaAaa";
            trackSource = "sp";
        } else if (this.activity instanceof LockFansActivity) {
            trackChannel = "AH4m0qaAaa";
            trackSource = "sp";
        }
        floorPosition = position;
        floorAdapter = adapter;
        this.productController = productController;
        imageUrls = images;
    }

    @Override
    public int getViewType() {
        // Order 2 gives view type 2000; createViewHolder ignores viewType and always inflates the
        // same layout.
        return floorPosition * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 18107,
                new Class[]{ViewGroup.class, Integer.TYPE},
                FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_president_product, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // If a patch on changeRedirect handles binding, the whole method is skipped.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this,
                changeRedirect, false, 18108,
                new Class[]{FloorViewHolder.class, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // Only FloorItemGoodBean data is bound; null or any other bean type sends the cell to
        // dispatchData instead.
        if (data != null && data instanceof FloorItemGoodBean) {
            // 为每一个ViewHolder绑定数据
            GoodItemViewHolder goodItemHolder = new GoodItemViewHolder(holder.itemView);
            final FloorItemGoodBean goodItem = (FloorItemGoodBean) data;
            // Reports the item with its list position on every bind, so a recycled row reports
            // again when it is rebound.
            reportItemTrack(position, goodItem, false);
            // Any non-zero sale status shows the sold-out mark. bindSaleState, called later from
            // bindGoodItem, sets the same mark again from price and status, so its result is the
            // one left on screen.
            if (goodItem.getSaleStatus() != 0) {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            }
            // Ranks 1, 2 and 3 show badges imageUrls[0], [1] and [2]. Position 0 and positions 4
            // onward hide the badge, which also clears a badge left on a recycled view.
            if (position == 1) {
                holder.itemView.findViewById(R.id.iv_item_search_flag).setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(imageUrls[0], (ImageView) holder.itemView.findViewById(R.id.iv_item_search_flag));
            } else if (position == 2) {
                holder.itemView.findViewById(R.id.iv_item_search_flag).setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(imageUrls[1], (ImageView) holder.itemView.findViewById(R.id.iv_item_search_flag));
            } else if (position == 3) {
                holder.itemView.findViewById(R.id.iv_item_search_flag).setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(imageUrls[2], (ImageView) holder.itemView.findViewById(R.id.iv_item_search_flag));
            } else {
                holder.itemView.findViewById(R.id.iv_item_search_flag).setVisibility(View.GONE);
            }
            bindGoodItem(goodItem, goodItemHolder, position);
            // A new listener replaces the previous one on every product bind, so the captured
            // goodItem and position match the data currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18113,
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if(commodityNavigator==null){
                        commodityNavigator = new ActivityNavigator(activity);
                    }
                    // Reports the tap with the same arguments as the bind-time report.
                    reportItemTrack(position,goodItem,false);
                    // Goods where isPgGood() is false open the detail page with commodity code,
                    // supplier code, the isIndepent value and position. The others open through
                    // openPgCommodity with the pg action id and an empty fourth argument.
                    if(!goodItem.isPgGood()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", goodItem.getCommodityCode());
                        bundle.putString("supplierCode", goodItem.getSupplierCode());
                        bundle.putLong("isIndepent", goodItem.getIsIndepent());
                        bundle.putInt("position",position);
                        commodityNavigator.goToCommodityDetail(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position",position);
                        commodityNavigator.openPgCommodity(goodItem.getCommodityCode(),goodItem.getSupplierCode(),
                                goodItem.getPgActionId(),"",bundle);
                    }
                }
            });

        } else {
            dispatchData(PresidentProductCell.this);
        }
    }

    private void reportItemTrack(int position, FloorItemGoodBean goodItem,boolean isClick){
        if (PatchProxy.proxy(new Object[]{new Integer(position), goodItem,new Byte(isClick?(byte) 1:(byte)0)}, this, changeRedirect,
                false, 18109, new Class[]{int.class, FloorItemGoodBean.class,boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reuses a CommodityDetail as the event carrier. The code fields hold the channel and
        // source, and the name holds the position as text. The price fields hold the handwork
        // value, the commodity code, the supplier code (twice) and the A/B main id and plan id.
        CommodityDetail bean= new CommodityDetail();
        bean.setCommodityCode(trackChannel);
        bean.setSupplierCode(trackSource);
        bean.setCommodityName(""+position);
        bean.setPriceType(goodItem.getHandwork());
        bean.setPriceTypeCode(goodItem.getCommodityCode());
        bean.setCouponPrice(goodItem.getSupplierCode());
        bean.setCommodityPrice(goodItem.getSupplierCode());
        bean.setCouponSpecialPrice(ABTestUtil.getInstance().getAbMainId());
        bean.setCommissionPrice(ABTestUtil.getInstance().getPlanId());

        StatisticsUtil.trackBeanEvent(bean,isClick);
    }

    @Override
    public void getItemView() {

    }

    /**
     * Fills one product row in layers: list price and commission from the bean, then the sales
     * count, the coupon-item map, the coupon-detail map and the GrppurSaleCount map. Each layer
     * that finds a match overwrites what an earlier layer wrote.
     */
    private void bindGoodItem(FloorItemGoodBean dataBean, GoodItemViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{dataBean, holder, new Integer(position)}, this,
                changeRedirect, false, 18110,
                new Class[]{FloorItemGoodBean.class,GoodItemViewHolder.class, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // A null bean or holder leaves the row untouched.
        if (dataBean == null || holder == null) {
            return;
        }

        // Prefers the bean's own image URL; when that is empty, builds one from commodity code,
        // supplier code and image version through ImageUrlBuilder.
        String imageUrl = !TextUtils.isEmpty(dataBean.getImgUrl()) ? dataBean.getImgUrl()
                : ImageUrlBuilder.buildImgMoreURI(dataBean.getCommodityCode(), dataBean.getSupplierCode(),
                1, 200, dataBean.getImgVersion());
        Meteor.with(activity).loadImage(imageUrl.toString(), holder.goodsImage);
        holder.titleView.setText(PriceSpanUtils.createCommodityTags(activity, dataBean, false, false, false));
        // Commission shows only when it is non-empty and parses to non-zero. "0.00", or unparsable
        // text like "abc" (for which parseFloat yields 0), clears the text.
        if (!TextUtils.isEmpty(dataBean.getCommissionPrice()) && parseFloat(dataBean.getCommissionPrice()) != 0) {
            holder.earnedView.setText(PriceSpanUtils.createEarnPriceSized(activity, dataBean.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        } else {
            holder.earnedView.setText("");
        }
        // tags is 3 on every call in this class and is passed on to
        // PriceSpanUtils.createPriceLabel.
        bindSaleState(dataBean.getCommodityPrice(), holder, 3, dataBean.getSaleStatus());
        if (dataBean.isPgGood()) {
            // The sales count for isPgGood items comes from the controller's pg sales map, keyed
            // by commodity code; with no map or no entry it shows as 0.
            long pgSaledCount = 0;
            if (productController != null && productController.getPgSalesMap() != null
                    && productController.getPgSalesMap().get(dataBean.getCommodityCode()) != null) {
                pgSaledCount = ((PgSalesBean.PgSalesItemBean) productController.getPgSalesMap().get(dataBean.getCommodityCode())).getSaledStore();
            }
            holder.countView.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou)
                    + CommonUtil.formatSalesCount(pgSaledCount + "", activity));
        } else {
            holder.countView.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled)
                    + CommonUtil.formatSalesCount(dataBean.getMonthlySales(), activity));
        }
        // Both coupon views are hidden first because the item view is reused across binds; the
        // coupon layers below show them again only on a match.
        holder.activityView.setVisibility(View.GONE);
        holder.couponLayout.setVisibility(View.GONE);
        // Coupon item info is keyed by commodity code alone.
        ConcurrentHashMap<String, HomeCouponItemInfoBean> itemCouponMap = productController.getCouponItemMap();
        if (itemCouponMap != null && itemCouponMap.size() != 0) {
            HomeCouponItemInfoBean couponItemInfo = itemCouponMap.get(dataBean.getCommodityCode());
            // Only show types "1" and "2" with non-empty coupon text are displayed. Type "1"
            // formats the text through the wx_mini_yuan string resource, and type "2" shows it as
            // given.
            if (couponItemInfo != null && (TextUtils.equals("1", couponItemInfo.getCouponShowType()) ||
                    TextUtils.equals("2", couponItemInfo.getCouponShowType())) && !TextUtils.isEmpty(couponItemInfo.getCouponText())) {
                holder.couponLayout.setVisibility(View.VISIBLE);
                String type = couponItemInfo.getCouponShowType();
                String priceCoupon;
                if (TextUtils.equals("1", type)) {
                    priceCoupon = activity.getResources().getString(R.string.wx_mini_yuan, couponItemInfo.getCouponText());
                } else {
                    priceCoupon = couponItemInfo.getCouponText();
                }
                holder.couponPriceView.setText(priceCoupon);
                // When the list price exceeds the coupon value, price and commission are
                // recomputed on the difference. Price "59.90" with coupon "10" shows 49.90, and
                // rate "0.15" gives 7.485, which RoundingMode.DOWN cuts to 7.48.
                if (!TextUtils.isEmpty(dataBean.getCommodityPrice()) &&
                        CommonUtil.parseFloatSafe(dataBean.getCommodityPrice()) > CommonUtil.parseFloatSafe(couponItemInfo.getCouponText())) {
                    try {
                        BigDecimal diffBig = new BigDecimal(dataBean.getCommodityPrice())
                                .subtract(new BigDecimal(couponItemInfo.getCouponText()));
                        bindSaleState(diffBig + "", holder, 3, dataBean.getSaleStatus());
                        // The recomputed commission replaces the one set earlier and uses the 11sp
                        // size instead of 12sp; with no rebate rate the earlier commission text
                        // stays.
                        if (!TextUtils.isEmpty(dataBean.getRebateCommissionRate())) {
                            BigDecimal res = diffBig.multiply(new BigDecimal(dataBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            holder.earnedView.setText(PriceSpanUtils.createEarnPriceSized(activity, res + "", R.dimen.android_public_textsize_11sp));
                        }
                    } catch (NumberFormatException ignored) {
                        // Non-numeric coupon text keeps the list price shown above.
                    }
                }
            }
        }
        ConcurrentHashMap<String, CouponDetail> couponMap = productController.getCouponMap();
        if (couponMap != null && couponMap.size() != 0) {
            // Coupon details are keyed by the commodity code followed by the supplier code after
            // CommonUtil.padToTenDigits. This layer runs after the coupon-item layer, so a match
            // overwrites its text, price and commission.
            CouponDetail couponDetail = couponMap.get(dataBean.getCommodityCode() + CommonUtil.padToTenDigits(dataBean.getSupplierCode()));
            if (couponDetail != null) {
                if (couponDetail.getCouponDetail() != null && !TextUtils.isEmpty(couponDetail.getCouponDetail().getCouponShowType()) &&
                        (TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") ||
                                TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2"))) {
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.couponPriceView.setVisibility(View.VISIBLE);
                    holder.couponPriceView.setText(couponDetail.getCouponDetail().getDisplayText());
                    // A positive after-coupon price replaces the shown price and becomes the base
                    // for commission; a missing or non-positive one hides the coupon layout again.
                    if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice())
                            && CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0) {
                        BigDecimal diffBig = new BigDecimal(couponDetail.getCouponDetail().getAfterCouponPrice());
                        bindSaleState(diffBig + "", holder, 3, dataBean.getSaleStatus());
                        if (!TextUtils.isEmpty(dataBean.getRebateCommissionRate())) {
                            BigDecimal res = diffBig.multiply(new BigDecimal(dataBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            holder.earnedView.setText(PriceSpanUtils.createEarnPriceSized(activity, res + "", R.dimen.android_public_textsize_11sp));
                        }
                    } else {
                        holder.couponLayout.setVisibility(View.GONE);
                    }
                }
                // Any non-empty bonus rules description shows the fixed full-reduction label, not
                // the description itself.
                if (couponDetail.getBonusRules() != null && !TextUtils.isEmpty(couponDetail.getBonusRules().getBonusRulesDesc())) {
                    holder.activityView.setVisibility(View.VISIBLE);
                    holder.activityView.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }

        ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> grppurSaleCountMap
                = productController.getGrppurSaleCountMap();
        ConcurrentHashMap<String, ActivityCommodity> couponDetailMap
                = productController.getCommodityCouponMap();
        // Both maps must be non-empty. The activity entry is found with the same
        // commodity-plus-padded-supplier key, and its activity id plus commodity code then keys
        // the sale count.
        if (couponDetailMap != null && couponDetailMap.size() != 0 && grppurSaleCountMap != null && grppurSaleCountMap.size() != 0) {
            ActivityCommodity activityCommodity = couponDetailMap.get(dataBean.getCommodityCode() + CommonUtil.padToTenDigits(dataBean.getSupplierCode()));
            if (activityCommodity != null) {
                GrppurSaleCounttBean.GrppurSaleCounttItemBean grppurSaleCountBean = grppurSaleCountMap.get(activityCommodity.getActivityId() + activityCommodity.getCommodityCode());
                // A matching sale count overwrites the sales text set earlier, including the
                // isPgGood count.
                if (grppurSaleCountBean != null) {
                    holder.countView.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled)
                            + CommonUtil.formatSalesCount(grppurSaleCountBean.getSaleCount(), activity));
                }
            }
        }
    }


    /**
     * An empty or zero price (per CommonUtil.isEmptyOrZeroPrice), or any non-zero status, blanks
     * the price, shows the sold-out mark and no-money label, and hides commission. Otherwise the
     * price label and commission show. noMoneyView becomes INVISIBLE rather than GONE, so it keeps
     * its space in the layout.
     */
    private void bindSaleState(String price, GoodItemViewHolder holder, int tags, int commoState) {
        if (PatchProxy.proxy(new Object[]{price, holder, new Integer(tags), new Integer(commoState)}, this,
                changeRedirect, false, 18111,
                new Class[]{String.class, GoodItemViewHolder.class, Integer.TYPE, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        if (CommonUtil.isEmptyOrZeroPrice(price) || commoState != 0) {
            holder.priceView.setText("");
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.noMoneyView.setVisibility(View.VISIBLE);
            holder.earnedView.setVisibility(View.GONE);
        } else {
            holder.priceView.setText(PriceSpanUtils.createPriceLabel(activity, price, tags));
            holder.noMoneyView.setVisibility(View.INVISIBLE);
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            holder.earnedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 for text that Float.parseFloat rejects, such as "abc". A null argument throws
     * NullPointerException rather than being caught; the caller avoids that with its isEmpty
     * check.
     */
    private Float parseFloat(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeRedirect,
                false, 18112, new Class[]{String.class},
                Float.class);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }

        float result = 0;
        try {
            result = Float.parseFloat(str);
        } catch (NumberFormatException ignored) {
        }

        return result;
    }

    /**
     * Looks up the row's views once from itemView. bindViewHolder builds a new one on every
     * product bind, so the lookups repeat each time.
     */
    static class GoodItemViewHolder extends RecyclerView.ViewHolder {

        public TextView priceView;
        public TextView earnedView;
        public TextView couponPriceView;
        public TextView titleView;
        public TextView countView;
        public ImageView goodsImage;
        public TextView noMoneyView;
        public LinearLayout couponLayout;
        public ImageView searchFlagView;
        public TextView activityView;

        public GoodItemViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.shop_item_goods_img);
            titleView = (TextView) itemView.findViewById(R.id.shop_item_goods_title);
            countView = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
            priceView = (TextView) itemView.findViewById(R.id.shop_item_goods_now_price);
            earnedView = (TextView) itemView.findViewById(R.id.shop_item_good_earned);
            couponPriceView = (TextView) itemView.findViewById(R.id.tv_tab_coupon_price);
            searchFlagView = (ImageView) itemView.findViewById(R.id.iv_item_search_flag);
            noMoneyView = (TextView) itemView.findViewById(R.id.shop_no_money);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityView = (TextView) itemView.findViewById(R.id.activity_tv);
            CommonUtil.setPriceTypeface(itemView.getContext(), priceView);
            CommonUtil.setPriceTypeface(itemView.getContext(), earnedView);
        }

    }
}
