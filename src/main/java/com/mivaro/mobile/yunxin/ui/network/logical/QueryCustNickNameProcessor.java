/*
 * Fetches a customer nickname for a group string and reports it to a Handler. post builds a
 * QueryCustNickNameTask with the given group, attaches onResultListener and runs it. When the task
 * answers, onResultListener turns the result into a what code and a String and passes both to
 * notifyResult, which posts a Message to the handler given at construction. Only the context and
 * handler are kept between calls, and each post creates its own task, so post can be called
 * repeatedly.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryCustNickNameTask;

/**
 * 查询用户昵称逻辑处理类
 */
public class QueryCustNickNameProcessor {
    private static final String TAG = "QueryCustNickNameProcessor";
    //context
    private Context context;
    //handler
    private Handler handler;

    //回调监听listener
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(SuningNetTask task, SuningNetResult result) {
            // A null or unsuccessful result yields code 589826 with no payload; a success yields
            // 589825 carrying getData(), which may itself be null.
            if (result != null && result.isSuccess()) {
                CommonNetResult<String> commonNetResult = (CommonNetResult) result;
                String nickNameResult = commonNetResult.getData();
                notifyResult(589825, nickNameResult);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589826, null);
            }
        }
    };

    public QueryCustNickNameProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 发起请求
     *
     * @param nickNameGroup
     */
    public void post(String nickNameGroup) {
        QueryCustNickNameTask task = new QueryCustNickNameTask(context);
        task.setParams(nickNameGroup);
        // The listener is attached before execute so the task already has a receiver when it
        // delivers its result.
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    /**
     * 返回通知给调用者
     *
     * @param what
     * @param nickNameResult
     */
    private void notifyResult(int what, String nickNameResult) {
        // With no handler the result is dropped. A null string is sent as an empty message, so a
        // success whose data is null arrives as what 589825 with obj null, while "abc" arrives as
        // what 589825 with obj "abc".
        if (handler != null) {
            if (nickNameResult != null) {
                Message message = new Message();
                message.what = what;
                message.obj = nickNameResult;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }
}
