/*
 * Declares the calls a growth-page floor presenter answers: loadFloor to build the floor, loadMore
 * to fetch further pages, and one callback per kind of network reply.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.presenter;

import android.support.annotation.NonNull;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.GrowthBanner;

public interface IFloorPresenter {

    /**
     * data may carry the current SodaUserInfo, and the implementations check its type before using
     * it.
     */
    void loadFloor(Object data);

    void onGrowthHeadUpdate(@NonNull GrowthBanner banner);

    void onCommissionResult(SuningNetResult result);

    /**
     * Delivers coupon details requested after a commodity page arrives.
     */
    void onCouponResult(CouponDetailBundle result);

    void onFriendsResult(SuningNetResult result);

    void onStrangerResult(SuningNetResult result);

    void loadMore();
}
