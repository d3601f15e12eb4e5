/*
 * Requests one page of fans through the shared JSON task base. The caller sets the page index and
 * size as strings, which go into the request body, and the base task passes the data object to
 * parseData. The parsed result wraps that object's memberList array.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.mine.bean.MarketMemberDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of the fans a coupon can be given to.
 */
public class MarketMemberListTask extends BaseJsonTask {
    /**
     * Both stay null until setQueryParams is called, and are then sent exactly as given.
     */
    private String pageIndex;
    private String pageSize;

    public void setQueryParams(String pageIndex, String pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public Object parseData(JSONObject dataObj) {
        return new MarketMemberDetailBean(dataObj.optJSONArray("memberList"));
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("pageIndex", pageIndex));
        body.add(new BasicNameValuePair("pageSize", pageSize));
        return body;
    }

    @Override
    public String getUrl() {
        // No slash is added between the parts, so the base URL has to end with one.
        return UrlConfig.sumfsUrl + "tuikeMemberMarket/queryMemberList.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
