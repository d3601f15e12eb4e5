package com.mivaro.mobile.snsoda.invite.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the member service for the customer's entity type (the kind of member account), which
 * the search screens hand on to the search result. The result's data is the type as text; the
 * result fails when the answer's code is not "1" or it carries no data.
 */
public class CustInfoTask extends SuningJsonTask {

    private String custNum;

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public String getUrl() {
        return SuningUrl.SODA_SUPIS_COM + "supis-web/memberInfoQuery/private/getSodaMemberInfo.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("custNum", custNum == null ? "" : custNum));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONObject data = response == null || !"1".equals(response.optString("code")) ? null : response.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, String.valueOf(data.optInt("entityType")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, 1000, error);
    }
}
