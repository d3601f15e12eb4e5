/*
 * Sends a shared product message to one group and reports success or failure to a listener
 * supplied by the caller. Each call to get creates a new SendShareMsgTask, passes it the group id
 * and product info, attaches the shared result listener and executes it. That listener maps the
 * task's result onto succeed or failed. The context and listener come from the constructor and are
 * used by every send.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

public class SendShareMsgProcessor {
    private static final String TAG = "SendShareMsgProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private CallBackListener listener;
    /**
     * The result maps to three outcomes. A null result calls failed with an empty message. A
     * result whose isSuccess is false calls failed with its data as the message, and the task
     * fills that data only for error code 1004, leaving it null otherwise. Anything else calls
     * succeed. When the listener is null, nothing is reported.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 29592, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (result == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (listener != null) {
                    listener.failed("");
                }
                return;
            }
            // The cast happens before the listener check, and it relies on the task returning
            // CommonNetResult for every non-null result.
            CommonNetResult commonNetResult = (CommonNetResult) result;
            if (listener == null) {
                return;
            }
            if (!result.isSuccess()) {
                listener.failed((String) commonNetResult.getData());
                return;
            }
            listener.succeed();
        }
    };

    public SendShareMsgProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String groupId, String productInfo) {
        if (PatchProxy.proxy(new Object[]{groupId, productInfo}, this, changeQuickRedirect, false, 29591, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SendShareMsgTask task = new SendShareMsgTask(context);
        task.setParams(groupId, productInfo);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    public interface CallBackListener {
        void succeed();

        void failed(String returnMsg);
    }
}
