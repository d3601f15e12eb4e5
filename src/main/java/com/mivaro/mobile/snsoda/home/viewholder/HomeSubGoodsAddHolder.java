/*
 * Holds the views of a sub-list item with an add control: image, title, prices, coupon amount,
 * earnings, plus separate add and already-added icons. All are looked up once at construction.
 */
package com.mivaro.mobile.snsoda.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

public class HomeSubGoodsAddHolder extends RecyclerView.ViewHolder {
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
     * 添加按钮
     */
    public ImageView addImage;
    /**
     * 已添加图标
     */
    public ImageView hasAddImage;

    public HomeSubGoodsAddHolder(View itemView) {
        super(itemView);
        goodsImage = itemView.findViewById(R.id.iv_home_sub_goods_img);
        titleText = itemView.findViewById(R.id.tv_home_sub_goods_title);
        countsText = itemView.findViewById(R.id.shop_item_goods_counts);
        nowPriceText = itemView.findViewById(R.id.tv_home_sub_now_price);
        earnedText = itemView.findViewById(R.id.tv_home_sub_earned);
        couponPriceText = itemView.findViewById(R.id.tv_home_sub_coupon_price);
        // The constructor sets no visibility on either icon. Which one shows is decided by the
        // inflated layout's defaults until binding code changes it.
        addImage = itemView.findViewById(R.id.iv_home_sub_goods_add);
        hasAddImage = itemView.findViewById(R.id.iv_home_sub_goods_has_add);
        // The price typeface is applied once here, so it survives recycling without being reset on
        // each bind.
        CommonUtil.setPriceTypeface(itemView.getContext(), nowPriceText);
        CommonUtil.setPriceTypeface(itemView.getContext(), earnedText);
    }
}
