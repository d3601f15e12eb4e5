/*
 * Requests one page of feedback entries for an app and passes the outcome to the Handler as
 * message 458866. request builds a new FeedbackListTask for each call from the app id and the
 * current value, and the shared listener then checks the result. Success with data sends a message
 * whose obj is the FeedbackListEntity. Failure, a null result or null data sends an empty message
 * with the same code, so the receiver must test obj for null to tell the cases apart.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.network.task.FeedbackListTask;

public class FeedbackListProcessor {

    private static final String TAG = "NewCheckChattingProcessor";
    private Context context;
    private Handler handler;

    public FeedbackListProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * current is handed to the task's params unchanged.
     */
    public void request(String appId, int current) {
        FeedbackListTask task = new FeedbackListTask(context);
        task.setParams(appId, current);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> iSuningNetTask, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458866, null);
            } else {
                FeedbackListEntity data = (FeedbackListEntity) result.getData();
                SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + data);
                if (data != null) {
                    notifyResult(458866, data);
                } else {
                    notifyResult(458866, null);
                }
            }
        }
    };

    private void notifyResult(int what, FeedbackListEntity obj) {
        // Nothing is sent when the Handler is null.
        if (handler != null) {
            if (obj != null) {
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = obj;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }

}
