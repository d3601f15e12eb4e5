/*
 * Sends the current shop code and a caller-supplied group id string to the server, then reduces
 * the JSON reply to a pass or fail BasicNetResult. setGroupIds must run before the request body is
 * built. The shop code is read from ShopCodeManager at that moment rather than stored. getUrl,
 * getRequestBody, parseResponse and onNetErrorResponse defer to PatchProxy first when it reports
 * the call as supported.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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

/**
 * 描述: 添加全部商品到分组
 */
public class AddGroupAllProdTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent unchanged as groupIdArr; it stays null until setGroupIds is called.
     */
    private String groupIds;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // Expects the framework to hand over a JSONObject; any other type throws
        // ClassCastException here.
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24932, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.xiaopuUrl + "xiaopu/private/addGroupAllProd2.do";
        }
    }

    @Override
    public int getMethod() {
        // Returns 1, the same value as the group and floor edit tasks and unlike CreateShopTask's
        // 0.
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24933, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> list = new ArrayList<>();
            // The shop code is read when the body is built, not when the task is created.
            list.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
		    list.add(new BasicNameValuePair("groupIdArr", groupIds));
            return list;
        }
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;

    }


    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 24934, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            if (response == null) {
                return new BasicNetResult(false);
            }
            // optString returns "" for a missing key and turns a numeric 1 into "1", so {"code":1}
            // succeeds and a reply with no code fails.
            String code = response.optString("code");
            if (!"1".equals(code)) {
                // A failure carries the server's msg; for example, {"code":"0","msg":"busy"} gives
                // false with "busy".
                return new BasicNetResult(false, response.optString("msg"));
            } else {
                // A success carries no data, so callers learn only that the call went through.
                return new BasicNetResult(true, null);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24935, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // A network error becomes a plain failure with an empty message, and the error's
            // details are discarded.
            return new BasicNetResult(false, "");
        }
    }
}
