/*
 * Fetches the share link for an internal-purchase commodity. setRequestParams stores five codes,
 * and getRequestBody adds the current city code from CommonUtil when the body is built.
 * parseResponse accepts a reply only when "code" is "1" and a "data" object exists, and wraps that
 * object in a CreateShareInternalCLinkBean. Any other reply, and any network error, yields a
 * failed BasicNetResult.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareInternalCLinkBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取内购的分享链接
 *
 */
public class InternalShareLinkTask extends SuningJsonTask {
    private String supplierCode;
    private String commodityCode;
    private String dataFlowId;
    private String areaCode;
    private String storeCode;


    /**
     * The argument order is commodity, supplier, dataFlowId, area, store, which differs from the
     * order the fields are declared in. Callers passing positional strings must follow this
     * signature.
     */
    public void setRequestParams(String commodityCode, String supplierCode,
                                 String dataFlowId, String areaCode, String storeCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.dataFlowId = dataFlowId;
        this.areaCode = areaCode;
        this.storeCode = storeCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/internalC/private/commodityShare.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        // The city code is read when the body is built, not when the parameters are set, so it
        // reflects the city that is current at send time.
        list.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        list.add(new BasicNameValuePair("areaCode", areaCode));
        list.add(new BasicNameValuePair("storeCode", storeCode));
        // dataFlowId is optional: null or empty leaves the key out entirely, while every other
        // field is always sent, even when null.
        if (!TextUtils.isEmpty(dataFlowId)) {
            list.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (!jsonObject.has("code")) {
            return new BasicNetResult(false);
        }
        // The has() check above guarantees the key exists. optString turns a numeric code 1 into
        // "1", so both numeric and string forms pass.
        if (!"1".equals(jsonObject.optString("code"))) {//状态码
            return new BasicNetResult(false);
        }
        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData == null) {
            return new BasicNetResult(false);
        }
        CreateShareInternalCLinkBean createShareLinkBean = new CreateShareInternalCLinkBean(jsonData);
        return new BasicNetResult(true, createShareLinkBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
