/*
 * Loads the partner page's pictures and rights; parseData turns the data object into a
 * PartnerInfo, which skips rights entries that are not objects.
 */
package com.mivaro.mobile.snsoda.partner.task;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.partner.bean.PartnerInfo;
import org.json.JSONObject;

/**
 * The partner page's pictures and rights.
 */
public class PartnerInfoTask extends BaseJsonTask {

    @Override
    public Object parseData(JSONObject dataObj) {
        return new PartnerInfo(dataObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "partner/queryPartnerInfo.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, as in the other partner query tasks.
        return 0;
    }
}
