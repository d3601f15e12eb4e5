/*
 * Fetches the city list from the nsUrl host and turns the reply into a SmallAllListBean result.
 * The network layer builds the request from getUrl, getMethod and getRequestBody. It passes the
 * JSON reply to onNetResponse, which delegates to parseResponse, and passes transport failures to
 * onNetErrorResponse.
 */
package com.mivaro.mobile.smallshop.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.SmallAllListBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.util.List;

import org.json.JSONObject;

public class CityListTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.nsUrl + "/nsafs-web/city/citylist.htm";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // This task supplies no name-value pairs, so everything it sends is in the fixed URL.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {

        if (jsonObject == null)
            return new BasicNetResult(false);

        SmallAllListBean data = null;

        // Success needs resultCode to read as "0". A JSON number 0 also passes, because optString
        // converts it to "0". A missing key fails the has check before any comparison.
        if (jsonObject.has("resultCode") && TextUtils.equals(jsonObject.optString("resultCode"), "0")) {
            JSONObject jsonContent = jsonObject.optJSONObject("resultData");
            if (jsonContent != null) {
                Gson gson = new Gson();
                data = gson.fromJson(jsonContent.toString(), SmallAllListBean.class);

                return new BasicNetResult(true, data);

            }
        }
        // Reached when resultCode is absent or not "0", or when resultData is missing or not an
        // object. resultMsg becomes the failure message, and optString gives "" when it is absent.
        return new BasicNetResult(false, jsonObject.optString("resultMsg"));
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors become a failed result with an empty message; the error's details are
        // not kept.
        return new BasicNetResult(false, "");
    }
}
