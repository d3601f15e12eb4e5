/*
 * Row holder for the recommend layout, built like the rank list holder but exposing more widgets:
 * the sold-out image and text, the price-type label and the reward label are bound too. Its
 * marking price, activity and not-promote getters stay null, so the adapter skips those. Every
 * field is looked up once in the constructor.
 */
package com.mivaro.mobile.snsoda.base.item.vlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;

/**
 * RecommendViewHolder
 *
 */

public class RecommendViewHolder extends BaseCommodityViewHolder {

    private CustomRoundAngleImageView goodImage;
    private TextView tvName, tvCoupon, tvPrice, tvCommissionPrice, tvSales, tvNoSale, tvPriceName;
    private RelativeLayout earnLayout;
    private ImageView noSaleImageView;
    private LinearLayout newCouponLay;
    /**
     * Reward label view, returned by getRewardLabel; the adapter applies bindTagVisibility to it.
     */
    private final View mImage_active;

    public RecommendViewHolder(View view) {
        super(view);
        goodImage = getView(R.id.goods_image);
        tvName = getView(R.id.goods_name);
        tvCoupon = getView(R.id.tv_quan);
        tvCommissionPrice = getView(R.id.tv_earn);
        tvSales = getView(R.id.tv_sales);
        tvPrice = getView(R.id.tv_price);
        tvNoSale = getView(R.id.tv_no_sale);
        earnLayout = getView(R.id.earnLayout);
        // A missing id leaves the field null, and the adapter skips that binding.
        noSaleImageView = getView(R.id.no_sale_image);
        tvPriceName = getView(R.id.tv_price_name);
        newCouponLay = (LinearLayout) view.findViewById(R.id.new_coupon_lay);
        mImage_active = view.findViewById(R.id.image_active);
    }

    @Override
    public TextView getNameView() {
        return tvName;
    }

    @Override
    public ImageView getImageView() {
        return goodImage;
    }

    @Override
    public TextView getPriceView() {
        return tvPrice;
    }

    @Override
    public TextView getCouponView() {
        return tvCoupon;
    }

    @Override
    public TextView getCommissionView() {
        return tvCommissionPrice;
    }

    /**
     * Made the share click target by the adapter.
     */
    @Override
    public View getCommissionLayout() {
        return earnLayout;
    }

    @Override
    public TextView getSalesAmountView() {
        return tvSales;
    }

    @Override
    public ImageView getSoldOutImageView() {
        return noSaleImageView;
    }

    /**
     * Price-type label; the adapter binds it only when showPriceType() is true.
     */
    @Override
    public TextView getPriceType() {
        return tvPriceName;
    }

    @Override
    public TextView getSoldOutTextView() {
        return tvNoSale;
    }

    @Override
    public View getCouponLayout() {
        return newCouponLay;
    }

    @Override
    public View getRewardLabel() {
        return mImage_active;
    }
}
