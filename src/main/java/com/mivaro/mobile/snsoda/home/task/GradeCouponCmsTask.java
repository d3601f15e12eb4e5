/*
 * Fetches CMS content for the coupon and growth section with a GET that has no body, and wraps the
 * whole reply in a GradeCouponCMSBean. The task holds no state to set, and control only runs from
 * onNetResponse to parseResponse.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.GradeCouponCMSBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 惠券+ 快成长
 */
public class GradeCouponCmsTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuike_bat.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }
        // No code or status field is checked. Any non-null reply counts as success, and the bean
        // receives the full top-level object rather than a data sub-object.
        GradeCouponCMSBean bean = new GradeCouponCMSBean(result);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
