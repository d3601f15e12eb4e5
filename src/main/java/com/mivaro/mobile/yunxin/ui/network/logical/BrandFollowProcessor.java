/*
 * Requests a follow state through a BrandFollowTask and passes the outcome to a
 * BrandFollowCallback given at construction. post fills the task with four strings and starts it.
 * The listener casts the reply data to a String and hands it to the callback. A failed or null
 * result reaches the callback as null, so the callback sees null both for a failure and for a
 * success whose data is null.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.BrandFollowTask;

public class BrandFollowProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "BrandFollowProcessor";

    private Context context;
    /**
     * May be null; then each result is only logged and then discarded.
     */
    private BrandFollowCallback callback;
    public BrandFollowProcessor(Context context,BrandFollowCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String pppInfo, String traceInfo, String sourceCode, String subscribeCode) {
        if (PatchProxy.proxy(new Object[]{pppInfo, traceInfo,sourceCode,subscribeCode}, this, changeQuickRedirect, false, 31190, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BrandFollowTask task = new BrandFollowTask(context);
        task.setParams(pppInfo, traceInfo, sourceCode, subscribeCode);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 31191, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (suningNetResult != null && suningNetResult.isSuccess()) {
                CommonNetResult result = (CommonNetResult) suningNetResult;
                SuningLog.i(TAG, "_fun#onResult:result success , QueryTemplateProcessor " + result.getData());
                // The data is cast straight to String and passed on unchanged, so the task is
                // expected to deliver String data for a successful reply.
                String isFollow = (String) result.getData();
                if(callback != null){
                    callback.onResult(isFollow);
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
     * Receives the String data of a successful request, or null when the request failed or
     * returned no data.
     */
    public interface BrandFollowCallback{
        void onResult(String result);
    }
}
