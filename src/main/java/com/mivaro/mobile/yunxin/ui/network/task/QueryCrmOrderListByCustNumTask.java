/*
 * Requests a customer's orders between a start and an end time by POST and parses the data object
 * into an OrderListDTO inside a CommonNetResult. The three strings set by setParams are the shared
 * state that getRequestBody reads, so setParams comes first. The endpoint comes from
 * YunxinChatConfig for the stored context. The result's flag depends only on the answer's code
 * being "0", and the parsed data is kept either way.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A customer's orders in a time span. Posted to YunxinEnvConfig.getQueryCrmOrderListByCustNumUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryCrmOrderListByCustNumTask extends YXBaseTask {
    private static final String TAG = "QueryCrmOrderListByCustNumTask";

    /**
     * Only used to reach the YunxinChatConfig instance.
     */
    private Context context;
    private String custNum;
    private String startTime;
    private String endTime;

    public QueryCrmOrderListByCustNumTask(Context context) {
        this.context = context;
    }

    /**
     * The times are kept as the caller's strings; nothing here checks their format or that start
     * precedes end.
     */
    public void setParams(String custNum, String startTime, String endTime) {
        this.custNum = custNum;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String getUrl() {
        // Read from the config on each call, not stored.
        return YunxinChatConfig.getInstance(context).getQueryCrmOrderListByCustNumUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Adds custNum, startTime and endTime after the base pairs; null fields are passed on as
        // null values.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("startTime", startTime));
        body.add(new BasicNameValuePair("endTime", endTime));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString turns a numeric 0 into "0", so {"code":0} also succeeds.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing key and JSON null both give a null DTO; otherwise the data's JSON text is
        // parsed. Example: {"code":"0","data":null} gives (true, null).
        OrderListDTO entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), OrderListDTO.class);
        return new CommonNetResult<OrderListDTO>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error is logged through its string form, and callers get the same (false, null) as
        // for a missing answer.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
