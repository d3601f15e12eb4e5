/*
 * Fetches the home page CMS floor data from a URL built from libUrl and bizCode, with no request
 * parameters, and parses it into a HomeCMSBeanTestB. A null reply and a network error are both
 * reported through ErrorReporter before a failed result is returned. Both reports use MainActivity
 * and the "tk_sy_btuike" group.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页CMS楼层数据查询接口
 */
public class HomeCmsTask2 extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object bean) {
        return parseResult((JSONObject) bean);
    }

    @Override
    public String getUrl() {
        // bizCode is joined directly into the file name, so the path changes with the configured
        // code.
        return UrlConfig.libUrl + "/scms/api/app/Btuike" + UrlConfig.bizCode + ".json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            // The empty-data case uses its own code, separate from the failure code below, so the
            // two cases can be told apart in reports.
            ErrorReporter.report(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_data_space", "首页_首页CMS楼层_无数据");
            return new BasicNetResult(false);
        }
        // Any non-null reply counts as success; no status field is checked.
        HomeCMSBeanTestB homeCMSBean = new HomeCMSBeanTestB(jsonObject);
        return new BasicNetResult(true, homeCMSBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        ErrorReporter.report(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_fail", "首页_首页CMS楼层_失败");
        return new BasicNetResult(false, "");
    }
}
