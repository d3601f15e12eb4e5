/*
 * Fetches a subscription account's information. It POSTs a queue type, a business id and an entry
 * type, and parses the reply's "data" into a SubscriptionEntity. The three values come from
 * setParams, which has to run before getRequestBody builds the form. The result is a
 * CommonNetResult with a success flag from "code" and the entity, or null data on a missing reply
 * or a network error.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A subscription account's information. Posted to YunxinEnvConfig.getGetSubscriptionInfoUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GetSubscriptionInfoTask extends YXBaseTask {
    private static final String TAG = "GetSubscriptionInfoTask";

    private Context context;
    private String queueType;
    private String businessId;
    /**
     * As an int, this defaults to 0 if setParams never runs, while the two String fields default
     * to null.
     */
    private int enterType;

    public GetSubscriptionInfoTask(Context context) {
        this.context = context;
    }

    /**
     * Call before the request is built, because the fields are read only at that point.
     */
    public void setParams(String queueType, String businessId, int enterType) {
        this.queueType = queueType;
        this.businessId = businessId;
        this.enterType = enterType;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGetSubscriptionInfoUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("queueType", queueType));
        body.add(new BasicNameValuePair("businessId", businessId));
        // String.valueOf writes the number in decimal, so an enterType of 2 is sent as "2".
        body.add(new BasicNameValuePair("enterType", String.valueOf(enterType)));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // Only the text "0" in "code" counts as success, and an absent code reads as "".
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing or JSON-null "data" leaves the entity null. Anything else is written back to
        // JSON text and parsed by Gson.
        SubscriptionEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), SubscriptionEntity.class);
        return new CommonNetResult<SubscriptionEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
