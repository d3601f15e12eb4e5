/*
 * Holds the views of one goods row in a RecyclerView list, looking each one up once by resource id
 * in the constructor so binding code can fill image, check state, title, sales count, prices,
 * earned amount and warning text without repeated lookups.
 */
package com.mivaro.mobile.snsoda.microshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

public class GoodsViewHolder extends RecyclerView.ViewHolder{

    //商品图
    public ImageView goodsImage;
    //商品勾选
    public CheckBox checkBox;
    //商品标题
    public TextView titleView;
    //商品销量
    public TextView countView;
    //商品价格
    public TextView priceView;
    //用户赚取金额
    public TextView earnedView;
    //券后价
    public TextView couponPriceView;
    //提示
    public final TextView warnView;

    /**
     * itemView must be inflated from a layout containing all eight ids, or the matching field ends
     * up null and fails when bound.
     */
    public GoodsViewHolder(View itemView) {
        super(itemView);
        goodsImage = (ImageView) itemView.findViewById(R.id.shop_item_goods_img);
        checkBox = (CheckBox) itemView.findViewById(R.id.micro_item_good_button);
        titleView = (TextView) itemView.findViewById(R.id.shop_item_goods_title);
        countView = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
        priceView = (TextView) itemView.findViewById(R.id.shop_item_goods_now_price);
        earnedView = (TextView) itemView.findViewById(R.id.shop_item_good_earned);
        couponPriceView = (TextView)itemView.findViewById(R.id.tv_tab_coupon_price);
        warnView = (TextView)itemView.findViewById(R.id.shop_item_good_warn);
        // Only earnedView and priceView get the price typeface here; couponPriceView and the other
        // text views keep the layout's font.
        CommonUtil.setPriceTypeface(itemView.getContext(),earnedView);
        CommonUtil.setPriceTypeface(itemView.getContext(),priceView);
    }
}
