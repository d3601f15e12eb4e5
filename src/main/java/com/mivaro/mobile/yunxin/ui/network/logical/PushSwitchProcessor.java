/*
 * Sends a push switch setting for the given info and flag, and reports the outcome to a Handler as
 * an empty message. No data travels with the message; receivers can tell success from failure only
 * by the message id.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.PushSwitchTask;

/**
 * @类描述： 推送开关
 */
public class PushSwitchProcessor {
    private static final String TAG = "PushSwitchProcessor";

    private Context context;
    private Handler handler;

    public PushSwitchProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String info, String flag) {
        PushSwitchTask task = new PushSwitchTask(context);
        task.setParams(info, flag);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                // This id marks success and the one below marks failure; the Handler owner must
                // check for these exact values.
                notifyResult(589833);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589840);
            }
        }
    };

    /**
     * With a null handler the result is dropped without notice.
     */
    private void notifyResult(int msgId) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(msgId);
        }
    }

}
