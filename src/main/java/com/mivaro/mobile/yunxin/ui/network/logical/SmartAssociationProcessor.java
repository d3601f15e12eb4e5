/*
 * Sends the user's typed text for smart-association suggestions and gives the parsed entity to a
 * listener. post rejects incomplete input before it builds SmartAssociationTask. The result
 * listener casts the reply data to SmartAssociationEntity, and every failure path reports null
 * instead. setListener swaps the receiver, so replies that arrive later go to whichever listener
 * is current.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SmartAssociationEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.SmartAssociationTask;

/**
 * 智能联想处理解析器
 */

public class SmartAssociationProcessor {

    private static final String TAG = "SmartAssociationProcessor";

    private Context context;

    private OnSmartAssosiationQueryListener listener;

    public interface OnSmartAssosiationQueryListener {
        /**
         * 获取智能推荐内容
         *
         * @param result
         */
        public void onResult(SmartAssociationEntity result);
    }

    public SmartAssociationProcessor(Context context, OnSmartAssosiationQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String accountNo, String msg, String userLabel, String nrtReq) {
        // userLabel may be empty, but an empty accountNo, msg or nrtReq ends the call here with no
        // request and no callback.
        if (TextUtils.isEmpty(accountNo) || TextUtils.isEmpty(msg) || TextUtils.isEmpty(nrtReq)) {
            return;
        }
        SmartAssociationTask task = new SmartAssociationTask(context);
        task.setParams(accountNo, msg, userLabel, nrtReq);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(OnSmartAssosiationQueryListener listener) {
        this.listener = listener;
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            try {
                if (result == null || !result.isSuccess()) {
                    listener.onResult(null);
                    SuningLog.w(TAG, "_fun#onResult:result is empty");
                } else {
                    // If the result is not a CommonNetResult, or its data is of another type, the
                    // cast throws and the catch below reports null.
                    SmartAssociationEntity entity = (SmartAssociationEntity) ((CommonNetResult) result)
                            .getData();

                    listener.onResult(entity);
                }
            } catch (Exception e) {
                // An exception thrown by the listener's own onResult in the success branch also
                // lands here, so the listener can be called a second time, with null.
                listener.onResult(null);
            }
        }
    };
}
