/*
 * Asks the server for one customer's message categories. custNum goes in the request body, and the
 * response's "categoris" array is turned into UnionMessage objects by
 * UnionMessage.parseUnionMessages. setCustNum must come before the body is built.
 */
package com.mivaro.mobile.snsoda.message.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.message.bean.UnionMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnionMessageCategoriesRequest extends BaseJsonTask {
    private String custNum;

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public Object parseData(JSONObject json) {
        return UnionMessage.parseUnionMessages(json.optJSONArray("categoris"));
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> valuePairs = new ArrayList<>();
        // If setCustNum was never called, the pair is still added, but with a null value.
        valuePairs.add(new BasicNameValuePair("custNum", custNum));
        return valuePairs;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "message/queryCategorys.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
