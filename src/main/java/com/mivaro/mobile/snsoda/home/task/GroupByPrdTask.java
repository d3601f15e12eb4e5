/*
 * Loads the tab items that a shop groups under a product. Every parameter travels in the URL path
 * instead of a request body. getUrl formats the current shop code from ShopCodeManager with
 * groupId and prdId, so both setters must run before the URL is read. parseResponse requires
 * "code" to be "1" and then deserializes the "data" string with Gson into a list of
 * SingleTabItemBean.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.SingleTabItemBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class GroupByPrdTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are public as well as having setters; a field left null is formatted by %s as the text
     * "null" in the path.
     */
    public String groupId;
    public String prdId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject)response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18524, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With shop code S1, group G2 and product P3 the path becomes
        // "xiaopu/public/qShopGroupByPrd-S1-G2-P3-v1-.htm"; the shop code is read anew on each
        // call.
        return UrlConfig.xiaopuUrl + String.format("xiaopu/public/qShopGroupByPrd-%s-%s-%s-v1-.htm", ShopCodeManager.getShopCode(), this.groupId, this.prdId);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null because nothing is sent in a body; every parameter is already in the URL.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18525, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (response == null) {
            return new BasicNetResult(false);
        }
        // Any code other than "1", a missing one included, fails and carries the reply's "msg".
        if (!"1".equals(response.optString("code"))) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        // The list stays null when "data" is empty or missing, yet the result is still a success,
        // so callers must accept a null payload.
        List<SingleTabItemBean> list = null;
        String data = response.optString("data");
        if (!TextUtils.isEmpty(data)) {
            // The anonymous TypeToken subclass keeps the generic element type for Gson; without it
            // the elements would not be SingleTabItemBean.
            Type type = new TypeToken<List<SingleTabItemBean>>() {
            }.getType();
            list = new Gson().fromJson(data, type);
        }
        return new BasicNetResult(true, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18526, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
