/*
 * Posts a customer number and parses the answer's data array into a list of OrderInfoEntity,
 * wrapped in a CommonNetResult. The only parameter, custNum, is stored by setParams and read by
 * getRequestBody, so setParams must run first or null is sent. The endpoint comes from
 * YunxinChatConfig for the stored context. On a parsed answer the list is empty rather than null
 * when there is no data.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A customer's latest orders. Posted to YunxinEnvConfig.getQueryCrmOrderListUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryCrmOrderListTask extends YXBaseTask {
    private static final String TAG = "QueryCrmOrderListTask";

    /**
     * Held only so getUrl can reach the config.
     */
    private Context context;
    private String custNum;

    public QueryCrmOrderListTask(Context context) {
        this.context = context;
    }

    /**
     * custNum is the only request parameter this task adds.
     */
    public void setParams(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryCrmOrderListUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // Appended after whatever pairs the base class supplies.
        body.add(new BasicNameValuePair("custNum", custNum));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // Success only when the code's text is exactly "0"; "00" or a missing code fails.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A TypeToken keeps the generic element type for Gson. Example:
        // {"code":"0","data":[{},{}]} gives (true, two entities), and {"code":"0"} gives (true,
        // empty list).
        List<OrderInfoEntity> list = data == null || data == JSONObject.NULL ? new ArrayList<OrderInfoEntity>()
                : new Gson().<List<OrderInfoEntity>>fromJson(data.toString(), new TypeToken<List<OrderInfoEntity>>() {
                }.getType());
        return new CommonNetResult<List<OrderInfoEntity>>(success, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // This path carries null data, so callers of both paths must handle null as well as an
        // empty list.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
