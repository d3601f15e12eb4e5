/*
 * Queries the server for marks on a batch of commodities and turns the JSON reply into a
 * CommodityInfoList. A caller sets the commodity code string with setCommodityCodes before the
 * task runs. getRequestBody then sends that string with the current city and district codes, and
 * getUrl points at the batch-query path under UrlConfig.supisUrl. A JSON reply reaches
 * onNetResponse, which casts it and hands it to parseResult; a network failure goes to
 * onNetErrorResponse instead. getRequestBody, getUrl, parseResult and onNetErrorResponse each ask
 * PatchProxy.proxy first and return its result whenever isSupported is set.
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
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityMarkBatchTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds whatever string setCommodityCodes last received, without any check; it stays null
     * until set, and getRequestBody sends it as is.
     */
    private String commodityCodes;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // The cast requires the reply to be a JSONObject, and any other non-null type throws
        // ClassCastException here; a null reply passes the cast and is handled by parseResult's
        // first branch.
        return parseResult((JSONObject) o);
    }

    public void setCommodityCodes(String commodityCodes) {
        this.commodityCodes = commodityCodes;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // When PatchProxy reports isSupported, its result replaces the whole parameter list built
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14995, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commoditys", commodityCodes));
        // City and district are read from CommonUtil when the body is built, not when the codes
        // were set, so they follow the location at request time.
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        params.add(new BasicNameValuePair("districtCode", CommonUtil.getDistrictCode()));
        return params;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14996, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.supisUrl + "/commodityMark/batchQueryCommodityMarks.do";
    }

    public SuningNetResult parseResult(JSONObject resultJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 14997, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        SuningNetResult result;
        // All envelope problems fail the same way: a null reply, no code key, a code other than
        // "1" (optString turns a numeric 1 into "1"), or no data key. Example:
        // {"code":"0","data":[]} fails at the code check.
        if (resultJson == null) {
            result = new BasicNetResult(false);
        } else if (!resultJson.has("code")) {
            result = new BasicNetResult(false);
        } else if (!TextUtils.equals("1", resultJson.optString("code"))) {
            result = new BasicNetResult(false);
        } else if (!resultJson.has("data")) {
            result = new BasicNetResult(false);
        } else {
            CommodityInfoList commodityInfoList = null;
            JSONArray jsonArray = resultJson.optJSONArray("data");
            // A data value that is present but not an array, e.g. {"code":"1","data":{}}, still
            // counts as success, only with a null payload, so the payload needs a null check.
            if (jsonArray == null) {
                result = new BasicNetResult(true, commodityInfoList);
            } else {
                commodityInfoList = CommodityInfoList.fromJsonArray(jsonArray);
                result = new BasicNetResult(true, commodityInfoList);
            }
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suningNetError}, this, changeQuickRedirect, false, 14998, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Network errors map to a result flagged false with an empty message, the same flag a
        // rejected reply gets from parseResult.
        return new BasicNetResult(false, "");
    }
}
