/*
 * Asks the server to create a shop without sending any parameters. A code "1" reply becomes a
 * success that carries a ShopCreateBean built from the reply's data object. Unlike the other tasks
 * here, it uses sumfsUrl and method value 0, and it logs each non-null reply. getUrl,
 * parseResponse and onNetErrorResponse defer to PatchProxy first.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ShopCreateBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述: 创建小铺
 */
public class CreateShopTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Supplies no body parameters.
        return null;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24944, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The path begins with a slash, unlike the xiaopuUrl paths of the sibling tasks, and
            // is appended to sumfsUrl as is.
            return UrlConfig.sumfsUrl + "/sxp/private/createSxpShop.do";
        }
    }

    @Override
    public int getMethod() {
        // The only task here that returns 0; the others return 1.
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 24945, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            if (response == null) {
                return new BasicNetResult(false);
            }
            // Writes the whole reply to the error log, tagged with the class's simple name, before
            // parsing it.
            Log.e(this.getClass().getSimpleName(), response.toString());
            String code = response.optString("code");
            // TextUtils.equals tolerates null and optString never returns null, so any value other
            // than "1", including a missing code, leads to failure.
            if (!TextUtils.equals(code, "1")) {
                return new BasicNetResult(false, response.optString("msg"));
            } else {
                // optJSONObject returns null when data is absent or is not an object, and that
                // null is passed straight to ShopCreateBean.
                JSONObject data = response.optJSONObject("data");
                ShopCreateBean bean = new ShopCreateBean(data);
                return new BasicNetResult(true, bean);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24946, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // A transport error becomes a failure with an empty message.
            return new BasicNetResult(false, "");
        }
    }
}
