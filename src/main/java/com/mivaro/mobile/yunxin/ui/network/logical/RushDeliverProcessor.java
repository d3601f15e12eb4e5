/*
 * Builds a rush-delivery request from a logistics card and the caller's ids, sends it through
 * RushDeliverTask, and turns the reply into a robot dialog. The public post copies the fields into
 * a string map and hands it to the private post, which attaches the shared listener and runs the
 * task. When the reply arrives, the listener parses the "dialog" object in the reply data with
 * Gson and passes it to the callback's sendRobotMsg. A reply with no dialog produces no callback.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.RushDeliverTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 催送前端中转
 */

public class RushDeliverProcessor {

    private static final String TAG = "RushDeliverProcessor";

    private Context mContext;
    /**
     * Receives the parsed dialogs; when it is null, replies are dropped before any parsing.
     */
    private RushDeliverBack mRushDeliverBack;

    public RushDeliverProcessor(Context context, RushDeliverBack back) {
        this.mContext = context;
        this.mRushDeliverBack = back;
    }

    /**
     * m is sent as both custNum and opreater, accountNum as serviceCode and type as
     * consultCategory; urgeLogisticObj must be non-null, because every other field is read from
     * it.
     */
    public void post(String m, String accountNum, String type, Template2MsgEntity.UrgeLogisticObj urgeLogisticObj) {
        Map<String, String> params = new HashMap<>();
        params.put("deliveryId", urgeLogisticObj.getDeliveryId());
        params.put("omsOrderItemId", urgeLogisticObj.getOmsOrderItemId());
        params.put("custNum", m);
        params.put("opreater", m);
        params.put("b2cOrderId", urgeLogisticObj.getB2cOrderId());
        params.put("property", urgeLogisticObj.getProperty());
        params.put("serviceCode", accountNum);
        params.put("consultCategory", type);
        params.put("customerName", urgeLogisticObj.getCustomerName());
        params.put("customerMobileNum", urgeLogisticObj.getCustomerMobileNum());
        params.put("address", urgeLogisticObj.getAddress());
        // The remark is a fixed string and is never taken from the caller.
        params.put("remark", "催送货服务");

        post(params);
    }

    private void post(Map<String, String> param) {
        RushDeliverTask task = new RushDeliverTask(mContext);
        task.setParams(param);
        // One listener field serves every task this processor starts, so all replies reach the
        // same callback.
        task.setOnResultListener(listener);
        task.execute();
    }


    public interface RushDeliverBack {
        void success(String msg);

        void failure(String code);

        void sendRobotMsg(Template2MsgEntity.Dialog dialog);
    }

    SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            if (mRushDeliverBack == null) {
                return;
            }
            if (suningNetResult == null) {
                return;
            }

            CommonNetResult result = (CommonNetResult) suningNetResult;
            try {
                // Null data, or data of another type, throws here and is caught below, so that
                // reply is only logged.
                JSONObject dataObj = (JSONObject) result.getData();
                JSONObject dialogObj = dataObj.optJSONObject("dialog");
                if (dialogObj != null) {
                    Template2MsgEntity.Dialog dialogData = new Gson().fromJson(dialogObj.toString()
                            , Template2MsgEntity.Dialog.class);
                    if (dialogData != null) {
                        //send dialog
                        mRushDeliverBack.sendRobotMsg(dialogData);
                    }
                }

            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#new JSONObject e = " + e);
            }
        }
    };

}
