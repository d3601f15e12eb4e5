/*
 * Fetches a list of push messages for a customer code and reports the outcome through either a
 * Handler or a callback interface. Each constructor sets only one of the two, so an instance
 * delivers through the one it was built with. notifyResult and notifyListener each do nothing when
 * their target is null. post starts a new GeneralPushMessageTask, whose result reaches the shared
 * listener, which then calls both notify methods.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.GeneralPushMessageTask;

import java.util.List;

public class GeneralPushMessageProcessor {

    private static final String TAG = "GeneralPushMessageProcessor";
    private Context context;
    private Handler handler;
    private OnGeneralPushMessageProcessorListener listener;

    public GeneralPushMessageProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public GeneralPushMessageProcessor(Context context, OnGeneralPushMessageProcessorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String customerCode) {
        // Any Throwable thrown while building or starting the task is swallowed, so a failure at
        // this stage reaches neither the Handler nor the listener.
        try {
            GeneralPushMessageTask task = new GeneralPushMessageTask(context);
            task.setParams(customerCode);
            task.setOnResultListener(onResultListener);
            SuningLog.i(TAG, "_fun#post:task = " + task);
            task.execute();
        } catch (Throwable e) {
            // request failures are ignored
        }
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> iSuningNetTask, SuningNetResult result) {
            // Failure uses message 458832 and success 458825, so receivers branch on the code
            // rather than on obj.
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458832, null);
                notifyListener(false, null);
            } else {
                CommonNetResult netResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , generalPushMessage : " + netResult.getData());
                // This is an unchecked cast. A successful result whose data is null sends an empty
                // 458825 message and calls onSuccess(null).
                List<PushMsgEntity> generalPushMessage = (List<PushMsgEntity>) netResult.getData();
                notifyResult(458825, generalPushMessage);
                notifyListener(true, generalPushMessage);
            }
        }
    };


    public interface OnGeneralPushMessageProcessorListener {
        void onSuccess(List<PushMsgEntity> result);

        void onFailed();
    }

    private void notifyListener(boolean success, List<PushMsgEntity> result) {
        if (listener != null) {
            // onFailed carries no detail, so a listener cannot tell a null result from a
            // non-success one.
            if (success) {
                listener.onSuccess((List<PushMsgEntity>) result);
            } else {
                listener.onFailed();
            }
        }
    }

    private void notifyResult(int what, List<PushMsgEntity> obj) {
        if (handler != null) {
            if (obj != null) {
                Message message = new Message();
                message.what = what;
                message.obj = obj;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }

}
