/*
 * Requests commission data for one commodity from the queryOldForNewCommodityCommission endpoint
 * and parses the data object in the reply into a CommissionRateInfo. Five setters collect optional
 * identifying codes. getRequestBody sends only the non-empty codes plus two fixed parameters, so
 * the setters can be called in any order or skipped before the request is built. onNetResponse
 * feeds the JSON reply through parseResult, which requires a code of "1" and a data key, and
 * onNetErrorResponse maps transport errors to a result flagged false. getRequestBody, getUrl,
 * parseResult and onNetErrorResponse each defer to PatchProxy when it reports isSupported.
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
import com.mivaro.mobile.snsoda.bean.CommissionRateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OldForNewCommissionTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 商品Code
     */
    private String commodityCode;
    /**
     * 商家编码
     */
    private String supplierCode;
    /**
     * 分类code
     */
    private String categoryCode;
    /**
     * 商家类型
     */
    private String supplierType;
    /**
     * 门店code
     */
    private String storeCode;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject)o);
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14987, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        // Each code is added only when it is non-null and non-empty, so an unset field is left out
        // of the request instead of being sent blank. Example: with only commodityCode "A" and
        // storeCode "S" set, the list is commodityCode=A, storeCode=S, memberType=1,
        // promotionChannel=2.
        if (!TextUtils.isEmpty(commodityCode)) {
            params.add(new BasicNameValuePair("commodityCode", commodityCode));
        }
        if (!TextUtils.isEmpty(supplierCode)) {
            params.add(new BasicNameValuePair("supplierCode", supplierCode));
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            params.add(new BasicNameValuePair("categoryCode", categoryCode));
        }
        if (!TextUtils.isEmpty(supplierType)) {
            params.add(new BasicNameValuePair("supplierType", supplierType));
        }
        if (!TextUtils.isEmpty(storeCode)) {
            params.add(new BasicNameValuePair("storeCode", storeCode));
        }
        // These two parameters are added on every call, whatever the setters received, as the
        // strings "1" and "2".
        params.add(new BasicNameValuePair("memberType", String.valueOf(1)));
        params.add(new BasicNameValuePair("promotionChannel", String.valueOf(2)));

        return params;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14988, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The path begins with a slash and is appended directly to UrlConfig.supisUrl.
        return UrlConfig.supisUrl + "/commodityMark/gateway/queryOldForNewCommodityCommission.do";
    }

    public SuningNetResult parseResult(JSONObject resultJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 14989, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        SuningNetResult result;
        // The failure branches, in order, are a null reply, no code key, a code other than "1",
        // and no data key; each yields a result flagged false with no payload or message.
        if (resultJson == null) {
            result = new BasicNetResult(false);
        } else if (!resultJson.has("code")) {
            result = new BasicNetResult(false);
        } else if (!TextUtils.equals("1", resultJson.optString("code"))) {
            result = new BasicNetResult(false);
        } else if (!resultJson.has("data")) {
            result = new BasicNetResult(false);
        } else {
            CommissionRateInfo commissionRateInfo = null;
            JSONObject dataJsonObject = resultJson.optJSONObject("data");
            // A data value that is not a JSON object still gives success, but with a null
            // CommissionRateInfo, so the payload needs a null check.
            if (dataJsonObject == null) {
                result = new BasicNetResult(true, commissionRateInfo);
            } else {
                commissionRateInfo = CommissionRateInfo.fromJson(dataJsonObject);
                result = new BasicNetResult(true, commissionRateInfo);
            }
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suningNetError}, this, changeQuickRedirect, false, 14990, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Transport errors return a result flagged false with an empty message, the same flag a
        // rejected reply gets from parseResult.
        return new BasicNetResult(false, "");
    }
}
