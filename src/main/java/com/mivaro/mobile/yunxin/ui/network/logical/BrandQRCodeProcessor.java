/*
 * Fetches a BrandQRCodeEntity through a BrandQRCodeTask and hands it to a QueryBrandQRCodeCallback
 * given at construction. post sets four identifiers on a new task, attaches the shared listener
 * and starts it. The listener casts the reply data to the entity type and passes it on. Failures
 * and null results reach the callback as null, the same value a success with no data produces.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.BrandQRCodeEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.BrandQRCodeTask;

public class BrandQRCodeProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "BrandQRCodeProcessor";

    private Context context;
    /**
     * Held for the processor's lifetime; when null, results are only logged.
     */
    private QueryBrandQRCodeCallback callback;
    public BrandQRCodeProcessor(Context context,QueryBrandQRCodeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String sourceCode, String supplierCode, String channelId, String accountId) {
        if (PatchProxy.proxy(new Object[]{sourceCode, supplierCode,channelId,accountId}, this, changeQuickRedirect, false, 31192, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BrandQRCodeTask task = new BrandQRCodeTask(context);
        task.setParams(sourceCode, supplierCode, channelId, accountId);
        // The listener is a field, so every task started by this processor reports to the same
        // callback.
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 31193, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (suningNetResult != null && suningNetResult.isSuccess()) {
                CommonNetResult result = (CommonNetResult) suningNetResult;
                SuningLog.i(TAG, "_fun#onResult:result success , QueryTemplateProcessor " + result.getData());
                // Cast without a type check, so a successful reply whose data is not a
                // BrandQRCodeEntity would throw ClassCastException here instead of reaching the
                // callback.
                BrandQRCodeEntity entity = (BrandQRCodeEntity) result.getData();
                if(callback != null){
                    callback.onResult(entity);
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if(callback != null){
                    callback.onResult(null);
                }
            }
        }
    };
    /**
     * Callers treat a null entity as no QR code data, whether the request failed or returned
     * nothing.
     */
    public interface QueryBrandQRCodeCallback{
        void onResult(BrandQRCodeEntity entity);
    }

}
