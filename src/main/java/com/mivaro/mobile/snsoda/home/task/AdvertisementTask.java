/*
 * Fetches a pop-up commodity or activity promotion, sending the customer's stored grade code and
 * the current city code as request parameters. The response handler casts the reply to a
 * JSONObject and hands it to parseResponse. That method succeeds only when head.successFlg is "1"
 * and a data object is present, and it wraps that object in an AdvertisementBean. Every other
 * outcome gives a failed BasicNetResult carrying an empty string, and so does a network error.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.home.bean.AdvertisementBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdvertisementTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // A null response passes this cast unharmed and is then rejected by the null check in
        // parseResponse.
        JSONObject json=(JSONObject)response;
        return parseResponse(json);
    }


    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl+"popUp/getPopUpCommodityOrActivity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params=new ArrayList<>();
        // If no grade code has been stored, custLevel is sent as an empty string because of the
        // default given here.
        String custLevel = PreferenceUtils.getString("grade_code", "");
        params.add(new BasicNameValuePair("custLevel",custLevel));
        params.add(new BasicNameValuePair("cityCode",CommonUtil.getCurrentCityCode()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false,"");
        }
        JSONObject jsonHead = json.optJSONObject("head");
        if (jsonHead==null){
            return new BasicNetResult(false,"");
        }
        // optString returns an empty string for a missing key, and TextUtils.equals accepts null,
        // so a head without successFlg counts as failure instead of throwing.
        if (!TextUtils.equals("1",jsonHead.optString("successFlg"))){
            return new BasicNetResult(false,"");
        }
        JSONObject jsonData = json.optJSONObject("data");
        if (jsonData==null){
            return new BasicNetResult(false,"");
        }
        // Only the data object is passed to the bean; the head is used solely for the success
        // check above.
        AdvertisementBean advertisementBean = new AdvertisementBean(jsonData);
        return new BasicNetResult(true, advertisementBean);
    }
}
