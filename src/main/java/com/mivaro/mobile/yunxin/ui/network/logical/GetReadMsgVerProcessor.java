/*
 * Asks the server for the version number of read messages and reports it to an
 * OnGetReadMsgVerListener. post passes the six request values to a new task and starts it. The
 * shared onResultListener then turns the outcome into onSuccess with the version or into onFailed.
 * There is no Handler path, so the listener given to the constructor is the only receiver, and
 * each callback checks it for null.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.GetReadMsgVerTask;

/**
 *
 * 获取已读消息版本号Processor
 */

public class GetReadMsgVerProcessor {

    private static final String TAG = "GetReadMsgVerProcessor";

    private Context context;

    private OnGetReadMsgVerListener listener;

    public GetReadMsgVerProcessor(Context context, OnGetReadMsgVerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The six values are handed to the task in the order received. The call returns at once, and
     * the outcome comes only through the listener.
     */
    public void post(String userType, String uuid, String versionCode, String token, String sign, String kfId) {
        GetReadMsgVerTask task = new GetReadMsgVerTask(context);
        task.setParams(userType, uuid, versionCode, token, sign, kfId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    /*
        onResult回调
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        // A missing or unsuccessful result calls onFailed. Otherwise the result data is cast to
        // Long, so any other data type fails the cast, and the value is then unboxed into the long
        // parameter of onSuccess.
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if(listener != null){
                    listener.onFailed();
                }
            } else {
                CommonNetResult netResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , result =  " + netResult);
                if(netResult != null){
                    Long ver =  (Long) netResult.getData();
                    if(listener != null){
                        listener.onSuccess(ver);
                    }
                } else {
                    if(listener != null){
                        listener.onFailed();
                    }
                }
            }
        }
    };

    /**
     * onSuccess takes a primitive long, so the boxed Long from the result is unboxed when passed
     * in.
     */
    public interface OnGetReadMsgVerListener{
        void onSuccess(long verId);
        void onFailed();
    }



}
