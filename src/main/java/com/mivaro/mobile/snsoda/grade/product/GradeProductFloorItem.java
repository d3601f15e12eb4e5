/*
 * Renders one product card in a grade floor and routes taps to the product's detail page.
 * bindViewHolder checks that the data is a FloorItemGoodBean, logs an exposure, attaches the card
 * click and then calls bindProductView. bindProductView fills in the image, title, commission,
 * sales and price, then overlays coupon data from the HomeProductController maps. Each price write
 * goes through bindSalePrice, so a later coupon price replaces the list price written first. One
 * lazily built ActivityNavigator is shared by the card click and the share click.
 */
package com.mivaro.mobile.snsoda.grade.product;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.grade.holder.GoodsViewHolder;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

public class GradeProductFloorItem extends BaseFloorCell<BaseBean> {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Created on the first click by whichever listener runs first, then reused by both listeners.
     */
    private ActivityNavigator productGuide;
    private int floorPosition;
    /**
     * Supplies the pg sales, coupon item and coupon maps; it may be null, and every use checks for
     * that.
     */
    private HomeProductController productController;

    public GradeProductFloorItem(
            Activity activity,
            BaseBean data,
            int floorPosition,
            FloorAdapter<BaseFloorCell> floorAdapter,
            HomeProductController mProductController) {
        super(data);
        // activity and floorAdapter are fields inherited from BaseFloorCell; both click listeners
        // and the price binding read activity.
        this.activity = activity;
        this.floorPosition = floorPosition;
        this.floorAdapter = floorAdapter;
        this.productController = mProductController;
    }

    @Override
    public int getViewType() {
        // Cells in the same floor share a view type, and different floors get different ones; for
        // example floorPosition 3 gives 3000.
        return floorPosition * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 16792, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxy.isSupported) {
            return (FloorViewHolder) proxy.result;
        }
        // Inflating with a null parent drops the layout params of the XML root, which is why
        // bindViewHolder sets the card's size itself.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_product, null));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 16793, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Data that is null or not a FloorItemGoodBean skips all binding and goes to dispatchData
        // instead.
        if (data != null && data instanceof FloorItemGoodBean) {
            GoodsViewHolder viewHolder = new GoodsViewHolder(holder.itemView);
            FloorItemGoodBean bean = (FloorItemGoodBean) data;
            if (bean == null) {
                dispatchData(this);
                return;
            }

            // Click event ids are this number plus the position, so position 0 gives "122004001"
            // and position 2 gives "122004003".
            final String floorId = "122004001";
            // Exposure event: the builder's name field carries the 1-based position, priceTypeCode
            // carries the commodity code, and both price fields carry the supplier code.
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("5Lu6")
                    .setSupplierCode("sjbt")
                    .setCommodityName(position + 1 + "")
                    .setPriceTypeCode(bean.getCommodityCode())
                    .setCouponPrice(bean.getSupplierCode())
                    .setCommodityPrice(bean.getSupplierCode())
                    .build(), false);
            // bean and position are captured when binding, so the click acts on the product bound
            // at that time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16796, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatisticsTools.setClickEvent(String.valueOf(CommonUtil.parseIntSafe(floorId) + position));
                    // The click is tracked with the same payload as the exposure above.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("5Lu6")
                            .setSupplierCode("sjbt")
                            .setCommodityName(position + 1 + "")
                            .setPriceTypeCode(bean.getCommodityCode())
                            .setCouponPrice(bean.getSupplierCode())
                            .setCommodityPrice(bean.getSupplierCode())
                            .build());
                    if (productGuide == null) {
                        productGuide = new ActivityNavigator(activity);
                    }
                    // A normal product gets its codes and activityId inside the Bundle. A pg
                    // product gets them as arguments to openPgCommodity, with only fromFlag and
                    // position in the Bundle. fromFlag here is 210, and no show_guide key is set.
                    if (!bean.isPgGood()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", bean.getCommodityCode());
                        bundle.putString("supplierCode", bean.getSupplierCode());
                        bundle.putInt("fromFlag", 210);
                        bundle.putInt("position", position);
                        bundle.putString("activityId", bean.getActivityId());
                        productGuide.goToCommodityDetail(bundle);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromFlag", 210);
                        bundle.putInt("position", position);
                        productGuide.openPgCommodity(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), bean.getActivityId(), bundle);
                    }
                }
            });
            bindProductView(bean, viewHolder, position);
            // This runs after bindProductView, so the local-sales flag, not the price check in
            // bindSalePrice, sets the final visibility of the sold-out mark.
            if (bean.getIsLocalSales()) {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            }
            // Sets full width and a fixed height from a dimension resource, replacing the params
            // lost by inflating without a parent.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
            holder.itemView.setLayoutParams(lp);
        } else {
            dispatchData(this);
        }
    }

    /**
     * The writes below run in order and overwrite each other. The list price and commission come
     * first, then pg sales, then the couponItemMap overlay, then the couponMap overlay, so the
     * last matching source decides the price, the commission and the coupon views.
     */
    private void bindProductView(final FloorItemGoodBean commodity, GoodsViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{commodity, holder, new Integer(position)}, this, quickRedirect, false, 16794, new Class[]{FloorItemGoodBean.class, GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //商品图片路径
        String imgDefault = ImageUrlBuilder.buildImgMoreURI(commodity.getCommodityCode(),
                commodity.getSupplierCode(), 1, 200, commodity.getImgVersion());
        String imgUrl;
        if (!TextUtils.isEmpty(commodity.getImgUrl())) {
            imgUrl = commodity.getImgUrl();
        } else {
            imgUrl = imgDefault;
        }
        Meteor.with(activity).loadImage(imgUrl, holder.goodImage);
        // When the name is empty, the title text is left as it is.
        if (!TextUtils.isEmpty(commodity.getCommodityName())) {
            holder.title.setText(PriceSpanUtils.createCommodityTags(activity, commodity, false, false, false));
        }
        // Only an empty value or the exact string "0.00" hides the commission, so "0" or "0.0"
        // would still be shown. INVISIBLE keeps the view's space in the layout.
        if (!TextUtils.isEmpty(commodity.getCommissionPrice()) && !commodity.getCommissionPrice().equals("0.00")) {
            holder.earned.setVisibility(View.VISIBLE);
            //可赚金额
            holder.earned.setText(PriceSpanUtils.createEarnPriceSized(activity, commodity.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        } else {
            holder.earned.setVisibility(View.INVISIBLE);
        }
        //月销量
        holder.sales.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(commodity.getMonthlySales(), activity));
        // The share area performs the same navigation as a click on the card, but without the
        // click tracking.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16797, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (productGuide == null) {
                    productGuide = new ActivityNavigator(activity);
                }
                if (!commodity.isPgGood()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", commodity.getCommodityCode());
                    bundle.putString("supplierCode", commodity.getSupplierCode());
                    bundle.putInt("fromFlag", 210);
                    bundle.putInt("position", position);
                    bundle.putString("activityId", commodity.getActivityId());
                    productGuide.goToCommodityDetail(bundle);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromFlag", 210);
                    bundle.putInt("position", position);
                    productGuide.openPgCommodity(commodity.getCommodityCode(), commodity.getSupplierCode(), commodity.getPgActionId(), commodity.getActivityId(), bundle);
                }
            }
        });
        //设置售价
        bindSalePrice(commodity.getCommodityPrice(), holder);
        //拼购商品显示拼购销量
        if (commodity.isPgGood()) {
            // A pg product that has no entry in the sales map shows a count of "0".
            if (productController != null && productController.getPgSalesMap() != null && productController.getPgSalesMap().get(commodity.getCommodityCode()) != null) {
                PgSalesBean.PgSalesItemBean salesBean = (PgSalesBean.PgSalesItemBean) productController.getPgSalesMap().get(commodity.getCommodityCode());
                holder.sales.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou))
                        .append(CommonUtil.formatSalesCount(salesBean.getSaledStore() + "", activity)).toString());
            } else {
                holder.sales.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(CommonUtil.formatSalesCount("0", activity)).toString()
                );
            }
        }

        // Without the controller or its couponItemMap, only couponPrice is hidden, and the
        // activity label, coupon layout and price name keep their current state. With them, these
        // three are hidden first, so each coupon source below has to show them again.
        if (productController != null && productController.getCouponItemMap() != null) {
            holder.activityText.setVisibility(View.GONE);
            holder.couponLayout.setVisibility(View.GONE);
            holder.priceName.setVisibility(View.GONE);
            HomeCouponItemInfoBean couponBean = (HomeCouponItemInfoBean) productController.getCouponItemMap().get(commodity.getCommodityCode());
            // A missing entry, or show type "3", leaves the coupon hidden; type "1" shows an
            // amount and lowers the price, and type "2" shows the text as given.
            if (couponBean != null && !TextUtils.equals("3", couponBean.getCouponShowType())) {
                holder.couponLayout.setVisibility(View.VISIBLE);
                holder.couponPrice.setVisibility(View.VISIBLE);
                holder.priceName.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", couponBean.getCouponShowType())) {
                    holder.couponPrice.setText(activity.getString(R.string.wx_mini_yuan, couponBean.getCouponText()));
                    // The subtraction runs only when the price is strictly above the coupon
                    // amount, so a coupon equal to the price leaves the list price in place.
                    if (!TextUtils.isEmpty(commodity.getCommodityPrice()) && !TextUtils.isEmpty(couponBean.getCouponText()) && CommonUtil.parseFloatSafe(commodity.getCommodityPrice()) > CommonUtil.parseFloatSafe(couponBean.getCouponText())) {
                        // BigDecimal keeps the subtraction exact: "99.00" minus "10" gives 89.00.
                        BigDecimal subtract = (new BigDecimal(commodity.getCommodityPrice())).subtract(new BigDecimal(couponBean.getCouponText()));
                        bindSalePrice(String.valueOf(subtract), holder);
                        if (!TextUtils.isEmpty(commodity.getRebateCommissionRate())) {
                            holder.earned.setVisibility(View.VISIBLE);
                            // Commission is the after-coupon price times the rate, truncated to 2
                            // decimals. For example, 89.00 × "0.05" = 4.4500 → 4.45, and 89.00 ×
                            // "0.0001" = 0.00890000 → 0.00, which then hides the commission. A
                            // rate that is not numeric makes the BigDecimal constructor throw.
                            BigDecimal scale = (subtract.multiply(new BigDecimal(commodity.getRebateCommissionRate()))).setScale(2, RoundingMode.DOWN);
                            holder.earned.setText(PriceSpanUtils.createMakeMoneyPrice(activity, "" + scale));
                            if (scale != null && !TextUtils.equals(scale.toString(), "0.00")) {
                                holder.earned.setVisibility(View.VISIBLE);
                            } else {
                                holder.earned.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } else if (TextUtils.equals("2", couponBean.getCouponShowType())) {
                    holder.couponPrice.setText(couponBean.getCouponText());
                }
            } else {
                holder.couponLayout.setVisibility(View.GONE);
                holder.couponPrice.setVisibility(View.GONE);
            }

            // A second coupon source keyed by the commodity code joined to
            // CommonUtil.padToTenDigits(supplierCode). Because it runs after the couponItemMap
            // overlay, its text and price replace the ones set there.
            ConcurrentHashMap<String, CouponDetail> gradeCouponMap = productController.getCouponMap();
            if (gradeCouponMap != null && gradeCouponMap.size() != 0) {
                CouponDetail couponDetail = gradeCouponMap.get(commodity.getCommodityCode() + CommonUtil.padToTenDigits(commodity.getSupplierCode()));
                if (couponDetail != null) {
                    if (couponDetail.getCouponDetail() != null && !TextUtils.isEmpty(couponDetail.getCouponDetail().getCouponShowType())
                            && (TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2"))
                    ) {//仅处理类型为1、2的优惠券
                        // If the display text is empty, couponPrice keeps any text set by the
                        // couponItemMap branch.
                        if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getDisplayText())) {//优惠券展示文案
                            holder.couponPrice.setText(couponDetail.getCouponDetail().getDisplayText());
                            holder.couponLayout.setVisibility(View.VISIBLE);
                            holder.couponPrice.setVisibility(View.VISIBLE);
                        }
                        // The price name is shown only when the after-coupon price is positive and
                        // is not equal to the list price.
                        if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice())
                                && CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0
                                && !CommonUtil.isEqualPrice(commodity.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice())
                        ) {
                            holder.priceName.setVisibility(View.VISIBLE);
                        }
                        // The after-coupon price is taken as given, not subtracted; for example
                        // "79.9" with rate "0.1" gives a commission of 7.99, drawn at 11sp here
                        // against 12sp for the list commission.
                        if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0) {
                            BigDecimal subtract = (new BigDecimal(couponDetail.getCouponDetail().getAfterCouponPrice()));
                            bindSalePrice(String.valueOf(subtract), holder);
                            if (!TextUtils.isEmpty(commodity.getRebateCommissionRate())) {
                                BigDecimal scale = (subtract.multiply(new BigDecimal(commodity.getRebateCommissionRate()))).setScale(2, RoundingMode.DOWN);
                                holder.earned.setText(PriceSpanUtils.createEarnPriceSized(activity, "" + scale, R.dimen.android_public_textsize_11sp));
                                if (scale != null && !TextUtils.equals(scale.toString(), "0.00")) {
                                    holder.earned.setVisibility(View.VISIBLE);
                                } else {
                                    holder.earned.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // An empty or non-positive after-coupon price hides the coupon layout,
                            // even if display text was just shown.
                            holder.couponLayout.setVisibility(View.GONE);
                        }

                    }
                    // The full-reduction label depends only on the bonus rules text and is checked
                    // whatever the coupon type.
                    if (couponDetail.getBonusRules() != null && !TextUtils.isEmpty(couponDetail.getBonusRules().getBonusRulesDesc())
                    ) { // 有满减促销时显示满减标签

                        holder.activityText.setVisibility(View.VISIBLE);
                        holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                    }

                }

            }

        } else {
            holder.couponPrice.setVisibility(View.GONE);
        }


    }

    /**
     * An empty or zero price shows the sold-out mark, the no_sale text and hides the commission
     * with GONE. Otherwise the mark is made INVISIBLE and the price gets the yuan prefix, and the
     * commission's visibility is left to the caller.
     */
    private void bindSalePrice(String salePrice, GoodsViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{salePrice, holder}, this, quickRedirect, false, 16795, new Class[]{String.class, GoodsViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CommonUtil.isEmptyOrZeroPrice(salePrice)) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.afterPrice.setText(activity.getString(R.string.no_sale));
            holder.earned.setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            holder.afterPrice.setText(PriceSpanUtils.createYuanPrefixed(activity, salePrice));
        }
    }


    @Override
    public void getItemView() {

    }


}
