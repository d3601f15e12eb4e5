/*
 * Starts a RobotFirstLoadTask with order and product identifiers and reports the outcome to one
 * OnLoadLabelListener. post fills in the task parameters and attaches the private result listener.
 * That listener passes the typed result on with true, or passes null with false.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.task.RobotFirstLoadTask;

public class SaleAfterLoadLabelProcessor {

    private static final String TAG = "SaleAfterLoadLabelProcessor";

    private Context context;
    private OnLoadLabelListener listener;

    public SaleAfterLoadLabelProcessor(Context context, OnLoadLabelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String custNum, String cmmdtyCode, String storeCode, String orderCode, String returnSnums, String categoryCode) {
        RobotFirstLoadTask task = new RobotFirstLoadTask(context);
        // This processor always sends the last two task parameters as empty strings.
        task.setParams(custNum, cmmdtyCode, storeCode, orderCode, returnSnums, categoryCode, "", "");
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();

    }


    public interface OnLoadLabelListener {
        public void onResult(RobotFirstLoadResult result, boolean success);
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Success needs all three checks to hold; a successful result of another class counts
            // as a failure and logs the same line as a null result.
            if (result != null && result.isSuccess() && result instanceof RobotFirstLoadResult) {
                RobotFirstLoadResult dataResult = (RobotFirstLoadResult) result;
                if (listener != null) {
                    listener.onResult(dataResult, true);
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (listener != null) {
                    // The listener gets null with false for every failure, so it cannot tell a
                    // failed request from a result of the wrong type.
                    listener.onResult(null, false);
                }
            }

        }
    };

}
