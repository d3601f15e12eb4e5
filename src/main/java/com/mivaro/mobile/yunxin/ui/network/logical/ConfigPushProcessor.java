/*
 * Sends an on/off switch for the pushes of one message category and reports the outcome to a
 * handler. post passes the category code and the switch value, turned into its decimal string, to
 * a PushSwitchTask. The listener maps the result to one of two message codes, and notifyResult
 * delivers that code with the category code attached.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.PushSwitchTask;

/**
 * Switches the pushes of one message category: 4 switches them on, 2 off (as every caller asks). The handler hears
 * 458839 (set) or 458840 (failed), with the category code as obj.
 */
public class ConfigPushProcessor {
    private static final String TAG = "ConfigPushProcessor";

    private Context context;
    private Handler handler;

    public ConfigPushProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(final String categoryCode, int onOff) {
        PushSwitchTask task = new PushSwitchTask(context);
        task.setParams(categoryCode, String.valueOf(onOff));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result counts as failure, so each call of this listener sends exactly one
                // of the two codes when a handler is set.
                notifyResult(result != null && result.isSuccess() ? 458839 : 458840, categoryCode);
            }
        });
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private void notifyResult(int what, String categoryCode) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = categoryCode;
            handler.sendMessage(msg);
        }
    }
}
