/*
 * Submits a feedback form and reports whether it was accepted to the Handler as message 458865,
 * whose obj is a Boolean. request copies its ten fields into a new FeedbackSubmitTask and runs it.
 * The listener then shows a toast and decides the outcome. notifyResult has no empty-message path,
 * so every notification carries true or false.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.feedback.BaseNetEntity;
import com.mivaro.mobile.yunxin.ui.network.task.FeedbackSubmitTask;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;

public class FeedbackSubmitProcessor {

    private static final String TAG = "NewCheckChattingProcessor";
    private Context context;
    private Handler handler;

    public FeedbackSubmitProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void request(String appId, String title, String content, String scenceId,String phone, String feedbackScence,
                        String cemail, String accNo, int gathType, String deliveryNo) {
        FeedbackSubmitTask task = new FeedbackSubmitTask(context);
        task.setParams(appId, title, content,scenceId, phone, feedbackScence, cemail, accNo, gathType, deliveryNo);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> iSuningNetTask, SuningNetResult result) {
            // Only a null result skips the data check. A non-success result still reaches the
            // branch below, so the server's own message can be shown.
            if (result == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458865,false);
            } else {
                BaseNetEntity data = (BaseNetEntity) result.getData();
                SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + data);
                // Success with data shows the fixed success string and sends true. Failure with
                // data shows data.getResMsg() and sends false. Null data sends false without a
                // toast, even when isSuccess is true.
                if (data != null) {
                    if(result.isSuccess()){
                        ToastUtils.showToast(context,R.string.feedback_reply_success);
                        notifyResult(458865,true);
                        // Returning here keeps the false notification below from following the
                        // true one.
                        return;
                    }else{
                        ToastUtils.showToast(context, data.getResMsg());
                    }
                }
                notifyResult(458865,false);
            }
        }
    };

    private void notifyResult(int what, boolean result) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            // The boolean is autoboxed, so receivers read obj as a Boolean.
            message.obj = result;
            handler.sendMessage(message);
        }
    }

}
