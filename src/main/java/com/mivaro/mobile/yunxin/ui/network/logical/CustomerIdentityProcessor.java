/*
 * Requests an IM session for a user identified by a third-party token and secret key, and reports
 * the result to a handler. post sets the four values on a CustomerIdentityTask wired to the shared
 * onResultListener field. That listener sorts each result into one of three cases and sends it
 * through notify.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetErrorResult;
import com.mivaro.mobile.yunxin.ui.network.task.CustomerIdentityTask;

/**
 * 用户身份认证: gets an IM session for a user signed in with a third-party token. The result goes
 * to the handler as 458753 (success, obj = SessionInfoEntity) or 458754 (failure, obj =
 * CommonNetErrorResult when the server or transport said why).
 */
public class CustomerIdentityProcessor {

    private static final String TAG = "CustomerIdentityProcessor";

    private Context context;

    private Handler handler;

    public CustomerIdentityProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String userId, String userName, String thirdToken, String secretKey) {
        CustomerIdentityTask task = new CustomerIdentityTask(context);
        task.setParams(userId, userName, thirdToken, secretKey);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    /**
     * Builds the Message by hand rather than through obtainMessage; without a handler the result
     * is dropped.
     */
    private void notify(int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * One listener instance is reused for every post call, and it keeps no per-request state, so
     * overlapping requests each deliver their own message.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                CustomerIdentityProcessor.this.notify(458754, null);
            } else if (!result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is failed");
                // Only a CommonNetErrorResult is passed on as obj; any other failed result type
                // arrives as null, the same as an absent result.
                CustomerIdentityProcessor.this.notify(458754, result instanceof CommonNetErrorResult ? result : null);
            } else {
                CustomerIdentityProcessor.this.notify(458753, result.getData());
            }
        }
    };
}
