/*
 * Holds the views of a goods sub-list item, found once at construction. The ids match those
 * HomeSubCouponHolder uses, but here the image is a plain ImageView instead of a rounded one. The
 * share area, restriction text and badge area sit alongside the prices and earnings.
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
 * @filename:HomeSubGoodsHolder
 */
public class HomeSubGoodsHolder extends RecyclerView.ViewHolder {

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
     * 价格名称文本
     */
    public TextView priceNameText;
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
     * 分享点击事件
     */
    public LinearLayout shareLayout;
    /**
     * 备用推广两个字按钮区域
     */
    public LinearLayout newCouponLayout;
    /**
     * 备用推广两个字按钮
     */
    public TextView activityText;

    public HomeSubGoodsHolder(View itemView) {
        super(itemView);
        // The lookups depend on the inflated layout defining these ids. An id missing from the
        // layout leaves its field null, with no error at this point.
        goodsImage = itemView.findViewById(R.id.iv_home_sub_goods_img);
        titleText = itemView.findViewById(R.id.tv_home_sub_goods_title);
        countsText = itemView.findViewById(R.id.shop_item_goods_counts);
        nowPriceText = itemView.findViewById(R.id.tv_home_sub_now_price);
        priceNameText = itemView.findViewById(R.id.tv_price_name);
        // shareLayout is a LinearLayout so it can be passed where GoodsViewHolder.bindShareInfo
        // expects its layout argument.
        shareLayout = itemView.findViewById(R.id.lay_share);
        earnedText = itemView.findViewById(R.id.tv_home_sub_earned);
        couponPriceText = itemView.findViewById(R.id.tv_home_sub_coupon_price);
        noSaleText = itemView.findViewById(R.id.tv_nosale);
        newCouponLayout = itemView.findViewById(R.id.new_coupon_lay);
        activityText = itemView.findViewById(R.id.activity_tv);
        // The typeface is applied only to the now-price and earnings text. The coupon amount and
        // counts keep the layout's font.
        CommonUtil.setPriceTypeface(itemView.getContext(), nowPriceText);
        CommonUtil.setPriceTypeface(itemView.getContext(), earnedText);
    }
}
