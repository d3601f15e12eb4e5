/*
 * Fetches all shelf groups of a shop by GET and wraps the whole reply in a TabItemListBean. The
 * shop code from the constructor goes into the URL path, no body is sent, and onNetResponse hands
 * the JSON reply to parseResponse. Only a top-level "code" of "1" counts as success. Otherwise the
 * server's "msg" comes back with a failed result, and transport errors give a failed result with
 * an empty message.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemListBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShelvesAllGroupTask extends SuningJsonTask {

    private String shopCode;

    public ShelvesAllGroupTask(String shopCode) {
        // A null or empty code becomes "", so the path ends in "qShelvesAllGroup--v3-.htm" rather
        // than containing "null".
        if (TextUtils.isEmpty(shopCode)) {
            this.shopCode = "";
        } else {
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
        // For shopCode "S01" this appends "xiaopu/public/qShelvesAllGroup-S01-v3-.htm" to
        // UrlConfig.xiaopuUrl.
        String url = UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qShelvesAllGroup-{0}-v3-.htm", shopCode);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // Returns null, not the list built above; all input for this GET is in the URL.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // TabItemListBean gets the whole reply object, including "code" and "msg", and not just
        // its "data" member.
        TabItemListBean tabItemBean = new TabItemListBean(jsonObject);
        return new BasicNetResult(true, tabItemBean);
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
