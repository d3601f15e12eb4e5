/*
 * Fetches the recommended-list template for one ad ID and maps its data object onto
 * RankListTemplateBean with Gson. Call setAdId before the body is built, since getRequestBody
 * reads the field then. parseResponse reports success only when head.successFlg is "1" and a data
 * object is present. Otherwise it returns a failed result with no message.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.RankListTemplateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankListTemplateTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject response = (JSONObject) result;
        return parseResponse(response);
    }

    /**
     * Null until setAdId is called, and sent as the only request parameter.
     */
    private String adId;

    public void setAdId(String id) {
        adId = id;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "recommendedList/queryRecommendedListTemplate.json";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("adId", adId));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject responseObj) {
        if (responseObj == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = responseObj.optJSONObject("head");
        // Success is signalled by head.successFlg rather than a top-level code. A missing flag
        // reads as "" and leads to failure.
        if (!TextUtils.equals("1", head.optString("successFlg"))) {
            return new BasicNetResult(false);
        }
        JSONObject data = responseObj.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false, null);
        }
        // Gson re-parses the data object's JSON text into the bean, and fields absent from data
        // keep the bean's default values.
        RankListTemplateBean dataBean = new Gson().fromJson(data.toString(), RankListTemplateBean.class);
        return new BasicNetResult(true, dataBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
