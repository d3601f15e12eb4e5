/*
 * Sends one querys string to the batch commodity rate endpoint and maps each object in the reply's
 * resultList to a FloorItemGoodBean. It extends BaseJsonTask rather than the framework task the
 * sibling classes use. So result wrapping is left to the base class, and parseData only returns
 * the raw list or null.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityRateTask extends BaseJsonTask {
    /**
     * Sent unchanged; it stays null until setQuerys is called.
     */
    private String querys;

    public void setQuerys(String querys) {
        this.querys = querys;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("querys", querys));
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "commodity/batchQueryCommodityRateV2.json";
    }

    @Override
    public Object parseData(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray contentArray = json.optJSONArray("resultList");
        // A missing resultList yields null rather than an empty list, so callers must tell "no
        // list" apart from "empty list".
        if (contentArray == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<Object>();
        for (int j = 0; j < contentArray.length(); j++) {
            JSONObject jsonObject = contentArray.optJSONObject(j);
            // Entries that are not objects are skipped, so the list can be shorter than
            // resultList; three entries with one string give two beans.
            if (jsonObject != null) {
                // The second constructor argument is fixed at 0.
                list.add(new FloorItemGoodBean(jsonObject, 0));
            }
        }
        return list;
    }

}
