/*
 * Fetches the message block for one floor id and passes the MsgBlockEntity to an
 * OnQueryFloorMsgListener. post normalizes the floor id into mFloorId, sends that value through a
 * QueryFloorMsgTask with onResultListener attached, and executes the task. onResultListener
 * forwards the data on success and null on failure, and it skips the call when no listener was
 * given.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryFloorMsgTask;

public class QueryFloorMsgProcessor {
    private static final String TAG = "QueryFloorMsgProcessor";
    //context
    private Context context;
    private OnQueryFloorMsgListener mListener;
    private String mFloorId;

    //回调监听listener
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(SuningNetTask task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                CommonNetResult<MsgBlockEntity> commonNetResult = (CommonNetResult<MsgBlockEntity>) result;
                SuningLog.i(TAG, "_fun#onResult:result success , SubscriptionListJsonBean " + commonNetResult.getData());
                MsgBlockEntity msgBlockEntity = commonNetResult.getData();
                // Both branches call the same onResult, so a null msg means either failure or a
                // success that carried no data.
                if (mListener != null)
                    mListener.onResult(msgBlockEntity);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (mListener != null)
                    mListener.onResult(null);
            }
        }
    };

    public QueryFloorMsgProcessor(Context context, OnQueryFloorMsgListener listener) {
        this.context = context;
        this.mListener = listener;
    }


    public void post(String floorId) {
        // A null floorId becomes an empty string here, so the task always receives a non-null
        // parameter.
        mFloorId = TextUtils.isEmpty(floorId) ? "" : floorId;
        QueryFloorMsgTask task = new QueryFloorMsgTask(context);
        task.setParams(mFloorId);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    /**
     * Implemented by the caller; it has a single method that receives the block or null.
     */
    public interface OnQueryFloorMsgListener {
        void onResult(MsgBlockEntity msg);
    }
}
