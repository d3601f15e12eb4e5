/*
 * Sends a caller-supplied commodities string to the shoppingSales endpoint and wraps the JSON
 * reply in a LimitSaleItemList. Unlike the other tasks here, getMethod returns 1 instead of 0, and
 * the body carries no city code or picture parameters. onNetResponse delegates to parseResponse,
 * and network errors become a failed BasicNetResult.
 */
package com.mivaro.mobile.snsoda.limitsale.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleItemList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SalesTask extends SuningJsonTask {

    private String commodities;

    public SalesTask(String commodities) {
        // The string is stored as given and sent unchanged; any formatting of the commodity list
        // is up to the caller.
        this.commodities = commodities;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/homepage/shoppingSales.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<>();
        // This is the only request parameter, so a null or empty commodities value is still sent.
        requestParams.add(new BasicNameValuePair("commodities", commodities));
        return requestParams;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        // A null reply fails without reporting. Any non-null object is passed whole to
        // LimitSaleItemList and returned as success.
        if (object == null) {
            return new BasicNetResult(false);
        }

        LimitSaleItemList listData = new LimitSaleItemList(object);

        return new BasicNetResult(true, listData);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        // A non-JSONObject reply throws ClassCastException at this cast.
        JSONObject json = (JSONObject) object;
        return parseResponse(json);
    }


}
