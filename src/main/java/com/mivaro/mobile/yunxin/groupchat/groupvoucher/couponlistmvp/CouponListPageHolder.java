/*
 * Holds the three text views of one coupon list row. They are found once in the constructor, so
 * binding code can set them without repeated lookups.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * A row of the group coupon list: value, type label and "[type] rule".
 */
public class CouponListPageHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so code in the same package can set the row's texts directly.
     */
    TextView price;

    TextView couponType;

    TextView couponNameAndRule;

    public CouponListPageHolder(View itemView) {
        super(itemView);
        price = (TextView) itemView.findViewById(R.id.coupon_list_price);
        couponType = (TextView) itemView.findViewById(R.id.coupon_list_type);
        couponNameAndRule = (TextView) itemView.findViewById(R.id.coupon_list_name_and_rule);
    }
}
