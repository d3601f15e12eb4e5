/*
 * Fetches the partner's team figures; parseData builds a TeamStats, with a member count of 0 when
 * it is missing.
 */
package com.mivaro.mobile.snsoda.partner.task;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.partner.bean.TeamStats;
import org.json.JSONObject;

/**
 * The partner's team figures.
 */
public class TeamStatsTask extends BaseJsonTask {

    @Override
    public Object parseData(JSONObject dataObj) {
        return new TeamStats(dataObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "partner/queryTeamStats.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, as in the other partner query tasks.
        return 0;
    }
}
