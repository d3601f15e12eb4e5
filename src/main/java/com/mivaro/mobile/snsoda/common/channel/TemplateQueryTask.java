/*
 * Requests one template by id from the supis gateway and turns the JSON reply into a CategoryInfo
 * result. getRequestBody sends the id as the templateId parameter, onNetResponse passes the reply
 * to parseResult, and any network error becomes an unsuccessful result.
 */
package com.mivaro.mobile.snsoda.common.channel;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.common.category.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TemplateQueryTask extends SuningJsonTask {
    private String templateId;

    public TemplateQueryTask(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/supis-web/template/gateway/queryTemplate.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("templateId", templateId));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    /**
     * A null reply or any code other than "1" fails. A success with no data object yields a
     * successful result carrying null, so callers must check the data. Otherwise data becomes a
     * CategoryInfo, e.g. {"code":"1","data":{"id":"5"}} gives categoryId "5" and empty strings for
     * the other fields.
     */
    public SuningNetResult parseResult(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        String code = response.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false);
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        CategoryInfo categoryInfo = CategoryInfo.fromJson(data);
        return new BasicNetResult(true, categoryInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
