/*
 * Looks up the details of one channel by its ID and reports them through the
 * OnQueryChannelInfoListener callback. Callers set the ID with setmChannelId before calling post.
 * post stores the listener, builds and runs a ChannelInfoQueryByIDTask, and the shared result
 * listener then calls onSuccess with the parsed ChannelInfoEntity, or onFailed for a null or
 * unsuccessful result.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.ChannelAndCustomerNetInfoResult;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelInfoQueryByIDTask;

/**
 * 根据渠道ID查询渠道相关信息
 */

public class QueryChannelInfoByIdProcessor {
    private static final String TAG = "QueryChannelInfoByIdProcessor";
    private Context mContext;
    /**
     * Read only when post builds the task; if it was never set, the task is given null.
     */
    private String mChannelId;
    public interface OnQueryChannelInfoListener {
        void onSuccess(ChannelInfoEntity channelInfoEntity);
        void onFailed();
    }

    private OnQueryChannelInfoListener mListener;

    public QueryChannelInfoByIdProcessor(Context context) {
        mContext = context;
    }

    public void setmChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void post(OnQueryChannelInfoListener listener) {
        // Each post replaces the stored listener, so a reply to an earlier request that arrives
        // late is delivered to the newest listener.
        mListener = listener;
        ChannelInfoQueryByIDTask task = new ChannelInfoQueryByIDTask(mContext);
        task.setParams(mChannelId);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                // Assumes the task yields a ChannelAndCustomerNetInfoResult; any other success
                // type throws ClassCastException here.
                ChannelAndCustomerNetInfoResult commonResult = (ChannelAndCustomerNetInfoResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + commonResult.getChannelInfo());
                if (mListener != null) {
                    mListener.onSuccess(commonResult.getChannelInfo());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (mListener != null) {
                    mListener.onFailed();
                }
            }
        }
    };
}
