/*
 * Fetches TuikeSocialInfo with a GET that has no body and parses a reply whose status sits in a
 * head object rather than at the top level. A null reply, a missing head, or a successFlg other
 * than "1" each return failure. Only after these checks is the data object wrapped in a
 * TuikeSocialInfo bean.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.TuikeSocialInfo;

import java.util.List;

import org.json.JSONObject;

public class TuikeSocialInfoTask extends SuningJsonTask {

    private String param;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject result = (JSONObject) o;
        return parseResponse(result);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "member/queryTuikeSocialInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public SuningNetResult parseResponse(JSONObject result) {

        if (result == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = result.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // A missing successFlg reads as "" and fails. The failure carries errorMsg, or "" when
        // that field is absent.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = result.optJSONObject("data");
        TuikeSocialInfo bean = new TuikeSocialInfo(data);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
