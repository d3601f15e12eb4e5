/*
 * Queries the logged-in member's partner level; parseData reads it into a PartnerLevelInfo, where
 * a missing partnerLevel becomes 0.
 */
package com.mivaro.mobile.snsoda.partner.task;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.partner.bean.PartnerLevelInfo;
import org.json.JSONObject;

/**
 * The logged-in member's partner level.
 */
public class PartnerLevelTask extends BaseJsonTask {

    @Override
    public Object parseData(JSONObject dataObj) {
        return new PartnerLevelInfo(dataObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "partner/queryPartnerLevel.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, as in the other partner query tasks.
        return 0;
    }
}
