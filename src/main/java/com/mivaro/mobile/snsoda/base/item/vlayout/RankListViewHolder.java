/*
 * Row holder for a rank list layout. The constructor looks up each widget once by id, and the
 * overridden getters hand those widgets to BaseCommodityItemAdapter for binding. Getters not
 * overridden here, such as price type, the sold-out views, marking price and reward label, keep
 * returning null, so the adapter skips those bindings for these rows.
 */
package com.mivaro.mobile.snsoda.base.item.vlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;

public class RankListViewHolder extends BaseCommodityViewHolder {

    private CustomRoundAngleImageView goodImage;
    private TextView tvName;
    private TextView tvCoupon;
    private TextView tvPrice;
    private TextView tvCommissionPrice;
    private TextView tvSales;
    private TextView tvNoSale;
    private LinearLayout newCouponLay;
    private RelativeLayout earnLayout;
    private TextView activityTv;

    public RankListViewHolder(View view) {
        // An id absent from the inflated layout leaves its field null, and the matching binding is
        // then skipped.
        super(view);
        goodImage = getView(R.id.goods_image);
        tvName = getView(R.id.goods_name);
        tvCoupon = getView(R.id.tv_quan);
        tvCommissionPrice = getView(R.id.tv_earn);
        tvSales = getView(R.id.tv_sales);
        tvPrice = getView(R.id.tv_price);
        tvNoSale = getView(R.id.tv_no_sale);
        earnLayout = getView(R.id.earnLayout);
        newCouponLay = (LinearLayout) view.findViewById(R.id.new_coupon_lay);
        activityTv = (TextView) view.findViewById(R.id.activity_tv);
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
     * The adapter makes this layout the share click target.
     */
    @Override
    public View getCommissionLayout() {
        return earnLayout;
    }

    @Override
    public TextView getSalesAmountView() {
        return tvSales;
    }

    /**
     * Handed to bindSaleTag alongside the coupon view.
     */
    @Override
    public View getCouponLayout() {
        return newCouponLay;
    }

    @Override
    public TextView getActivityView() {
        return activityTv;
    }
}
