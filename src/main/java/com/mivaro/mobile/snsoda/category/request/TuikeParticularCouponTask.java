/*
 * Fetches coupon details for given products from the tuike promotion endpoint. The caller stores
 * the product string with setProducts, and getRequestBody sends it with displayArea "x" and the
 * current city code. parseResponse returns success only for a reply whose code is "1", turning the
 * whole reply into a CouponDetailBundle. Network errors return an unsuccessful result with an
 * empty string, and any proxied method may take its result from a redirect in changeQuickRedirect.
 */
package com.mivaro.mobile.snsoda.category.request;

import android.text.TextUtils;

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
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TuikeParticularCouponTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set via setProducts before the request body is built, or the products pair is null.
     */
    private String products;

    @Override
    public SuningNetResult onNetResponse(Object jsonObjectObject) {
        // Casting assumes a JSONObject reply; other types throw a ClassCastException.
        return parseResponse((JSONObject) jsonObjectObject);
    }

    /**
     * 设置兑换产品
     */
    public void setProducts(String products) {
        this.products = products;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14967, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        // Sends the same display area as HomeCouponInfoTask but targets a different endpoint and
        // parser.
        parms.add(new BasicNameValuePair("displayArea", "x"));//领取区域
        parms.add(new BasicNameValuePair("products", products));//出品编码
        parms.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        return parms;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14968, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sucsUrl + "/api/tuike/promotionCoupon/queryParticularCouponInfo.json";
    }

    /**
     * 解析返回数据
     */
    public SuningNetResult parseResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14969,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // A reply fails on any of three checks: it is null, it lacks a code key, or its code is
        // not "1". A numeric code 1 passes too, since optString returns it as "1".
        if (result == null) {
            return new BasicNetResult(false);
        }
        if (!result.has("code")) {
            return new BasicNetResult(false);
        }
        if (!TextUtils.equals("1", result.optString("code"))) {
            return new BasicNetResult(false);
        }
        // CouponDetailBundle.fromJson receives the full reply object, including the code field.
        CouponDetailBundle resultData = CouponDetailBundle.fromJson(result);
        return new BasicNetResult(true, resultData);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14970,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
