/*
 * Reports a commodity share to the server. The caller sets a type and a commodity value through
 * setRequestParams, and the task sends them as two form fields. parseResponse turns the JSON reply
 * into a yes/no BasicNetResult, where only a "code" of "1" counts as success.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;
import android.util.Log;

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

/**
 * 上报商品分享
 *
 */
public class CommodityShareTask2 extends SuningJsonTask {
    private String commodities;
    private String type;

    /**
     * Call this before the request body is built; otherwise both pairs carry null values.
     */
    public void setRequestParams(String type, String commodities) {
        this.commodities = commodities;
        this.type = type;
    }

    @Override
    public int getMethod() {
        return 0;
    }


    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/material/shareCommodity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("commoditys", commodities));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        Log.e(getClass().getSimpleName(),"aaa");
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        Log.e(getClass().getSimpleName(),jsonObject.toString());
        // isNull rejects both an absent key and a JSON null. optString turns a numeric 1 into "1",
        // so {"code":1} and {"code":"1"} both succeed, while {"code":"0"} falls through to
        // failure.
        if (!jsonObject.isNull("code") && TextUtils.equals(jsonObject.optString("code"), "1")) {
            return new BasicNetResult(true);
        }
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
