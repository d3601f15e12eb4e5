/*
 * Gives every home floor presenter the shared context and home presenter. It also turns each
 * IFloorPresenter callback except showFloor into an empty default, so a floor overrides only the
 * callbacks its own requests produce. showFloor is not defined here, so each concrete subclass
 * must supply it.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;

import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeItemList;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;
import com.mivaro.mobile.snsoda.snsoda.home.model.ReceiveStatus;

/**
 * 首页楼层presenter基础类
 */

public abstract class BaseFloorPresenter implements IFloorPresenter {
    /**
     * 上下文
     */
    protected Context context;

    /**
     * 首页presenter
     */
    protected HomePresenter view;

    /**
     * Subclasses pass the context to the adapters they build. The home presenter supplies the
     * login state, the adapter list and the request methods.
     */
    public BaseFloorPresenter(Context context, HomePresenter view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadMore() {
        // 具体的楼层可以重写这个方法
    }

    @Override
    public void showDoubleCommission(CategoryCommodities commodities) {
    }

    @Override
    public void showFloorWithFlag(CategoryCommodities commodities, boolean showTag) {
    }

    @Override
    public void showCoupons(CouponDetailBundle bundle) {

    }

    @Override
    public void showBanner(ReceiveStatus status) {

    }

    @Override
    public void showTopic(NotificationList notificationList) {

    }

    @Override
    public void showPromotion(HomeItemList itemList) {
    }

    @Override
    public void reset() {
    }
}
