/*
 * Caches the child views of one goods row so a RecyclerView adapter can fill the image, title,
 * price, coupon, sales, activity and share widgets without repeated lookups. The constructor does
 * every findViewById once, and callers then read and write the public fields directly.
 */
package com.mivaro.mobile.snsoda.grade.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

public class GoodsViewHolder extends RecyclerView.ViewHolder {
    public ImageView goodImage;
    public ImageView shareIcon;
    public TextView title;
    public TextView afterPrice;
    public TextView priceName;
    public TextView couponPrice;
    public TextView earned;
    public TextView sales;
    public LinearLayout couponLayout;
    public TextView activityText;
    public LinearLayout shareLayout;

    /**
     * Each lookup depends on the inflated row containing these ids. A missing id leaves its field
     * null, which only fails later when the adapter uses it.
     */
    public GoodsViewHolder(View itemView) {
        super(itemView);
        goodImage = (ImageView) itemView.findViewById(R.id.iv_item_home_good);
        title = (TextView) itemView.findViewById(R.id.tv_item_home_title);
        couponPrice = (TextView) itemView.findViewById(R.id.tv_grade_coupon_price);
        sales = (TextView) itemView.findViewById(R.id.tv_item_home_sales);
        afterPrice = (TextView) itemView.findViewById(R.id.tv_item_home_after_price);
        earned = (TextView) itemView.findViewById(R.id.tv_item_home_earned);
        shareIcon = (ImageView) itemView.findViewById(R.id.tv_item_grade_share);
        couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        activityText = (TextView) itemView.findViewById(R.id.activity_tv);
        priceName = (TextView) itemView.findViewById(R.id.tv_price_name);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
        // Only the after-price and earned fields get the price typeface; the other text fields
        // keep the layout's font.
        CommonUtil.setPriceTypeface(itemView.getContext(), afterPrice);
        CommonUtil.setPriceTypeface(itemView.getContext(), earned);
    }
}
