/*
 * Holds one home product list item's views, found once in the constructor, so binding code can
 * write to the public fields without repeated lookups.
 */
package com.mivaro.mobile.snsoda.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

/**
 * 首页商品列表ViewHolder
 *
 */
public class HomeGoodHolder extends RecyclerView.ViewHolder {
    /**
     * 商品图片
     */
    public ImageView goodsImage;
    /**
     * 标题
     */
    public TextView titleText;
    /**
     * 售卖情况
     */
    public TextView salesText;
    /**
     * 现价
     */
    public TextView afterPriceText;
    /**
     * 预期收益
     */
    public TextView earnedText;
    /**
     * 已下架标识
     */
    public ImageView onShelfImage;

    /**
     * 优惠券金额
     */
    public TextView couponPriceText;

    public HomeGoodHolder(View itemView) {
        super(itemView);
        goodsImage = itemView.findViewById(R.id.iv_item_home_good);
        titleText = itemView.findViewById(R.id.tv_item_home_title);
        salesText = itemView.findViewById(R.id.tv_item_home_sales);
        afterPriceText = itemView.findViewById(R.id.tv_item_home_after_price);
        earnedText = itemView.findViewById(R.id.tv_item_home_earned);
        onShelfImage = itemView.findViewById(R.id.tv_item_home_on_the_shelf);
        couponPriceText = itemView.findViewById(R.id.tv_home_sub_coupon_price);
        // The price typeface is applied once at creation. It stays on these two TextViews across
        // recycling, so per-bind code need not set it again.
        CommonUtil.setPriceTypeface(itemView.getContext(), afterPriceText);
        CommonUtil.setPriceTypeface(itemView.getContext(), earnedText);
    }
}
