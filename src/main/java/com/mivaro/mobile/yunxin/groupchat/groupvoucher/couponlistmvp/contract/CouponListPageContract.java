/*
 * Ties the group coupon list screen together: the view shows loading, errors and the loaded list,
 * the presenter requests a group's coupons and is released by destory, and the callback reports
 * each request's outcome.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.contract;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;

/**
 * 群优惠券列表页：页面、presenter 与请求回调
 */
public interface CouponListPageContract {

    interface ICouponListPageView {

        void showLoadView();

        void closeLoadView();

        void netWorkError();

        void refreshCouponListPage(CouponListEntity couponListEntity);
    }

    interface ICouponListPagePresent {

        void requestData(Context context, String groupId);

        void destory();
    }

    interface RequestCallBack {

        void onSuccess(CouponListEntity couponListEntity);

        void onFailed();

        void onComplete();
    }
}
