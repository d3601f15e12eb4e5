/*
 * Gives callers one entry point for transaction requests: with fixes the source, and getEbuyCoupon
 * builds a GetEbuyCouponTask from that source and the parameters, listens for its result and
 * starts it. The listener hands the task's data to the callback cast to GetEbuyCouponResult. The
 * task sets such data both on an answer and on a network error, so the callback hears either
 * outcome.
 */
package com.mivaro.mobile.ebuy.transaction.service;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.transaction.service.callback.GetEbuyCouponCallback;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponParams;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.ebuy.transaction.service.model.TSInjectSource;
import com.mivaro.mobile.ebuy.transaction.service.task.GetEbuyCouponTask;

/**
 * Transaction services for a calling module: TSService.with(source).getEbuyCoupon(...).
 */
public class TSService {
    private final TSInjectSource source;

    private TSService(TSInjectSource source) {
        this.source = source;
    }

    public static TSService with(TSInjectSource source) {
        return new TSService(source);
    }

    /** Claims the coupon of params; the callback hears the result on the main thread. */
    public void getEbuyCoupon(Context context, GetEbuyCouponParams params, final GetEbuyCouponCallback callback) {
        GetEbuyCouponTask task = new GetEbuyCouponTask(source, params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                // A null callback lets the claim run with nobody told, and the boolean the
                // callback returns is ignored here.
                if (callback != null) {
                    callback.result((GetEbuyCouponResult) result.getData());
                }
            }
        });
        task.execute();
    }
}
