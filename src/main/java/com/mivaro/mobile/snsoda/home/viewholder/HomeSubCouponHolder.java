/*
 * Holds the views of a coupon-style sub-list item: image, title, count, price name and price,
 * coupon amount, restriction reason, earnings, and the share and badge areas. They are looked up
 * once when the holder is created.
 */
package com.mivaro.mobile.snsoda.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

/**
 * @filename:HomeSubCouponHolder
 */
public class HomeSubCouponHolder extends RecyclerView.ViewHolder {

    /**
     * 商品图片
     */
    public CustomRoundAngleImageView goodsImage;
    /**
     * 标题
     */
    public TextView titleText;
    /**
     * 原价
     */
    public TextView countsText;
    /**
     * 转链价文本
     */
    public TextView priceNameText;
    /**
     * 转链价
     */
    public TextView nowPriceText;
    /**
     * 分享点击事件
     */
    public LinearLayout shareLayout;
    /**
     * 优惠券金额
     */
    public TextView couponPriceText;
    /**
     * 限制推的原因
     */
    public TextView noSaleText;
    /**
     * 预期收益
     */
    public TextView earnedText;
    /**
     * 赚两个字按钮区域
     */
    public LinearLayout newCouponLayout;
    /**
     * 赚两个字按钮
     */
    public TextView activityText;

    public HomeSubCouponHolder(View itemView) {
        super(itemView);
        // The image is a CustomRoundAngleImageView, the type GoodsViewHolder.loadImage2 accepts.
        goodsImage = itemView.findViewById(R.id.iv_home_sub_goods_img);
        titleText = itemView.findViewById(R.id.tv_home_sub_goods_title);
        // Several holders here use the same ids, such as iv_home_sub_goods_img,
        // shop_item_goods_counts and lay_share. Renaming one in a layout affects every holder that
        // looks it up.
        countsText = itemView.findViewById(R.id.shop_item_goods_counts);
        priceNameText = itemView.findViewById(R.id.tv_price_name);
        // shareLayout is a LinearLayout and earnedText a TextView, matching the parameter types of
        // GoodsViewHolder.bindShareInfo.
        shareLayout = itemView.findViewById(R.id.lay_share);
        nowPriceText = itemView.findViewById(R.id.tv_home_sub_now_price);
        earnedText = itemView.findViewById(R.id.tv_home_sub_earned);
        couponPriceText = itemView.findViewById(R.id.tv_home_sub_coupon_price);
        noSaleText = itemView.findViewById(R.id.tv_nosale);
        newCouponLayout = itemView.findViewById(R.id.new_coupon_lay);
        activityText = itemView.findViewById(R.id.activity_tv);
        // The typeface is set once here on the current price and earnings text. Recycled holders
        // keep it.
        CommonUtil.setPriceTypeface(itemView.getContext(), nowPriceText);
        CommonUtil.setPriceTypeface(itemView.getContext(), earnedText);
    }
}
