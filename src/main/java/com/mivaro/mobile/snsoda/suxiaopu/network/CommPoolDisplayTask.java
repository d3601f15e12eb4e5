/*
 * Asks the server whether a shop's common pool is displayed, and turns the reply into a success
 * flag plus a boolean. The constructor fixes the shop code, and getUrl puts it into a GET path
 * with no body. The network layer hands the JSON reply to onNetResponse, which passes it to
 * parseResponse. A reply is valid only when its top-level "code" is "1" and it has a "data"
 * object, whose "isCommPoolDisplay" field then sets the boolean.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

public class CommPoolDisplayTask extends SuningJsonTask {

    private String shopCode;

    /**
     * A null or empty shop code is stored as "", so the path never contains "null". The request
     * then ends in "isCommPoolDisplay--v3-.htm".
     */
    public CommPoolDisplayTask(String shopCode) {
        if (TextUtils.isEmpty(shopCode)){
            this.shopCode = "";
        }else {
            this.shopCode = shopCode;
        }
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        // The shop code goes into the path, not into a parameter; for "S01" the tail is
        // "xiaopu/public/isCommPoolDisplay-S01-v3-.htm".
        String url = UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/isCommPoolDisplay-{0}-v3-.htm",shopCode);
        return url;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        JSONObject json = jsonObject.optJSONObject("data");
        if (json==null){
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // Only the string "1" gives true; "0", a missing field or any other value gives a
        // successful result carrying false.
        if ("1".equals(json.optString("isCommPoolDisplay"))){
            return new BasicNetResult(true,true);
        }else {
            return new BasicNetResult(true,false);
        }
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Any transport error gives a failed result with an empty message, so callers cannot tell
        // a network failure from a rejected request by its text.
        return new BasicNetResult(false, "");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
