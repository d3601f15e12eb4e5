/*
 * Loads the member's reward orders from queryRewardOrder.json without any request parameters.
 * parseResponse checks head.successFlg for "1" and a data object, then wraps that object in a
 * RewardOrder for the caller's onNetResult.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.RewardOrder;

import java.util.List;

import org.json.JSONObject;

/**
 * The member's reward orders: their count and the time of the last one (the data is a RewardOrder).
 */
public class GrowthTaskRequest extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "growth/queryRewardOrder.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are added here; the body is null.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        // For example, {"head":{"successFlg":"0","errorMsg":"busy"}} gives a failed result with
        // message "busy".
        if (head == null || !"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head == null ? "" : head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        // A successful head with no data object still gives a failed result.
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new RewardOrder(data));
    }
}
