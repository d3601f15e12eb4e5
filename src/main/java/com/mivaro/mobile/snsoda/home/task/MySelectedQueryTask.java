/*
 * Sends one query string to a batch selection-query endpoint and turns the "results" array of the
 * reply into a list of FloorItemGoodBean. It extends BaseJsonTask rather than the base class the
 * other tasks use, so parsing happens in parseData, and it defines no error handler of its own.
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

public class MySelectedQueryTask extends BaseJsonTask {

    private String query;

    /**
     * The query is sent as given under the "query" key; it is null if this is never called.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public Object parseData(JSONObject response) {
        // A null reply or one without a "results" array yields null, while an empty array yields
        // an empty list, so callers must tell these two apart.
        if (response == null) {
            return null;
        }

        JSONArray jsonArray = response.optJSONArray("results");
        if (jsonArray == null) {
            return null;
        }
        List<FloorItemGoodBean> listData = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (object != null) {
                FloorItemGoodBean bean = new FloorItemGoodBean(object);
                listData.add(bean);
            }
        }
        return listData;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("query", query));
        return list;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "myselected/batchQueryIsMySelected.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
