/*
 * Runs a group-list query for a customer number and reports the outcome to an Android Handler.
 * post builds a new QueryMyGroupListTask, attaches the shared onResultListener and executes it.
 * When the task reports back, the listener turns the result into one of two message codes,
 * carrying the GroupInfoListEntity on success. Messages go to the Handler given at construction,
 * and a null Handler means nothing is delivered.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoListEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryMyGroupListTask;

public class QueryMyGroupListProcessor {
    private static final String TAG = "QueryMyGroupListProcessor";
    private Context context;
    private Handler handler;

    private String mCustNum;

    public QueryMyGroupListProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String custNum, int operation) {
        // TextUtils.isEmpty treats null and "" alike, so after any call mCustNum is never null;
        // the task below receives custNum exactly as passed.
        mCustNum = TextUtils.isEmpty(custNum) ? "" : custNum;
        // A new task is built on every call, and the single listener field handles the results of
        // all of them.
        QueryMyGroupListTask loadCartTask = new QueryMyGroupListTask(context);
        loadCartTask.setParams(custNum, operation);
        loadCartTask.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + loadCartTask);
        loadCartTask.execute();
    }

    /**
     * With a payload, obtainMessage takes a pooled Message already bound to this Handler and
     * carries obj. Without one, only the code is sent, so receivers see msg.obj as null.
     */
    private void notifyResult(int what, GroupInfoListEntity obj) {
        if (handler != null) {
            if (obj != null) {
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }


    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task,
                                 SuningNetResult result) {
            // The cast to CommonNetResult relies on the task producing that type whenever
            // isSuccess is true; any other type throws ClassCastException here. A null result and
            // a failed result both take the else branch.
            if (result != null && result.isSuccess()) {
                CommonNetResult commonNetResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , SubscriptionListJsonBean " + commonNetResult.getData());
                notifyResult(589892, (GroupInfoListEntity) commonNetResult.getData());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589893, null);
            }
        }
    };

}
