/*
 * Requests the combined home page data for the current city from combination.json with version 2
 * and wraps the reply in a HomeMergeBean. It shares its endpoint and error reporting with
 * HomeMergePreciseTask but sends no plan codes. Every reply that reaches parseResponse is marked
 * successful; only network errors produce a failure, after they are reported with the tkapp error
 * code.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeMergeBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页合并接口
 */

public class HomeMergeTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }
    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/homepage/combination.json";
    }
    @Override
    public int getMethod() {
        return 0;
    }
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        // Version 2 is what separates this request from the precise variant, which sends version
        // 3.
        params.add(new BasicNameValuePair("version","2"));
        return params;
    }


    public SuningNetResult parseResponse(JSONObject json){
        HomeMergeBean bean = new HomeMergeBean(json);
        return new BasicNetResult(true,bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {

        // The URL here is written separately from getUrl, so a change to the endpoint has to be
        // made in both places.
        ErrorReporter.report(MainActivity.class,UrlConfig.sucsUrl + "/api/tuike/homepage/combination.json" ,"tkapp-0101-2001","调用首页合并接口失败");
        return new BasicNetResult(false,"");
    }



}
