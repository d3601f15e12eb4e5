/*
 * Loads the store-share content. The request has no parameters, and any non-null JSON reply is
 * wrapped in a ShopShareCMSBean as a success.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.ShopShareCMSBean;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description 门店分享
 */

public class ShopShareTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuike_store_share.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null rather than an empty list, since the request carries no parameters.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Only a null body fails. The reply's fields are not checked here, so any structure is passed
     * to ShopShareCMSBean to interpret.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        ShopShareCMSBean bean = new ShopShareCMSBean(json);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
