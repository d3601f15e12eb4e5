/*
 * Supplies a single product card for a shop-window floor in the home floor framework: the cell
 * holds one data bean and creates and binds its own holder. Binding goes ahead only for a
 * StorageGoodsBean; any other data is passed to dispatchData. For a product it sizes the image as
 * a goodsWidth square, fills in the image, name and price (promotion price, then a coupon-reduced
 * price when one applies) and shows a sold-out state. It also sends a tracking event with the
 * card's position. Tapping the card opens the product detail page through an ActivityNavigator
 * created on first use.
 */
package com.mivaro.mobile.snsoda.suxiaopu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;

public class ShopWindowGoodsAdapter extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private ActivityNavigator navigator;
    /**
     * Side of the square product image in pixels, since it is passed straight to LayoutParams; the
     * card is this plus 12dp on each side.
     */
    private int goodsWidth;
    /**
     * Gives the view type as floorType × 1000, so floorType 3 yields 3000 and cells of the same
     * floor type share holders.
     */
    private int floorType;
    private ShopInfoBean shopInfo;

    public ShopWindowGoodsAdapter(Context context, BaseBean baseBean, int floorType, FloorAdapter<BaseFloorCell> floorAdapter, ShopInfoBean shopInfoBean, int goodsWidth) {
        super(baseBean);
        this.context = context;
        this.floorAdapter = floorAdapter;
        this.floorType = floorType;
        this.shopInfo = shopInfoBean;
        this.goodsWidth = goodsWidth;
    }

    @Override
    public int getViewType() {
        // Every cell built with the same floorType returns the same value here, whatever its
        // position.
        return this.floorType * 1000;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 24892, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxy.isSupported) {
            return (FloorViewHolder) proxy.result;
        }
        return new FloorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_windows_goods, viewGroup, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder floorViewHolder, int i) {
        FloorItemGoodBean floorItemGoodBean;
        if (PatchProxy.proxy(new Object[]{floorViewHolder, new Integer(i)}, this, patchRedirect, false, 24893, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Null or non-StorageGoodsBean data is passed to dispatchData(this) and the card's views
        // are left untouched.
        if (this.data == null || !(this.data instanceof StorageGoodsBean)) {
            dispatchData(this);
            return;
        }
        // A fresh GoodsViewHolder wraps the same itemView on each bind, looking the child views up
        // again.
        final GoodsViewHolder goodsViewHolder = new GoodsViewHolder(floorViewHolder.itemView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.goodsWidth, this.goodsWidth);
        goodsViewHolder.productImage.setLayoutParams(layoutParams);
        // Card width is the image width plus twice the 12dp padding; if dip2px(12) gives 24, a 300
        // px image makes a 348 px card.
        int dipToPx = this.goodsWidth + (DensityUtils.dip2px(this.context, 12.0f) * 2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dipToPx, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Adds a 6dp start margin to every card except the first, spacing them apart.
        if (i != 0) {
            layoutParams2.setMarginStart(DensityUtils.dip2px(this.context, 6.0f));
        }
        goodsViewHolder.itemView.setLayoutParams(layoutParams2);
        final StorageGoodsBean storageGoodsBean = (StorageGoodsBean) this.data;
        if (storageGoodsBean != null) {
            FloorItemGoodBean itemGoodBean = storageGoodsBean.itemGoodBean;
            // Tracking label is the 1-based position, so i = 0 reports "1"; the event also carries
            // the commodity and supplier codes.
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("chuchuangwei").setCommodityName("" + (i + 1)).setPriceTypeCode(itemGoodBean.getCommodityCode()).setCouponPrice(itemGoodBean.getSupplierCode()).setCommodityPrice(itemGoodBean.getSupplierCode()).build(), false);
            String buildImgMoreURI = !TextUtils.isEmpty(itemGoodBean.getCmmdtyUrl()) ? itemGoodBean.getCmmdtyUrl() : ImageUrlBuilder.buildImgMoreURI(itemGoodBean.getCommodityCode(), itemGoodBean.getSupplierCode(), 1, 200, itemGoodBean.getImgVersion());
            Meteor.with(this.context).loadImage(buildImgMoreURI, goodsViewHolder.productImage);
            goodsViewHolder.nameText.setText(itemGoodBean.getCommodityName());
            // When a promotion action id is present, the promotion price is shown instead of the
            // commodity price.
            if (TextUtils.isEmpty(itemGoodBean.getPgActionId())) {
                goodsViewHolder.priceText.setText(this.context.getString(R.string.home_price, String.valueOf(itemGoodBean.getCommodityPrice())));
            } else {
                goodsViewHolder.priceText.setText(this.context.getString(R.string.home_price, String.valueOf(itemGoodBean.getPgPrice())));
            }
        }
        // The coupon price replaces the shown price only when the show type is "1" or "2", coupon
        // text and commodity price are non-empty, and the price is greater than the coupon value.
        // BigDecimal keeps the decimal subtraction exact: price "59.90" with coupon "10" shows
        // 49.90.
        if (storageGoodsBean != null && storageGoodsBean.couponInfoBean != null && (floorItemGoodBean = storageGoodsBean.itemGoodBean) != null) {
            String couponShowType = storageGoodsBean.couponInfoBean.getCouponShowType();
            if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) && !TextUtils.isEmpty(storageGoodsBean.couponInfoBean.getCouponText()) && !TextUtils.isEmpty(floorItemGoodBean.getCommodityPrice()) && CommonUtil.parseFloatSafe(floorItemGoodBean.getCommodityPrice()) > CommonUtil.parseFloatSafe(storageGoodsBean.couponInfoBean.getCouponText())) {
                BigDecimal subtract = new BigDecimal(floorItemGoodBean.getCommodityPrice()).subtract(new BigDecimal(storageGoodsBean.couponInfoBean.getCouponText()));
                goodsViewHolder.priceText.setText(this.context.getString(R.string.home_price, String.valueOf(subtract)));
            }
        }
        if (storageGoodsBean != null && storageGoodsBean.itemGoodBean != null) {
            FloorItemGoodBean itemGoodBean = storageGoodsBean.itemGoodBean;
            // Same rule as the selected-goods list: on sale only with local sales set and a union
            // flag that is empty or parses as true.
            boolean onSale = true;
            if (itemGoodBean.getIsLocalSales()) {
                if (!TextUtils.isEmpty(itemGoodBean.isUnionCommodity()) && !Boolean.valueOf(itemGoodBean.isUnionCommodity()).booleanValue()) {
                    onSale = false;
                }
            } else {
                onSale = false;
            }
            // On-sale cards get the normal price style back; others show the no-sale text and the
            // sold-out badge and style. Both branches are needed because the views may hold the
            // previous bind's state.
            if (onSale) {
                goodsViewHolder.soldOutBadge.setVisibility(View.GONE);
                goodsViewHolder.priceText.setTextAppearance(this.context, R.style.shop_price_text_view);
            } else {
                goodsViewHolder.soldOutBadge.setVisibility(View.VISIBLE);
                goodsViewHolder.priceText.setText(R.string.no_sale);
                goodsViewHolder.priceText.setTextColor(this.context.getResources().getColor(R.color.color_222222));
                goodsViewHolder.priceText.setTextAppearance(this.context, R.style.shop_sold_out_text_view);
            }
        }
        floorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24894, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The navigator is created on the first tap and reused by later taps on this cell.
                if (ShopWindowGoodsAdapter.this.navigator == null) {
                    ShopWindowGoodsAdapter.this.navigator = new ActivityNavigator(ShopWindowGoodsAdapter.this.context);
                }
                if (storageGoodsBean != null) {
                    // Ordinary goods open the detail page with a bundle holding the codes, the
                    // independent flag, from_type 1 and the shop info. Promotion goods call
                    // goToCommodityDetailWithLogin with only the commodity and supplier codes.
                    if (!storageGoodsBean.itemGoodBean.isPgGood()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", storageGoodsBean.itemGoodBean.getCommodityCode());
                        bundle.putString("supplierCode", storageGoodsBean.itemGoodBean.getSupplierCode());
                        bundle.putLong("isIndepent", storageGoodsBean.itemGoodBean.getIsIndepent());
                        bundle.putInt("from_type", 1);
                        bundle.putSerializable("shop_info", ShopWindowGoodsAdapter.this.shopInfo);
                        ShopWindowGoodsAdapter.this.navigator.goToCommodityDetail(bundle);
                        return;
                    }
                    ShopWindowGoodsAdapter.this.navigator.goToCommodityDetailWithLogin(storageGoodsBean.itemGoodBean.getCommodityCode(), storageGoodsBean.itemGoodBean.getSupplierCode());
                }
            }
        });
    }

    /**
     * Caches the card's image, name, price and sold-out badge views, looked up by id from the
     * inflated item layout.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        CustomRoundAngleImageView productImage;
        TextView nameText;
        TextView priceText;
        ImageView soldOutBadge;

        public GoodsViewHolder(View view) {
            super(view);
            this.productImage = (CustomRoundAngleImageView) view.findViewById(R.id.item_shop_window_goods_product);
            this.soldOutBadge = (ImageView) view.findViewById(R.id.item_shop_window_goods_product_sold_out);
            this.nameText = (TextView) view.findViewById(R.id.item_shop_window_goods_name);
            this.priceText = (TextView) view.findViewById(R.id.item_shop_window_good_price);
        }
    }
}
