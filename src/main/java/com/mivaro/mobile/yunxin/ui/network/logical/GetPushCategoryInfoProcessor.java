/*
 * Requests push category information for a brand or activity and delivers the result as a Handler
 * message and to an OnGetPushCategoryInfoListener. Each constructor sets only one of the two
 * targets and leaves the other null, and the notify helpers skip whichever target is absent. post
 * starts a task whose result comes back through onResultListener. That callback picks a success or
 * failure code and then calls notifyResult and notifyListener in that order.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.GetPushCategoryInfoTask;

public class GetPushCategoryInfoProcessor {


    private static final String TAG = "GetPushCategoryInfoProcessor";

    /**
     * Set only by the Handler constructor; when it is null, notifyResult does nothing.
     */
    private Handler handler;

    private Context context;

    /**
     * Set only by the listener constructor; when it is null, notifyListener does nothing.
     */
    private OnGetPushCategoryInfoListener listener;

    public GetPushCategoryInfoProcessor(Context context , Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public GetPushCategoryInfoProcessor(Context context , OnGetPushCategoryInfoListener listener){
        this.context = context;
        this.listener = listener;
    }


    /**
     * isActivity goes to the task's constructor rather than to setParams, so it is fixed when the
     * task is built. The other three values are passed as request parameters, and the call returns
     * before any result arrives.
     */
    public void post(String brandCode, String activityName , boolean isActivity , String activityCode) {
        GetPushCategoryInfoTask task = new GetPushCategoryInfoTask(context, isActivity);
        task.setOnResultListener(onResultListener);
        task.setParams(brandCode, activityName , activityCode);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    /*
        onResult回调
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        // Failure means a null result or one not flagged as successful, and it sends the failure
        // code and calls onFailed. On success the data is cast to PushCategoryInfoEntity, and the
        // success code and onSuccess are used even when that data is null.
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458784, null);
                notifyListener(false, null);
            } else {
                CommonNetResult netResult = (CommonNetResult) result;
                PushCategoryInfoEntity categoryInfo = (PushCategoryInfoEntity) netResult.getData();
                SuningLog.i(TAG, "_fun#onResult:result success , push category info : " + netResult.getData());
                notifyResult(458777, categoryInfo);
                notifyListener(true, categoryInfo);
            }
        }
    };

    /*
        回调结果处理
     */
    private void notifyResult(int msgTag, PushCategoryInfoEntity data) {
        // A null payload becomes an empty message under the same code, so a Handler that receives
        // the success code may still find msg.obj null.
        if (handler != null) {
            if (data != null) {
                Message msg = new Message();
                msg.what = msgTag;
                msg.obj = data;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(msgTag);
            }
        }
    }

    private void notifyListener(boolean result, PushCategoryInfoEntity entity){
        if (listener != null) {
            if(result){
                listener.onSuccess(entity);
            } else {
                listener.onFailed();
            }
        }
    }

    /**
     * Callback for callers that use the listener constructor. onSuccess can receive null when the
     * server reports success without data.
     */
    public interface OnGetPushCategoryInfoListener{
        void onSuccess(PushCategoryInfoEntity entity);
        void onFailed();
    }
}
