/*
 * Sends a cancel request for a subscription code and a source code through a CancelSubscribeTask
 * and reports only success or failure to a Handler. post starts the task. Its listener maps the
 * result to one of two codes, and notifyResult posts that code with no payload. A successful
 * result posts 589881; a null or unsuccessful one posts 589888.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.task.CancelSubscribeTask;

public class CancelSubscribeProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CancelSubscribeProcessor";

    private Context context;
    private Handler handler;

    public CancelSubscribeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Nothing is stored between calls, so the handler message does not say which subscription code
     * it answers.
     */
    public void post(String subscriptionCode, String sourceCode) {
        if (PatchProxy.proxy(new Object[]{subscriptionCode, sourceCode}, this, changeQuickRedirect, false, 31194, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CancelSubscribeTask task = new CancelSubscribeTask(context);
        task.setParams(subscriptionCode, sourceCode);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener(){

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @SuppressWarnings("unchecked")
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{suningNetTask, result}, this, changeQuickRedirect, false, 31196, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            // The result body is never read; only isSuccess decides which code is sent.
            if (result != null && result.isSuccess()) {
                notifyResult(589881);
            } else {
                notifyResult(589888);
            }
        }
    };
    /**
     * Sends a message with only what set; when the handler is null the outcome is dropped.
     */
    private void notifyResult(int what){
        if (PatchProxy.proxy(new Object[]{what}, this, changeQuickRedirect, false, 31195, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if(handler != null){
            Message message = new Message();
            message.what = what;
            handler.sendMessage(message);
        }
    }
}
