/*
 * Sends a coupon, named by couponCode, to a fan customer number through the sumfs host and parses
 * the reply into a SendCouponBean. setCouponInfo must be called before the request is built,
 * because getRequestBody reads both fields at that point. parseResponse requires a head object
 * whose successFlg is "1" and takes error text from head.errorMsg. Network errors come back with
 * an empty message, so callers cannot tell them apart from a head failure that has no errorMsg.
 */
package com.mivaro.mobile.snsoda.mine.task;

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
import com.mivaro.mobile.snsoda.mine.bean.SendCouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendCouponTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String couponCode;
    private String fanCustNum;

    @Override
    public SuningNetResult onNetResponse(Object rspJson) {
        return parseResponse((JSONObject) rspJson);
    }

    /**
     * Stores both values for getRequestBody; if this is never called, both parameters are sent
     * with null values.
     */
    public void setCouponInfo(String couponCode, String fanCustNum) {
        this.couponCode = couponCode;
        this.fanCustNum = fanCustNum;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20110, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "tuikeMemberMarket/tuikeSendCoupon.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20111, new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("couponCode", couponCode));
        nameValuePairs.add(new BasicNameValuePair("fanCustNum", fanCustNum));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject rspJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspJson}, this, changeQuickRedirect, false, 20112, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // A null reply, or one without a head object, fails with no message.
        if (rspJson == null) {
            return new BasicNetResult(false);
        }

        JSONObject headObj = rspJson.optJSONObject("head");
        if (headObj == null) {
            return new BasicNetResult(false);
        }

        // A missing successFlg reads as "" and counts as a failure, as does any value other than
        // "1", such as "0".
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            // errorMsg is "" when the head lacks it, so the failure may carry empty text.
            String errorMsg = headObj.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }

        // data is not checked here: when it is absent, SendCouponBean receives null, and the
        // result is still reported as success.
        JSONObject dataJson = rspJson.optJSONObject("data");
        SendCouponBean jsonResult = new SendCouponBean(dataJson);
        return new BasicNetResult(true, jsonResult);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20113, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // The network error's own message is dropped, and an empty string is reported in its
        // place.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
