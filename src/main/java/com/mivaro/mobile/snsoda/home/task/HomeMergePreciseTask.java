/*
 * Calls the combined home page endpoint with version 3 and two plan codes, and wraps any reply in
 * a HomeMergeBean built with the extra argument 1. The plan codes depend on a stored preference:
 * when precise_push equals 1 they come from ABTestUtil, and otherwise fixed defaults are sent.
 * Network failures are reported to ErrorReporter with the endpoint URL before a failed result is
 * returned.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.home.bean.HomeMergeBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页精准推荐合并接口
 */
public class HomeMergePreciseTask extends SuningJsonTask {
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
        params.add(new BasicNameValuePair("version", "3"));
        String xiaobianPlanCode = "";
        String fenleiPlanCode = "";
        // TextUtils.equals accepts null, so a missing preference selects the default plans instead
        // of throwing.
        if(TextUtils.equals(PreferenceUtils.getString("precise_push"), "1")){
            xiaobianPlanCode = ABTestUtil.getInstance().getXiaobianPlan();//小编
            fenleiPlanCode = ABTestUtil.getInstance().getFenleiPlan();//分类
        }else{
            xiaobianPlanCode = "xiaobianA";//小编
            fenleiPlanCode = "fenleiA";//分类
        }
        params.add(new BasicNameValuePair("xiaobianPlanCode", xiaobianPlanCode));//小编
        params.add(new BasicNameValuePair("fenleiPlanCode", fenleiPlanCode));//分类
        params.add(new BasicNameValuePair("shVersion","1"));
        return params;
    }


    public SuningNetResult parseResponse(JSONObject json) {
        // The argument 1 is the only difference from how the version 2 request builds its bean. No
        // status is checked here, so every reply that reaches this point is marked successful.
        HomeMergeBean bean = new HomeMergeBean(json, 1);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {

        // The report spells out the URL again instead of calling getUrl, so both strings must
        // change together.
        ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/homepage/combination.json", "tkapp-0101-2001", "调用首页合并接口失败");
        return new BasicNetResult(false, "");
    }
}
