/*
 * Sends a partner application for the logged-in member with no request parameters; parseData wraps
 * the data object in a PartnerApplyResult that reads its result string.
 */
package com.mivaro.mobile.snsoda.partner.task;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.partner.bean.PartnerApplyResult;
import org.json.JSONObject;

/**
 * Applies for partnership for the logged-in member.
 */
public class PartnerApplyTask extends BaseJsonTask {

    @Override
    public Object parseData(JSONObject dataObj) {
        return new PartnerApplyResult(dataObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "partner/applyPartner.json";
    }

    @Override
    public int getMethod() {
        // Method code 1, shared with SavePurviewRequest, where the query tasks return 0.
        return 1;
    }
}
