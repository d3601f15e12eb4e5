/*
 * Runs a session-auth request and reports the outcome to an Android Handler as a Message whose
 * what field holds a success or failure code. get sets up and runs SessionAuthTask. The result
 * listener sorts the reply and calls notifyResult or notifyErrorResult. Each of these attaches the
 * entity or error result as msg.obj when one is present, and otherwise sends an empty message with
 * the same code.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SessionInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetErrorResult;
import com.mivaro.mobile.yunxin.ui.network.task.SessionAuthTask;

/**
 * 会话鉴权
 */

public class SessionAuthProcessor {

    private static final String TAG = "SessionAuthProcessor";

    private Context context;
    /**
     * Receives every outcome message; when it is null, get still runs the request but the outcome
     * is thrown away.
     */
    private Handler handler;

    public SessionAuthProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void get(boolean isCircleGo) {
        SessionAuthTask task = new SessionAuthTask(context);
        task.setOnResultListener(onResultListener);
        task.setParams(isCircleGo);
        task.execute();
    }

    /**
     * Both notify methods work the same way: a payload gives a Message with obj set, and no
     * payload gives sendEmptyMessage. Handlers must therefore accept a null msg.obj for either
     * code.
     */
    private void notifyResult(int resultCode, SessionInfoEntity sessionInfoEntity) {
        if (handler != null) {
            if (sessionInfoEntity != null) {
                Message msg = new Message();
                msg.what = resultCode;
                msg.obj = sessionInfoEntity;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(resultCode);
            }
        }
    }

    private void notifyErrorResult(int resultCode, CommonNetErrorResult errorResult) {
        if (handler != null) {
            if (errorResult != null) {
                Message msg = new Message();
                msg.what = resultCode;
                msg.obj = errorResult;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(resultCode);
            }
        }
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

            // 458754: session auth failed, 458753: session auth succeeded
            if (result == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458754, null);
            } else {
                if (!result.isSuccess()) {//error
                    SuningLog.w(TAG, "_fun#onResult:result is failed");
                    // Only a CommonNetErrorResult is sent on as the payload; any other failed
                    // result reaches the handler as an empty failure message.
                    if (result instanceof CommonNetErrorResult) {
                        CommonNetErrorResult errorResult = (CommonNetErrorResult) result;
                        SuningLog.w(TAG, "_fun#onResult:errorResult = " + errorResult);
                        notifyErrorResult(458754, errorResult);
                    } else {
                        notifyResult(458754, null);
                    }


                } else {//success
                    //发通知
                    SessionInfoEntity sessionInfoEntity = (SessionInfoEntity) result.getData();
                    SuningLog.i(TAG, "_fun#onResult:result success ,entity =  " + sessionInfoEntity);
                    // A successful result with null data still reports the success code, but
                    // through sendEmptyMessage, so msg.obj is null in that case.
                    notifyResult(458753, sessionInfoEntity);
                }
            }

        }
    };
}
