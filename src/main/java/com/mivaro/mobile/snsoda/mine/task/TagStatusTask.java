package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;

import org.json.JSONObject;

/**
 * Whether the logged-in member still has to pick interest labels: the data is the tag state,
 * "0" when no label is saved yet.
 */
public class TagStatusTask extends BaseJsonTask {

    @Override
    public Object parseData(JSONObject dataObj) {
        return dataObj.optString("tagState");
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "newHomePage/queryTagStatus.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
