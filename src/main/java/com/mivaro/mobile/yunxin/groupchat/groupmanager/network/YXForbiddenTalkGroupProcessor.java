package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

/**
 * 群禁言接口的调用类
 */
public class YXForbiddenTalkGroupProcessor {

    private static final String TAG = "YXForbiddenTalkGroupProcessor";
    private Context context;
    private OnYXForbiddenTalkGroupListener mListener;
    /**
     * A result is dropped if no listener is set by the time the response arrives.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (null != mListener) {
                if (null != result) {
                    // The task only ever returns CommonNetResult or null, so this cast holds. On
                    // failure its data is the server's returnMsg.
                    CommonNetResult commonNetResult = (CommonNetResult) result;
                    if (!result.isSuccess()) {
                        mListener.failed((String) commonNetResult.getData());
                    } else {
                        SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + commonNetResult.isSuccess());
                        // commonNetResult is the same object as result, so this always passes
                        // true.
                        mListener.succeed(commonNetResult.isSuccess());
                    }
                } else {
                    // Null covers network errors, empty responses and parse failures alike, so
                    // failed gets no message for any of them.
                    SuningLog.w(TAG, "_fun#onResult:result is empty");
                    mListener.failed(null);
                }
            }
        }
    };

    public YXForbiddenTalkGroupProcessor(Context context) {
        this.context = context;
    }

    public void post(String sessionId, String groupId, String isForbiddenTalk) {

        // If any argument is null or empty, nothing is sent and the listener is never called.
        if (!(TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(isForbiddenTalk))) {
            // Each call builds a fresh task, so overlapping posts do not share parameters.
            YXForbiddenTalkGroupTask task = new YXForbiddenTalkGroupTask(context);
            task.setParams(sessionId, groupId, isForbiddenTalk);
            task.setOnResultListener(onResultListener);
            SuningLog.i(TAG, "_fun#post:task = " + task);
            task.execute();
        }
    }

    public void setListener(OnYXForbiddenTalkGroupListener listener) {
        this.mListener = listener;
    }

    public interface OnYXForbiddenTalkGroupListener {
        /**
         * 成功
         * @param isSuccess
         */
        void succeed(boolean isSuccess);

        /**
         * 失败
         * @param returnMsg 失败信息，可能为null
         */
        void failed(String returnMsg);
    }
}
