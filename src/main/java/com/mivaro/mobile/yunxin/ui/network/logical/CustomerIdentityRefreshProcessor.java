/*
 * Exchanges a user id and refresh token for a new SessionInfoEntity through a
 * CustomerIdentityRefreshTask and reports to the listener given at construction. Success needs a
 * successful result whose data is a SessionInfoEntity. Anything else goes to onFailed with an
 * error code.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SessionInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.task.CustomerIdentityRefreshTask;

/**
 * 刷新用户身份: exchanges the stored refresh token for a new IM session.
 */
public class CustomerIdentityRefreshProcessor {

    private static final String TAG = "CustomerIdentityRefreshProcessor";

    public interface OnCustomerIdentityRefreshListener {

        void onSuccess(SessionInfoEntity sessionInfoEntity);

        void onFailed(int errorCode);
    }

    private Context context;

    private OnCustomerIdentityRefreshListener listener;

    public CustomerIdentityRefreshProcessor(Context context, OnCustomerIdentityRefreshListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String userId, String refreshToken) {
        CustomerIdentityRefreshTask task = new CustomerIdentityRefreshTask(context);
        task.setParams(userId, refreshToken);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Without a listener the answer is ignored, failures included.
                if (listener == null) {
                    return;
                }
                if (result != null && result.isSuccess() && result.getData() instanceof SessionInfoEntity) {
                    listener.onSuccess((SessionInfoEntity) result.getData());
                } else {
                    SuningLog.w(TAG, "_fun#onResult:refresh failed");
                    // -1 marks a missing result. Otherwise the result's own error code is passed,
                    // even when the only problem was that the data had another type than
                    // SessionInfoEntity.
                    listener.onFailed(result == null ? -1 : result.getErrorCode());
                }
            }
        });
        task.execute();
    }
}
