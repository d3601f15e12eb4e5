package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp;

import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;

/**
 * Told which coupon of the list was tapped.
 */
public interface CouponListPageItemClickListener {

    void onItemClick(CouponActInfoEntity couponActInfoEntity);
}
