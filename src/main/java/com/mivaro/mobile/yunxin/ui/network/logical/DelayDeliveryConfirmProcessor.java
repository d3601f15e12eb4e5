/*
 * Sends the customer's answer to a delayed-delivery notice and passes the server's receipt to a
 * callback. post packs nine string values into a map for a DelayDeliveryConfirmTask. On a
 * successful CommonNetResult the listener reads receiptMsg from the data object and calls success
 * with the status that was sent. Failures are only logged, so the callback hears nothing in that
 * case.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.DelayDeliveryConfirmTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers a delayed-delivery card: status "0" agrees to the new delivery time, "1" refuses it. On
 * success the callback gets the status and the receipt the robot sends back ("receiptMsg").
 */
public class DelayDeliveryConfirmProcessor {
    private static final String TAG = "DelayDeliveryConfirmProcessor";

    private Context context;
    private DelayDeliveryConfirmBack callBack;

    public interface DelayDeliveryConfirmBack {
        void success(String status, String receiptMsg);
    }

    public DelayDeliveryConfirmProcessor(Context context, DelayDeliveryConfirmBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * status is final because the listener echoes it back to the callback. The other values go
     * into the HashMap as given, null values included.
     */
    public void post(String sessionId, String orderId, String reportNo, String companyCode, final String status,
                     String custNum, String companyId, String chatId, String deliveryTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("orderId", orderId);
        params.put("reportNo", reportNo);
        params.put("companyCode", companyCode);
        params.put("status", status);
        params.put("custNum", custNum);
        params.put("companyId", companyId);
        params.put("chatId", chatId);
        params.put("deliveryTime", deliveryTime);
        DelayDeliveryConfirmTask task = new DelayDeliveryConfirmTask(context);
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!(result instanceof CommonNetResult) || !result.isSuccess()) {
                    SuningLog.w(TAG, "_fun#onResult:confirm failed");
                    return;
                }
                JSONObject response = (JSONObject) result.getData();
                if (callBack != null) {
                    // A missing data object gives an empty receipt, and optString gives an empty
                    // string for an absent key, so success never receives null from this path.
                    callBack.success(status, response == null ? "" : response.optString("receiptMsg"));
                }
            }
        });
        task.execute();
    }
}
