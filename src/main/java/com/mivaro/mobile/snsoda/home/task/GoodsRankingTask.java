/*
 * Loads a ranked goods list for the current city from goodsRankingList.json and wraps the whole
 * reply in a HotPushCommoditiesBean. The picture width and height are set as strings through
 * setPicSize before the request is built, while picType and picLocation are fixed at 0 and 2. Any
 * non-null reply is treated as success here, which leaves status and field handling to the bean.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HotPushCommoditiesBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品排名List
 */
public class GoodsRankingTask extends SuningJsonTask {

    private String picWidth,picHeight;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);

    }

    /**
     * Arguments come width first, then height; if this is never called, both parameters are added
     * with null values.
     */
    public void setPicSize(String picWidth, String picHeight) {
        this.picHeight = picHeight;
        this.picWidth = picWidth;
    }
    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "commodity/tuike/goodsRankingList.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picLocation", "2"));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        return params;
    }


    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            // A null reply fails with an empty message, while the network errors below fail with
            // no message at all.
            return new BasicNetResult(false, "");
        } else {
            HotPushCommoditiesBean data = new HotPushCommoditiesBean(json);
            return new BasicNetResult(true, data);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
