/*
 * Requests commodity rates from a gateway endpoint and turns the reply into a list of
 * CommodityRateBean. Callers fill the settle type, the commodities string and the anchor id
 * through the setters before the request is built. getRequestBody combines those fields with fixed
 * flags and the current city code. A reply passes from onNetResponse to parseResponse, which
 * yields a success result carrying the list, while a null reply, a wrong code or a missing data
 * part yields a failed result.
 */
package com.mivaro.mobile.snsoda.found.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.found.bean.CommodityRateBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityRateTask extends SuningJsonTask {
    private String orderSettleType;

    private String commodities;
    /**
     * 所属主播的id
     */
    private String anchorId;

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/commodity/gateway/queryCommodityRate.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            // Any code other than the string "1" fails with the server's msg as the message, and
            // so does a missing code, since optString then returns an empty string.
            if (!"1".equals(response.optString("code"))) {
                return new BasicNetResult(false, response.optString("msg"));
            }
            JSONObject data = response.optJSONObject("data");
            if (data == null){
                return new BasicNetResult(false);
            }
            // Both data and its commodities array must exist; either one missing gives a failure
            // without a message.
            JSONArray commodities = data.optJSONArray("commodities");
            if (commodities == null) {
                return new BasicNetResult(false);
            }
            // The TypeToken keeps the element type List<CommodityRateBean> past erasure so Gson
            // builds typed beans; an empty array gives an empty list and still counts as success.
            Gson gson = new Gson();
            Type type = new TypeToken<List<CommodityRateBean>>() {
            }.getType();
            List<CommodityRateBean> commodityRateBeanList = gson.fromJson(commodities.toString(), type);
            return new BasicNetResult(true, commodityRateBeanList);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast expects the base JSON task to hand over a JSONObject; a null response is
        // handled inside parseResponse.
        return parseResponse((JSONObject) response);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Settle type and anchor id are optional and are left out when null or empty, while
        // commodities is always added, even if it was never set.
        if (!TextUtils.isEmpty(orderSettleType)) {
            nameValuePairs.add(new BasicNameValuePair("orderSettleType", orderSettleType));
        }
        nameValuePairs.add(new BasicNameValuePair("broadcast", "1"));
        nameValuePairs.add(new BasicNameValuePair("queryOld", "1"));
        nameValuePairs.add(new BasicNameValuePair("commodities", commodities));
        if (!TextUtils.isEmpty(anchorId)) {
            nameValuePairs.add(new BasicNameValuePair("anchorId", anchorId));
        }
        // The city code is read when the body is built, not when the task is created, so a city
        // change in between is picked up.
        nameValuePairs.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        return nameValuePairs;
    }

    public void setOrderSettleType(String orderSettleType) {
        this.orderSettleType = orderSettleType;
    }

    public void setCommodities(String commodities) {
        this.commodities = commodities;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }
}
