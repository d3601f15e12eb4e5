/*
 * Fetches the store list for one group-buying sale. The sale id is embedded in the path of a .json
 * resource under pinMobileUrl, and no request body is sent. parseResponse wraps any non-null reply
 * in a PgSalesBean as a success. A null reply or a network error gives a failure.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 拼购门店
 */
public class PgSalesTask extends SuningJsonTask {
    private String saleId;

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
     * This must be called before getUrl, which reads the id when the path is built.
     */
    public void setSaleId(String saleId) {
        this.saleId=saleId;
    }

    @Override
    public String getUrl() {
        StringBuilder sbUrl=new StringBuilder(UrlConfig.pinMobileUrl);
        // For example, saleId "123" gives a path ending in "pgs/act/getSaleStore_123.json"; if the
        // id was never set, the path contains "getSaleStore_null.json".
        sbUrl.append("pgs/act/getSaleStore_").append(saleId).append(".json");
        return sbUrl.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        } else {
            // No status field is checked, so the contents are judged only by PgSalesBean.
            PgSalesBean pgSalesBean = new PgSalesBean(json);
            return new BasicNetResult(true, pgSalesBean);
        }
    }
}
