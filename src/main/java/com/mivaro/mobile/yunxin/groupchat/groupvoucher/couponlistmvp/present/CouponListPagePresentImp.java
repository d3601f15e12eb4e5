/*
 * Connects the coupon list page to its model. It checks for a network connection, shows a loading
 * view and starts the request. As the model's RequestCallBack, it closes the loading view in
 * onComplete, and onSuccess or onFailed refreshes the page, with null standing for failure.
 * destory cancels the request and drops the view, after which every callback does nothing.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.present;

import android.content.Context;
import android.net.NetworkInfo;

import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.contract.CouponListPageContract;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.model.CouponListPageModel;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

public class CouponListPagePresentImp implements CouponListPageContract.ICouponListPagePresent,
        CouponListPageContract.RequestCallBack {

    private CouponListPageModel model = null ;

    private CouponListPageContract.ICouponListPageView mCouponListPageView = null ;

    public CouponListPagePresentImp(CouponListPageContract.ICouponListPageView currentView) {

        mCouponListPageView = currentView ;

        model = new CouponListPageModel(this) ;
    }

    /**
     * 请求需要的数据
     */
    @Override
    public void requestData(Context context , String groupId) {


        // Without a connection no loading view is shown and no request is sent; the view only gets
        // netWorkError.
        if (isNetConnect(context)) {
            mCouponListPageView.showLoadView();
            model.requestData(context , groupId);
        } else {
            mCouponListPageView.netWorkError(); //显示网络异常。
        }

    }

    /**
     * 页面销毁时取消网络请求并释放引用
     */
    @Override
    public void destory() {

        model.onDestory();

        if (model != null)
            model = null ;

        if (mCouponListPageView != null)
            mCouponListPageView = null ;
    }

    /**
     * 请求成功
     */
    @Override
    public void onSuccess(CouponListEntity couponListEntity) {

        if (mCouponListPageView != null) {
            mCouponListPageView.refreshCouponListPage(couponListEntity);
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailed() {

        if (mCouponListPageView != null) {
            // Failure is passed on as a null entity, which the page treats as having no coupons.
            mCouponListPageView.refreshCouponListPage(null);
        }
    }

    /**
     * 请求结束，关闭加载视图
     */
    @Override
    public void onComplete() {

        if (mCouponListPageView != null) {
            mCouponListPageView.closeLoadView();
        }
    }

    /**
     * 判断有没有网络连接
     */
    public static boolean isNetConnect(Context context) {

        // A null context or no active network counts as disconnected.
        if (context != null) {

            NetworkInfo activeNetwork = NetworkUtil.getActiveNetwork(context);

            if (activeNetwork != null && activeNetwork.isConnected())
                return true;
        }

        return false;
    }
}
