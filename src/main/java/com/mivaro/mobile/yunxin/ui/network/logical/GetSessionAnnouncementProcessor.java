/*
 * Fetches session announcement text and posts it to a Handler. execute starts a task with no
 * parameters, and its result listener hands the text, or null, to notifyResult. Success and
 * failure use the same message code, so the receiver distinguishes them only by whether msg.obj
 * holds a String.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.GetSessionAnnouncementTask;

public class GetSessionAnnouncementProcessor {

    private static final String TAG = "GetSessionAnnouncementProcessor";

    private Context context;

    private Handler handler;

    public GetSessionAnnouncementProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * No parameters are set on the task here; it is built from the Context alone, and the result
     * arrives later through onResultListener.
     */
    public void execute() {
        GetSessionAnnouncementTask task = new GetSessionAnnouncementTask(context);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    /*
        onResult回调
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        // Both branches send the same code. A failed call and a successful call with null data
        // both produce an empty message, and on success the data is cast to String.
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(524384, null);
            } else {
                CommonNetResult netResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + netResult.getData());
                String data = (String) netResult.getData();
                notifyResult(524384, data);
            }
        }
    };

    private void notifyResult(int msgTag, String data) {
        // Without a Handler the announcement is dropped. A non-null string travels as msg.obj on a
        // Message taken from the shared pool by obtainMessage.
        if (handler != null) {
            if (data != null) {
                Message msg = handler.obtainMessage();
                msg.what = msgTag;
                msg.obj = data;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(msgTag);
            }
        }
    }
}
