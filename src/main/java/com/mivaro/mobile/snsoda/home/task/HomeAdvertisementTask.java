/*
 * Requests the home-page ad pop-up for a caller-set level and the current city, and turns the
 * reply into a SoDaAdvertisementBean. Callers call setLevel before the body is built.
 * onNetResponse hands the reply to parseResponse. Each failure path there, and the network error
 * path, returns a failed result with an empty message, so callers cannot tell the causes apart.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.home.bean.SoDaAdvertisementBean;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeAdvertisementTask extends SuningJsonTask {

    /**
     * Sent exactly as stored; if setLevel is never called, the level pair carries null.
     */
    String level;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject response = (JSONObject) o;
        SuningNetResult result = parseResponse(response);
        return result;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisRootUrl
                + "/supis-web/homepageAdPop/private/querySodaAppHomepageAdPop.do";
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();
        requestBody.add(new BasicNameValuePair("level", level));
        requestBody.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        return requestBody;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    //解析数据
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null){
            return new BasicNetResult(false,"");
        }
        String code = jsonObject.optString("code");
        // TextUtils.equals compares "1" with the optString value, which is "" when code is
        // missing, so that case fails too.
        if (!TextUtils.equals("1",code)) {
            return new BasicNetResult(false,"");
        }
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        // A success code without a data object is still treated as a failure rather than building
        // an empty bean.
        if (jsonObjectData == null) {
            return new BasicNetResult(false,"");
        }
        SoDaAdvertisementBean adver = new SoDaAdvertisementBean(jsonObjectData);
        return new BasicNetResult(true, adver);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false,"");
    }
}
