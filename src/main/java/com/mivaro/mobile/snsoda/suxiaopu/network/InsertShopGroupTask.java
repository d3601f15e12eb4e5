/*
 * Creates a named goods group in a shop. The constructor fixes the shop code and group name, and
 * getRequestBody sends both as form pairs. parseResponse turns a code "1" reply into a success
 * holding a TabItemBean built from the reply's data. Other codes fail with the server's msg, a
 * null reply fails without a message, and transport errors fail with an empty message. getUrl,
 * getRequestBody, parseResponse and onNetErrorResponse let PatchProxy answer first when it reports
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
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述: 新增商品分组
 */
public class InsertShopGroupTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String shopCode;
    /**
     * Sent unchanged; this class does no trimming or empty check.
     */
    private String groupName;

    public InsertShopGroupTask(String shopCode, String groupName) {
        this.shopCode = shopCode;
        this.groupName = groupName;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // Throws ClassCastException if the reply object is not a JSONObject.
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24936, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.xiaopuUrl + "xiaopu/private/insShopGroup.do";
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24937, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> list = new ArrayList<>();
            // Uses the shop code given to the constructor, not the one from ShopCodeManager.
            list.add(new BasicNameValuePair("shopCode", shopCode));
            list.add(new BasicNameValuePair("groupName", groupName));
            return list;
        }
    }


    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 24938, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            if (response == null) {
                return new BasicNetResult(false);
            }
            // A missing code reads as "" and so fails; a numeric 1 is turned into "1" and
            // succeeds.
            String code = response.optString("code");
            if (!"1".equals(code)) {
                // For example, {"code":"0","msg":"exists"} gives false with "exists".
                return new BasicNetResult(false, response.optString("msg"));
            } else {
                // If data is missing or is not an object, null is passed to TabItemBean.
                TabItemBean bean = new TabItemBean(response.optJSONObject("data"));
                return new BasicNetResult(true, bean);
            }
        }
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24939, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // Transport errors are reduced to a failure with an empty message.
            return new BasicNetResult(false, "");
        }
    }
}
