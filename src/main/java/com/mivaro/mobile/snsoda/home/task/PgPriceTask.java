/*
 * Fetches group-buying price details for a single item. Unlike a body-based request, all
 * parameters go into the URL query string built by getUrl, and getRequestBody returns null.
 * setParams has to run before getUrl, because getUrl reads the fields when the URL is built. An
 * amount is added only when one is given. Any non-null reply becomes a PgPriceBean; a null reply
 * or a network error gives a failure.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.PgPriceBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 拼购价格接口
 */
public class PgPriceTask extends SuningJsonTask {
    private String origin;
    private String actId;
    private String vendor;
    private String partNumber;
    private String amount;
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json=(JSONObject)response;
        return parseResponse(json);
    }

    /**
     * Note that the argument order (actId, partNumber, vendor, origin, amount) differs from the
     * field declaration order. Callers must match this signature.
     */
    public void setParams(String actId, String partNumber,String vendor,String origin,String amount) {
        this.actId=actId;
        this.partNumber=partNumber;
        this.vendor=vendor;
        this.origin=origin;
        this.amount=amount;
    }

    @Override
    public String getUrl() {
        StringBuilder sbUrl=new StringBuilder(UrlConfig.pguaUrl);
        // Each value is appended as-is; a field that was never set shows up as the text "null" in
        // the query.
        sbUrl.append("pgs/channelViewDetail.do?actId=").append(actId).append("&partnumber=").append(partNumber);
        // The city code is read at the moment the URL is built.
        sbUrl.append("&vendor=").append(vendor).append("&origin=").append(origin).append("&cityId=").append(CommonUtil.getCurrentCityCode()).append("&deviceType=5");
        // For example, amount "2" adds "&amount=2", while a null or empty amount leaves the
        // parameter out entirely.
        if (!TextUtils.isEmpty(amount)){
            sbUrl.append("&amount=").append(amount);
        }
        return sbUrl.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // The result starts out as a failure with no payload, so a null json falls straight
        // through to the return.
        SuningNetResult result = new BasicNetResult(false);
        if (null != json) {
            PgPriceBean pgPriceBean = new PgPriceBean(json);
            result = new BasicNetResult(true, pgPriceBean);
        }
        return result;
    }
}
