/*
 * Posts a do-not-disturb time window and tells a Handler whether it was accepted. post passes the
 * begin time, end time and code to SetNightDisturbTimeTask. The result listener maps the reply to
 * one of two codes, and notifyResult sends that code.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.SetNightDisturbTimeTask;

public class SetNightDisturbTimeProcessor {

    private static final String TAG = "SetNightDisturbTimeProcessor";

    private Context context;
    private Handler handler;

    public SetNightDisturbTimeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String beginTime, String endTime, String code) {
        SetNightDisturbTimeTask task = new SetNightDisturbTimeTask(context);
        task.setParams(beginTime, endTime, code);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // 589880: setting failed, 589879: setting succeeded
            if (result == null || !result.isSuccess()) {
                // A null result and a server failure both map to the failure code; nothing else
                // from the reply is passed on.
                notifyResult(589880);
            } else {
                notifyResult(589879);
            }

        }
    };

    private void notifyResult(int resultCode) {
        if (handler != null) {
            Message msg = new Message();
            // Only what is set, so receivers get nothing in msg.obj for either outcome.
            msg.what = resultCode;
            handler.sendMessage(msg);
        }
    }
}
