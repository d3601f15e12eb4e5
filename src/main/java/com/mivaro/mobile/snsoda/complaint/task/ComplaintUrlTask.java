/*
 * setParams stores the order line ids, the order type and a numeric type, and getRequestBody sends
 * them as four form pairs to the complaint-URL query with METHOD_POST. The reply is re-serialised
 * and parsed by Gson into a ComplaintH5Bean, which becomes the result data. A missing reply, a
 * parse error or a network error each give a failed result without data.
 */
package com.mivaro.mobile.snsoda.complaint.task;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.complaint.bean.ComplaintH5Bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the complaint page of one order line; the result data is a ComplaintH5Bean. The
 * order ids stay on the task for the screen that shows the page.
 */
public class ComplaintUrlTask extends SuningJsonTask {
    private String omsOrderId;
    private String omsOrderItemId;
    private String orderType;
    /**
     * Sent in decimal under the key "type"; its value is not checked here.
     */
    private int type;

    public void setParams(String omsOrderId, String omsOrderItemId, String orderType, int type) {
        this.omsOrderId = omsOrderId;
        this.omsOrderItemId = omsOrderItemId;
        this.orderType = orderType;
        this.type = type;
    }

    /**
     * Returns the value from the last setParams call, or null if it was never called; the getter
     * below works the same way.
     */
    public String getOmsOrderId() {
        return omsOrderId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.assssUrl + "/assss-web/wap/regimentalCommanderAPPSelfService/queryComplaintUrl.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // Null ids are handed to BasicNameValuePair unchanged; unlike the keyword of the search
        // tasks, no empty-string default is applied.
        params.add(new BasicNameValuePair("omsOrderId", omsOrderId));
        params.add(new BasicNameValuePair("omsOrderItemId", omsOrderItemId));
        params.add(new BasicNameValuePair("orderType", orderType));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        try {
            // Any reply that parses counts as a success, even when the bean's success flag is
            // false or its data or complaintUrl is null, so the caller has to check all three.
            return new BasicNetResult(true, new Gson().fromJson(response.toString(), ComplaintH5Bean.class));
        } catch (JsonSyntaxException e) {
            // A syntax error becomes a plain failure without a message.
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
