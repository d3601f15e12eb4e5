/*
 * Fetches the current rush-sale commodities from the shoppingRushingCommodity endpoint, using the
 * same city and picture parameters as PreparingCommodityTask. The reply is parsed into a
 * LimitSaleCommodityList. RushingDataTask calls the same endpoint with the same body but parses
 * the reply differently. onNetResponse casts the reply and delegates to parseResponse, and
 * onNetErrorResponse maps network errors to a failed BasicNetResult.
 */
package com.mivaro.mobile.snsoda.limitsale.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodityList;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RushingCommodityTask extends SuningJsonTask {

    private String requestParam;
    private String picWidth;
    private String picHeight;

    public RushingCommodityTask(String requestParam) {
        this.requestParam = requestParam;
        // The 300 by 300 picture size is hard-coded; requestParam does not influence the request
        // body.
        picWidth = "300";
        picHeight = "300";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/homepage/shoppingRushingCommodity.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestParams.add(new BasicNameValuePair("picWidth", picWidth));
        requestParams.add(new BasicNameValuePair("picHeight", picHeight));
        // The picLocation value "1" is constant for every request.
        requestParams.add(new BasicNameValuePair("picLocation", "1"));
        return requestParams;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        if (object == null) {
            // Only the null-reply case is sent to ErrorReporter, tagged against MainActivity with
            // the home-page rush-sale codes. A non-null but malformed reply is still passed to
            // LimitSaleCommodityList and reported as success.
            ErrorReporter.report(MainActivity.class,"tk_sy_rushing", "tk_sy_rushing_data_space", "首页_首页限时抢购_无数据");
            return new BasicNetResult(false);
        }
        LimitSaleCommodityList mData = new LimitSaleCommodityList(object);
        return new BasicNetResult(true,mData);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors are not reported to ErrorReporter; they give a failure with an empty
        // message.
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        // A non-JSONObject reply throws ClassCastException here instead of producing a failed
        // result.
        JSONObject json = (JSONObject) object;
        return parseResponse(json);
    }

}
