/*
 * Sends the coupon-list request for a group and turns its outcome into calls on a RequestCallBack.
 * requestData builds a new CouponListProcessor with this object as its result listener. onResult
 * later reports completion, then either success with a CouponListEntity or failure.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.model;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.contract.CouponListPageContract;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.network.CouponListProcessor;

public class CouponListPageModel implements SuningNetTask.OnResultListener{

    CouponListPageContract.RequestCallBack requestCallBack = null ;

    private CouponListProcessor mCouponListProcessor = null ;

    public CouponListPageModel(CouponListPageContract.RequestCallBack callBack) {

        requestCallBack = callBack ;
    }


    /**
     * 向服务端请求数据
     */
    public void requestData(Context context, String groupId) {

        mCouponListProcessor = new CouponListProcessor(context , this) ;

        mCouponListProcessor.post(groupId);


    }


    /**
     * 取消正在进行的网络请求
     */
    public void onDestory() {

        // Only a processor that is still running is cancelled, and only then are the processor and
        // the callback dropped.
        if (mCouponListProcessor != null && mCouponListProcessor.isRunning()) {

            mCouponListProcessor.cancel();
            mCouponListProcessor = null ;
            requestCallBack = null ;
        }

    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

        if (requestCallBack != null) {

            // Completion is reported before the outcome, so the receiver ends its waiting state
            // before it handles success or failure.
            requestCallBack.onComplete();

            if (result == null || !result.isSuccess())
                requestCallBack.onFailed();
            else {

                Object data  = result.getData();

                // A successful result whose data is missing or of another type still counts as a
                // failure.
                if (data == null || !(data instanceof CouponListEntity)) {
                    requestCallBack.onFailed();
                } else {
                    requestCallBack.onSuccess((CouponListEntity) data);
                }

            }
        }
    }
}
