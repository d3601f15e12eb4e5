/*
 * Saves a customer's chosen major ids. setParams stores the customer number and the comma-joined
 * ids, getRequestBody sends them as two pairs, and parseData returns the majorIds string from the
 * answer's data object.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Saves the member's exclusive purview words: the comma-joined ids of the chosen majors. The data
 * is the saved id list.
 */
public class SavePurviewRequest extends BaseJsonTask {
    private String custNum;
    private String majorIds;

    public void setParams(String custNum, String majorIds) {
        this.custNum = custNum;
        this.majorIds = majorIds;
    }

    @Override
    public Object parseData(JSONObject dataObj) {
        // optString gives an empty string when the answer has no majorIds.
        return dataObj.optString("majorIds");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("majorIds", majorIds));
        return body;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "grade/saveSelectedMajor.json";
    }

    @Override
    public int getMethod() {
        // Returns 1, like PartnerApplyTask, where the query tasks here return 0.
        return 1;
    }
}
