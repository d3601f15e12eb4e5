/*
 * Fetches the list of feedback types and posts it to the Handler as message 458864. request takes
 * no arguments and starts a new FeedbackTypeListTask on each call; its result goes to the shared
 * listener. A successful result with data sends the FeedbackTypeListEntity as obj. A null, failed
 * or data-less result sends an empty message with the same code, so obj is null on failure.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;
import com.mivaro.mobile.yunxin.ui.network.task.FeedbackTypeListTask;

public class FeedbackTypeProcessor {

    private static final String TAG = "NewCheckChattingProcessor";
    private Context context;
    private Handler handler;

    public FeedbackTypeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void request() {
        FeedbackTypeListTask task = new FeedbackTypeListTask(context);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> iSuningNetTask, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458864,null);
            } else {
                // The cast requires the task to yield a FeedbackTypeListEntity as its data.
                FeedbackTypeListEntity data = (FeedbackTypeListEntity) result.getData();
                SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + data);
                if (data != null) {
                    notifyResult(458864,data);
                } else {
                    notifyResult(458864,null);
                }
            }
        }
    };

    private void notifyResult(int what, FeedbackTypeListEntity obj) {
        // A null Handler discards the outcome without notice.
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
