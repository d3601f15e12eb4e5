/*
 * Queries the promote-URL endpoint for a commodity and wraps the reply in a CommodityShareBean.
 * setRequestParams stores five values, and getRequestBody must run after it because it reads those
 * fields. All five values are sent unchanged as parameters. Any reply is returned as a success
 * without a status code being checked.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品分享
 */
public class CommodityShareTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    /**
     * pgActionId and couponId are always added to the body, even when they are null; no parameter
     * is skipped.
     */
    private String pgActionId;
    private String couponId;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setRequestParams(String commodityCode, String supplierCode, String cityCode
            , String pgActionId, String couponId) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.pgActionId = pgActionId;
        this.couponId = couponId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisRootUrl + "/supis-web/promote/private/querySodaPromoteUrl.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("pgActionId", pgActionId));
        params.add(new BasicNameValuePair("couponId", couponId));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        // Success here depends only on the reply arriving. The bean is built from the whole
        // response object, so the caller must read any server-side status from the bean.
        CommodityShareBean bean = new CommodityShareBean(result);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network failures come back as an unsuccessful result with an empty message, so this
        // result alone cannot tell one kind of error from another.
        return new BasicNetResult(false, "");
    }
}
