/*
 * Sends the current shop's display value to hideFloor.do and reports only success or failure. The
 * shop code is read from ShopCodeManager each time the body is built and is not stored. The
 * display value comes from setDisplay, which has to be called first or null is sent.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HideFloorTask extends SuningJsonTask {
    private String display;

    public void setDisplay(String display) {
        this.display = display;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/hideFloor.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("shopCode", ShopCodeManager
                .getShopCode()));
        parameters.add(new BasicNameValuePair("display", display));
        return parameters;
    }

    /**
     * Only a code of "1" counts as success, and then the server's msg is replaced by an empty
     * message. Any other code returns the msg as the failure text.
     */
    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        } else if ("1".equals(responseJson.optString("code"))) {
            return new BasicNetResult(true, "");
        } else {
            return new BasicNetResult(false, responseJson.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    /**
     * The reply is cast to JSONObject, so the base task must deliver that type. Anything else
     * throws ClassCastException before parsing.
     */
    @Override
    public SuningNetResult onNetResponse(Object s) {
        return parseResponse((JSONObject) s);
    }
}
