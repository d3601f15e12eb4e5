/*
 * Sends a POST that turns a shop's common pool display on or off, and reports only whether the
 * server accepted it. The constructor turns the boolean into a "1" or "0" flag, and getRequestBody
 * sends that flag with the shop code as form pairs. onNetResponse passes the JSON reply to
 * parseResponse, which checks only the top-level "code". Transport errors give a failed result
 * with an empty message.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HideCommPoolTask extends SuningJsonTask {

    private String shopCode;
    private String isCommDisplay;

    /**
     * isOpen true stores "1" and false stores "0". The shop code is stored exactly as given, with
     * no empty check.
     */
    public HideCommPoolTask(String shopCode, boolean isOpen) {
        this.shopCode = shopCode;
        if (isOpen){
            this.isCommDisplay = "1";
        }else {//隐藏公共货池
            this.isCommDisplay ="0";
        }
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        String url = UrlConfig.xiaopuUrl + "xiaopu/private/hideCommPool.do";
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // The server reads the names "shopCode" and "isCommDisplay", so renaming either one
        // changes the request.
        list.add(new BasicNameValuePair("shopCode",shopCode));
        list.add(new BasicNameValuePair("isCommDisplay",isCommDisplay));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // No field of a successful reply is read; the result carries only an empty string.
        return new BasicNetResult(true,"");
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }


}
