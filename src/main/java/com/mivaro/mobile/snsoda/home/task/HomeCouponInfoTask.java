/*
 * Looks up coupon details for a set of coupon activity ids and turns the reply into a
 * HomeCouponInfoBean. setCouponActiveIds must be called before getRequestBody builds the single
 * couponActiveIds parameter. That parameter carries the ids as a bracketed, comma-separated list.
 * parseResponse accepts a reply only when its head object reports successFlg "1"; otherwise the
 * head's errorMsg, if any, becomes the failure message.
 */
package com.mivaro.mobile.snsoda.home.task;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeCouponInfoTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;
    private ArrayList<String> couponActiveIds;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    @Override
    public int getMethod() {
        // Returns 1 where the sibling home tasks return 0.
        return 1;
    }

    /**
     * Keeps a reference to the caller's list, so changes the caller makes to it before the body is
     * built show up in the request.
     */
    public void setCouponActiveIds(ArrayList<String> couponActiveIds) {
        this.couponActiveIds = couponActiveIds;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18590, new Class[0], String.class);
        // The StringBuffer chain yields the same string as sumfsUrl followed by the path.
        return proxy.isSupported ? (String) proxy.result : new StringBuffer().append(UrlConfig.sumfsUrl).append("commodity/queryCommodityCoupon.json").toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18591, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        // Null and empty lists both send an empty couponActiveIds value rather than omitting the
        // parameter.
        if (this.couponActiveIds == null || this.couponActiveIds.isEmpty()) {
            arrayList.add(new BasicNameValuePair("couponActiveIds", ""));
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            for (int i = 0; i < this.couponActiveIds.size(); i++) {
                // A comma follows every id but the last: ids a, b, c produce "[a,b,c]" and a
                // single id x gives "[x]". Ids are inserted as they are, without quotes or
                // escaping.
                if (i != this.couponActiveIds.size() - 1) {
                    stringBuffer.append(this.couponActiveIds.get(i));
                    stringBuffer.append(",");
                } else {
                    stringBuffer.append(this.couponActiveIds.get(i));
                }
            }
            stringBuffer.append("]");
            arrayList.add(new BasicNameValuePair("couponActiveIds", stringBuffer.toString()));
        }
        return arrayList;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 18592, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxy.isSupported) {
            return (SuningNetResult) proxy.result;
        }
        // A null reply fails with no message.
        if (json == null) {
            return new BasicNetResult(false);
        }
        // A missing or non-object head also fails with no message, so the success check below
        // never runs on a null head.
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // successFlg is compared as a string; a numeric 1 in the JSON still matches because
        // optString converts it to "1".
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        // Only the data object is passed on; if data is absent the bean receives null, along with
        // the fixed argument 3.
        return new BasicNetResult(true, new HomeCouponInfoBean(json.optJSONObject("data"), 3));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{suningNetError}, this, patchRedirect, false, 18593, new Class[]{SuningNetError.class}, SuningNetResult.class);
        // Transport failures give a failed result with an empty message.
        return proxy.isSupported ? (SuningNetResult) proxy.result : new BasicNetResult(false, "");
    }
}
