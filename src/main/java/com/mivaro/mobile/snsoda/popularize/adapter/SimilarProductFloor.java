/*
 * Renders one similar-product cell inside a floor list. Binding first checks that data is a
 * SimilarCommodityBean, then tracks an exposure event and sets the sold-out marker. bindProduct
 * then fills the title, image, commission, sales count and coupon price, calling bindPrice for the
 * plain price. A click tracks a click event and opens either the regular commodity detail or the
 * pg commodity page through an ActivityNavigator that is created on the first click. For pg goods,
 * the sales count comes from the HomeProductController's pg sales map, keyed by commodity code.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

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
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.viewholder.ShopItemGoodsHolder;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 *
 * 功  能：类似推荐楼层
 */

public class SimilarProductFloor extends BaseFloorCell<BaseBean> {
    /**
     * Each non-trivial method first hands its arguments to PatchProxy with this redirect. A
     * supported result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Optional. When it is null, or has no map entry for the commodity code, pg goods show a sales
     * count of "0".
     */
    private HomeProductController productController;
    /**
     * Created lazily on the first click and reused for all later clicks on this cell.
     */
    private ActivityNavigator popupDialog;
    /**
     * The cell's own position, used only to derive its view type. The position parameter of
     * bindViewHolder shadows it, so tracking and the click bundle use the value passed to that
     * method instead.
     */
    private int position;
    private String clickEventId;
    /**
     * Subtracted from the bind position to build the tracked name: position 5 with offset 2 gives
     * "sp3".
     */
    private int positionOffset;

    public SimilarProductFloor(Activity activity, ImageLoader imageLoader, BaseBean data, int position, FloorAdapter<BaseFloorCell> floorAdapter, String clickEventId, HomeProductController productController, int positionOffset) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.position = position;
        this.floorAdapter = floorAdapter;
        this.clickEventId = clickEventId;
        this.productController = productController;
        this.positionOffset = positionOffset;
    }

    @Override
    public int getViewType() {
        // Scales the cell position into a view type, for example position 3 gives 3000, so cells
        // at different positions report different types.
        return position * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)
                }, this, patchRedirect, false, 22031, new Class[]{ViewGroup.class, Integer.TYPE},
                FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_similar_product, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)
                }, this, patchRedirect, false, 22032, new Class[]{FloorViewHolder.class, Integer
                .TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without an image loader or a SimilarCommodityBean, the cell is not bound here and is
        // handed to dispatchData instead.
        if (data == null || imageLoader == null || !(data instanceof SimilarCommodityBean)) {
            dispatchData(this);
            return;
        }
        // A new ShopItemGoodsHolder wraps the item view on every bind to reach its child views.
        ShopItemGoodsHolder mGoodsHolder = new ShopItemGoodsHolder(holder.itemView);
        final SimilarCommodityBean bean = (SimilarCommodityBean) data;
        if (bean == null) {
            dispatchData(this);
            return;
        }
        // An exposure event is tracked on each bind, so a row that is rebound is tracked again.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("hH7K").setSupplierCode("gdtj")
                .setCommodityName("sp" + (position - positionOffset)).setPriceTypeCode(bean
                        .getCommodityCode()).setCouponPrice(bean.getSupplierCode())
                .setCommodityPrice(bean.getSupplierCode()).build(), false);
        // Any non-zero sale status shows the sold-out marker. bindPrice, which runs later, can
        // show it again for an empty or zero price.
        if (bean.getSaleStatus() != 0) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
        }
        bindProduct(bean, mGoodsHolder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,
                        patchRedirect, false, 22037, new Class[]{View.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                if (popupDialog == null) {
                    popupDialog = new ActivityNavigator(activity);
                }
                // The click id and the same detail fields as the exposure event are tracked before
                // navigating.
                StatisticsTools.setClickEvent(clickEventId);
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("hH7K").setSupplierCode("gdtj").setCommodityName("sp" +
                                (position - positionOffset)).setPriceTypeCode(bean
                                .getCommodityCode()).setCouponPrice(bean.getSupplierCode())
                        .setCommodityPrice(bean.getSupplierCode()).build());
                // Regular goods put both codes in the bundle for goToCommodityDetail. Pg goods
                // pass the codes as arguments to openPgCommodity, together with the pg action id
                // and an empty string. In both cases the bundle carries fromFlag and the clicked
                // position.
                if (!bean.isPgGood()) {
                    //普通商品
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", bean.getCommodityCode());
                    bundle.putString("supplierCode", bean.getSupplierCode());
                    bundle.putInt("fromFlag", 212);
                    bundle.putInt("position", position);
                    popupDialog.goToCommodityDetail(bundle);
                } else {
                    //拼购商品
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromFlag", 212);
                    bundle.putInt("position", position);
                    popupDialog.openPgCommodity(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), "", bundle);
                }

            }
        });
    }

    private void bindProduct(SimilarCommodityBean floorItem, final ShopItemGoodsHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{floorItem, holder, new Integer(
                position)}, this, patchRedirect, false, 22033, new Class[]{SimilarCommodityBean
                .class, ShopItemGoodsHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null item or holder leaves the row as it was.
        if (floorItem == null || holder == null) {
            return;
        }
        if (floorItem == null) {
            return;
        }
        holder.titleText.setText(PriceSpanUtils.createCommodityTags(activity, floorItem, false, false, false));
        String imgUrl;
        // The item's own image URL is preferred. When it is empty, a URL is built from the
        // commodity code, supplier code and image version.
        if (!TextUtils.isEmpty(floorItem.getImgUrl())) {
            imgUrl = floorItem.getImgUrl();
        } else {
            imgUrl = ImageUrlBuilder.buildImgMoreURI(
                    floorItem.getCommodityCode(), floorItem.getSupplierCode(),
                    1, 200,
                    floorItem.getImgVersion());
        }
        Meteor.with(activity).loadImage(imgUrl.toString(), holder.goodsImage);

        // Commission counts as zero only when it equals the exact string "0.00", so values such as
        // "0" still show. bindPrice runs only in this branch; without commission, the plain price
        // label is not set here.
        if (!TextUtils.isEmpty(floorItem.getCommissionPrice()) && !floorItem.getCommissionPrice
                ().equals("0.00")) {
            holder.earnedText.setText(PriceSpanUtils.createEarnPriceSized(activity, floorItem
                    .getCommissionPrice(), R.dimen.android_public_textsize_12sp));
            bindPrice(holder, floorItem);
        } else {
            holder.earnedText.setText("");
        }

        // Pg goods read their sold count from the controller's map by commodity code, falling back
        // to "0". Other goods use monthly sales. Both counts pass through
        // CommonUtil.formatSalesCount after a prefix string resource.
        if (floorItem.isPgGood()) {
            if (productController != null && productController.getPgSalesMap() != null
                    && productController.getPgSalesMap().get(floorItem.getCommodityCode()) != null) {
                PgSalesBean.PgSalesItemBean itemBean = (PgSalesBean.PgSalesItemBean) productController.getPgSalesMap().get
                        (floorItem.getCommodityCode());
                holder.countsText.setText(activity.getResources().getString(R.string
                        .fragment_home_item_good_pingou) + CommonUtil.formatSalesCount("" +
                        itemBean.getSaledStore(), activity));
            } else {
                holder.countsText.setText(activity.getResources().getString(R.string
                        .fragment_home_item_good_pingou) + CommonUtil.formatSalesCount("0", activity));
            }
        } else {
            holder.countsText.setText(activity.getResources().getString(R.string
                    .fragment_home_item_good_saled) + CommonUtil.formatSalesCount(floorItem
                    .getMonthlySales(), activity));
        }
        String showType = floorItem.getCouponShowType();
        // Only show types "1" and "2" display the coupon. Type 1 wraps the coupon text in the
        // wx_mini_yuan string on one background; type 2 shows the raw text on another. Any other
        // type hides the coupon label.
        if (TextUtils.equals("1", showType) || TextUtils.equals("2", showType)) {
            if (!TextUtils.isEmpty(floorItem.getCouponText())) {
                holder.couponPriceText.setVisibility(View.VISIBLE);
                holder.couponPriceText.setText(TextUtils.equals("1", showType) ? activity
                        .getResources().getString(R.string.wx_mini_yuan, floorItem
                                .getCouponText()) : floorItem.getCouponText());
                holder.couponPriceText.setBackground(TextUtils.equals("1", showType) ? activity
                        .getResources().getDrawable(R.drawable.icon_home_coupon_testb) : activity
                        .getResources().getDrawable(R.drawable.icon_discount_white_bg));
                // The discounted price appears only when the price, parsed with parseFloatSafe,
                // exceeds the coupon amount. The subtraction itself builds BigDecimal from the raw
                // strings, so both must be plain decimal numbers. The discounted price then
                // replaces any label set by bindPrice.
                if (!TextUtils.isEmpty(floorItem.getCommodityPrice()) && CommonUtil
                        .parseFloatSafe(floorItem.getCommodityPrice()) > CommonUtil.parseFloatSafe
                        (floorItem.getCouponText())) {
                    //Bigdecimal 计算优惠券后现价
                    BigDecimal nowPrice = new BigDecimal(floorItem.getCommodityPrice()).subtract
                            (new BigDecimal(floorItem.getCouponText()));
                    holder.nowPriceText.setText(PriceSpanUtils.createPriceLabel(activity,
                            String.valueOf(nowPrice), 2));
                    //计算优惠券后赚
                    if (!TextUtils.isEmpty(floorItem.getRebateCommissionRate())) {
                        // Example: price "59.90" minus coupon "10" gives 49.90. Times rate "0.05"
                        // gives 2.4950, which RoundingMode.DOWN cuts to 2.49, and that replaces
                        // the commission text set earlier. A result of 0.00 clears the text, and
                        // an empty rate keeps the earlier text.
                        BigDecimal earnFee = nowPrice.multiply(new BigDecimal(floorItem
                                .getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        if (!TextUtils.isEmpty(earnFee.toString()) && !earnFee.toString().equals
                                ("0.00")) {
                            holder.earnedText.setText(PriceSpanUtils.createEarnPriceSized
                                    (activity, earnFee.toString(), R.dimen.android_public_textsize_12sp));
                        } else {
                            holder.earnedText.setText("");
                        }
                    }
                }
            }
        } else {
            holder.couponPriceText.setVisibility(View.GONE);
        }

    }

    private void bindPrice(ShopItemGoodsHolder holder, SimilarCommodityBean floorItem) {
        if (PatchProxy.proxy(new Object[]{holder, floorItem}, this,
                patchRedirect, false, 22034, new Class[]{ShopItemGoodsHolder.class,
                SimilarCommodityBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-zero sale status, or an empty or zero price, shows the marker, a blank price label
        // and an empty earned text. Otherwise the commodity price string is shown as it is.
        if (floorItem.getSaleStatus() != 0 || CommonUtil.isEmptyOrZeroPrice(floorItem
                .getCommodityPrice())) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.nowPriceText.setText(PriceSpanUtils.createPriceLabel(activity, "", 4));
            holder.earnedText.setText("");
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            holder.nowPriceText.setText(PriceSpanUtils.createPriceLabel(activity,
                    floorItem.getCommodityPrice(), 2));
        }
    }

    @Override
    public void getItemView() {

    }

    @Override
    public void onRefresh3() {

    }
}
