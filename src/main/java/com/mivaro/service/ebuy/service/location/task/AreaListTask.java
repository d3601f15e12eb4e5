/*
 * Fetches the child areas of parentCode from the area-list endpoint and turns the JSON reply into
 * a list of string arrays for SelectAreaDialog; the network layer builds the request from getUrl,
 * getMethod and getRequestBody, then hands the outcome to onNetResponse or onNetErrorResponse.
 */
package com.mivaro.service.ebuy.service.location.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas inside an area (the provinces for an empty parent code); the data is a list of
 * {code, name, b2cCode} string arrays.
 */
public class AreaListTask extends SuningJsonTask {

    private final String parentCode;

    public AreaListTask(String parentCode) {
        this.parentCode = parentCode;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/area/queryAreaList.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The parent code is the request's only parameter; SelectAreaDialog passes an empty string
        // for the top level.
        params.add(new BasicNameValuePair("parentCode", parentCode));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONArray data = response.optJSONArray("data");
        // Success needs both the string code "1" and a data array; a reply with code "1" but no
        // data still fails with "no areas".
        if (!"1".equals(response.optString("code")) || data == null) {
            return new BasicNetResult(false, "no areas");
        }
        List<String[]> areas = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject area = data.optJSONObject(i);
            // Entries that are not objects are skipped, and missing keys become "" through
            // optString, so {"code":"A","name":"B"} yields {"A","B",""}.
            if (area != null) {
                areas.add(new String[]{area.optString("code"), area.optString("name"), area.optString("b2cCode")});
            }
        }
        return new BasicNetResult(true, areas);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure returns a failed result that carries the error's message instead of
        // data.
        return new BasicNetResult(false, error.getMessage());
    }
}
