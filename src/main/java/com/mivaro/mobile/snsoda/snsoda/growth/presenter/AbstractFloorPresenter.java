/*
 * Gives each floor presenter the shared state it needs, the Android context and the
 * GrowthPresenter it draws into, plus empty defaults for every IFloorPresenter callback except
 * loadFloor. Subclasses override only the callbacks their floor reacts to, and the others ignore
 * the event.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.GrowthBanner;

/**
 * Stays abstract because loadFloor has no default and each subclass must supply it.
 */
public abstract class AbstractFloorPresenter implements IFloorPresenter {

    protected Context context;
    /**
     * Host presenter that subclasses call to add adapters, send requests and switch loading on or
     * off.
     */
    protected GrowthPresenter floorView;

    public AbstractFloorPresenter(Context context, GrowthPresenter floorView) {
        this.context = context;
        this.floorView = floorView;
    }

    @Override
    public void onGrowthHeadUpdate(@NonNull GrowthBanner banner) {
    }

    @Override
    public void onCommissionResult(SuningNetResult result) {
    }

    @Override
    public void onCouponResult(CouponDetailBundle bundle) {
    }

    @Override
    public void onFriendsResult(SuningNetResult result) {
    }

    @Override
    public void onStrangerResult(SuningNetResult result) {
    }

    @Override
    public void loadMore() {
    }
}
