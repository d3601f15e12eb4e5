/*
 * Fetches the upcoming commodity list from the shoppingPreparingCommodity endpoint under
 * UrlConfig.sumfsUrl and wraps the JSON reply in a LimitSaleCommodityList. getUrl, getMethod and
 * getRequestBody describe the request. onNetResponse casts the reply and hands it to
 * parseResponse, while onNetErrorResponse turns any network error into a failed BasicNetResult.
 */
package com.mivaro.mobile.snsoda.limitsale.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodityList;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PreparingCommodityTask extends SuningJsonTask {

    private String requestParam;
    private String picWidth;
    private String picHeight;

    public PreparingCommodityTask(String requestParam) {
        this.requestParam = requestParam;
        // Picture size is fixed at 300 by 300 and sent as strings; the constructor argument has no
        // effect on it.
        picWidth = "300";
        picHeight = "300";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/homepage/shoppingPreparingCommodity.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<>();
        // The city code is read when the body is built, not when the task is constructed, so it
        // reflects the city current at send time.
        requestParams.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestParams.add(new BasicNameValuePair("picWidth", picWidth));
        requestParams.add(new BasicNameValuePair("picHeight", picHeight));
        requestParams.add(new BasicNameValuePair("picLocation", "1"));
        return requestParams;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        // A null reply gives a failure with no payload. Any non-null object counts as success,
        // because no header or flag is checked before the whole object goes to
        // LimitSaleCommodityList.
        if (object == null) {
            return new BasicNetResult(false);
        }
        LimitSaleCommodityList mData = new LimitSaleCommodityList(object);
        return new BasicNetResult(true,mData);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error object is ignored, so callers get only a failure flag and an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        // A reply that is not a JSONObject makes this cast throw ClassCastException. A null reply
        // passes the cast and reaches the null check in parseResponse.
        JSONObject json = (JSONObject) object;
        return parseResponse(json);
    }

}
