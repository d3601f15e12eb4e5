/*
 * Holds the views of a shop goods list item: image, title, prices, coupon amount, earnings,
 * activity marker, share area and badge. All are looked up once at construction. Several ids are
 * shared with the home sub holders, while the image, title, price, earnings and coupon ids are
 * specific to this layout.
 */
package com.mivaro.mobile.snsoda.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

/**
 * @filename:ShopItemGoodsHolder
 */
public class ShopItemGoodsHolder extends RecyclerView.ViewHolder {

    /**
     * 商品图片
     */
    public ImageView goodsImage;
    /**
     * 标题
     */
    public TextView titleText;
    /**
     * 现价
     */
    public TextView nowPriceText;
    /**
     * 原价
     */
    public TextView countsText;
    /**
     * 优惠券金额
     */
    public TextView couponPriceText;
    /**
     * 预期收益
     */
    public TextView earnedText;
    /**
     * 活动图片
     */
    public View activeImage;
    /**
     * 价格名称文本
     */
    public TextView priceNameText;
    /**
     * 分享点击事件
     */
    public LinearLayout shareLayout;
    /**
     * 赚两个字按钮区域
     */
    public LinearLayout newCouponLayout;
    /**
     * 赚两个字按钮
     */
    public TextView activityText;

    public ShopItemGoodsHolder(View itemView) {
        super(itemView);
        goodsImage = itemView.findViewById(R.id.shop_item_goods_img);
        titleText = itemView.findViewById(R.id.shop_item_goods_title);
        countsText = itemView.findViewById(R.id.shop_item_goods_counts);
        nowPriceText = itemView.findViewById(R.id.shop_item_goods_now_price);
        earnedText = itemView.findViewById(R.id.shop_item_good_earned);
        // The coupon amount here comes from tv_tab_coupon_price, not the tv_home_sub_coupon_price
        // id the home holders use.
        couponPriceText = itemView.findViewById(R.id.tv_tab_coupon_price);
        // activeImage is typed as View, so the layout may use any view type for the activity
        // marker. Only generic View calls such as visibility can be made on it without a cast.
        activeImage = itemView.findViewById(R.id.image_active);
        priceNameText = itemView.findViewById(R.id.tv_price_name);
        shareLayout = itemView.findViewById(R.id.lay_share);
        newCouponLayout = itemView.findViewById(R.id.new_coupon_lay);
        activityText = itemView.findViewById(R.id.activity_tv);
        // The typeface is set once here. Recycled holders keep it on the now-price and earnings
        // text.
        CommonUtil.setPriceTypeface(itemView.getContext(), nowPriceText);
        CommonUtil.setPriceTypeface(itemView.getContext(), earnedText);
    }
}
