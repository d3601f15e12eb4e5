/*
 * Calls the same shoppingRushingCommodity endpoint as RushingCommodityTask, with the same
 * parameters, but validates the reply envelope before building a CommodityInfoList2 through
 * CommodityListFactory. parseResponse checks the reply in order: null reply, missing head,
 * successFlg, then data. Only a null reply is reported to ErrorReporter.
 */
package com.mivaro.mobile.snsoda.limitsale.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList2;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RushingDataTask extends SuningJsonTask {

    private String requestParam;
    private String picWidth;
    private String picHeight;

    public RushingDataTask(String requestParam) {
        this.requestParam = requestParam;
        picWidth = "300";
        picHeight = "300";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The URL and parameters match RushingCommodityTask exactly, so both tasks receive the
        // same reply and differ only in parsing.
        return UrlConfig.sumfsUrl + "tuike/homepage/shoppingRushingCommodity.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestParams.add(new BasicNameValuePair("picWidth", picWidth));
        requestParams.add(new BasicNameValuePair("picHeight", picHeight));
        requestParams.add(new BasicNameValuePair("picLocation", "1"));
        return requestParams;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        if (object == null) {
            ErrorReporter.report(MainActivity.class,"tk_sy_rushing", "tk_sy_rushing_data_space", "首页_首页限时抢购_无数据");
            return new BasicNetResult(false);
        }
        // A missing or non-object "head" is a failure, even if "data" is present.
        JSONObject head = object.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // optString returns an empty string for an absent flag, which fails this test.
        // TextUtils.equals is null-safe. org.json converts a numeric flag to its string form, so
        // both "successFlg":"1" and "successFlg":1 pass, while "0" or "true" fail.
        if (!TextUtils.equals("1", head.optString("successFlg"))) {
            return new BasicNetResult(false);
        }
        JSONObject body = object.optJSONObject("data");
        // A missing "data" still counts as success, with a null payload. For example,
        // {"head":{"successFlg":"1"}} yields success with no list, so callers must handle null
        // data.
        if (body == null) {
            return new BasicNetResult(true,null);
        }
        CommodityListFactory factory = new CommodityListFactory();
        // Only the "data" object, not the whole reply, is handed to the factory.
        CommodityInfoList2 listData = factory.createFeature(body);
        return new BasicNetResult(true,listData);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        // The cast throws for a non-JSONObject reply; null passes through to the first check in
        // parseResponse.
        JSONObject json = (JSONObject) object;
        return parseResponse(json);
    }

}
