/*
 * Queries coupon information for a set of products. The caller stores the product string with
 * setProducts, and the framework then builds the request from getUrl and getRequestBody. The JSON
 * reply goes through onNetResponse into parseResponse, which wraps it in a HomeCouponInfoBean,
 * while network failures go to onNetErrorResponse and come back unsuccessful. Each overridable
 * method first offers the call to PatchProxy, so a redirect held in changeQuickRedirect can supply
 * the result instead of the body.
 */
package com.mivaro.mobile.snsoda.category.request;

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
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询优惠券信息
 */
public class HomeCouponInfoTask extends SuningJsonTask{
    /**
     * Stays null unless a redirect is installed; every PatchProxy.proxy call below consults it and
     * runs the method's own body only when isSupported comes back false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String products;

    @Override
    public SuningNetResult onNetResponse(Object jsonObjectObject) {
        // Assumes the framework hands over a JSONObject; any other type fails the cast with a
        // ClassCastException.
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14963, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The products field must be set before the request is built, otherwise its pair carries
        // null; the city code is read fresh each time the body is built.
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("displayArea", "x"));//领取区域
        parms.add(new BasicNameValuePair("products", products));//出品编码
        parms.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        return parms;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14964, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sucsUrl + "/api/tuike/promotionCoupon/queryCouponInfo.json";
    }

    /**
     * 解析返回数据
     */
    public SuningNetResult parseResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14965,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Nothing is checked before the bean is built, so any reply the constructor accepts is
        // reported as success.
        HomeCouponInfoBean data = new HomeCouponInfoBean(result,1);
        return new BasicNetResult(true, data);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14966,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Failures carry an empty string as data rather than an error object.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
