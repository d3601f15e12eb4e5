/*
 * Pages through the messages of one category. The body sends categoryId, currIndex and a fixed
 * size of 20. The response's top-level "msgUrl" string and its "messages" array go together to
 * UnionMessageList.parseUnionMessageLists. parseData only hands off to the public
 * parseMessageLists, which callers can also use directly on a JSONObject.
 */
package com.mivaro.mobile.snsoda.message.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.message.bean.UnionMessageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnionMessageListRequest extends BaseJsonTask {
    private String categoryId;
    /**
     * An int, so it starts at 0 if never set; it is sent as a decimal string.
     */
    private int currIndex;

    @Override
    public Object parseData(JSONObject json) {
        return parseMessageLists(json);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public List<UnionMessageList> parseMessageLists(JSONObject json) {
        // org.json's optString returns "" for a missing key, so the parser gets an empty msgUrl
        // rather than null.
        return UnionMessageList.parseUnionMessageLists(json.optString("msgUrl"), json.optJSONArray("messages"));
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("categoryId", categoryId));
        valuePairs.add(new BasicNameValuePair("currIndex", currIndex + ""));
        // The page size is fixed here at 20 items per request.
        valuePairs.add(new BasicNameValuePair("size", "20"));
        return valuePairs;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "message/queryMessages.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
