/*
 * Queries the do-not-disturb switches for all messages and passes the list of DisturbInfoEntity,
 * or null on failure, to the listener given at construction. Each post() creates a new
 * QueryAllSwitchMsgTask that shares one result callback.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.DisturbInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryAllSwitchMsgTask;

import java.util.List;

/**
 * @类描述：  全部消息免打扰开关
 */
public class QueryAllSwitchMsgProcessor {
    private static final String TAG = "QueryAllSwitchMsgProcessor";

    private Context context;
    private OnQueryAllSwitchMsgListener mListener;

    /**
     * The listener is fixed here and every post() reports to it; a null listener makes the results
     * get dropped.
     */
    public QueryAllSwitchMsgProcessor(Context context, OnQueryAllSwitchMsgListener l) {
        this.context = context;
        mListener = l;
    }

    public void post() {
        QueryAllSwitchMsgTask task = new QueryAllSwitchMsgTask(context);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            List<DisturbInfoEntity> disturbInfoEntity;
            if (result != null && result.isSuccess()){
                // Assumes the task returns a CommonNetResult whose data is a
                // List<DisturbInfoEntity>; any other result type makes the casts throw.
                CommonNetResult commonResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , SubscriptionListJsonBean " + commonResult.getData());
                disturbInfoEntity = (List<DisturbInfoEntity>) commonResult.getData();

                if(mListener != null){
                    mListener.onResult(disturbInfoEntity);
                }
            }else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");

                // An empty list from the server and a failed request stay distinct, because only
                // failure gives null.
                if(mListener != null){
                    mListener.onResult(null);
                }
            }
        }
    };

    public interface OnQueryAllSwitchMsgListener {
        public void onResult(List<DisturbInfoEntity> disturbInfoEntitys);
    }

}
