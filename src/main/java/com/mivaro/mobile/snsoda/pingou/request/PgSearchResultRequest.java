/*
 * Sends a keyword search with a city code, keyword, page index and channel, all set together
 * through setParams. The answer is wrapped in a BasicNetResult carrying a PgSearchResultBean. A
 * null response fails without a message, a code other than "1" fails with "msg", and a network
 * error fails with an empty message.
 */
package com.mivaro.mobile.snsoda.pingou.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchResultBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches group-buying goods by keyword in a city, one page (from 0) at a time.
 */
public class PgSearchResultRequest extends SuningJsonTask {
    private String cityCode;
    private String keyword;
    /**
     * The page number as a string; pages are counted from 0.
     */
    private String pageIndex;
    private String channel;

    /**
     * Must be called before the request body is built; each value is sent as given, with no check.
     */
    public void setParams(String cityCode, String keyword, String pageIndex, String channel) {
        this.cityCode = cityCode;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.channel = channel;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/search.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("pageIndex", pageIndex));
        params.add(new BasicNameValuePair("channel", channel));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // Code "1" with a data object succeeds; any other code fails with the server's msg.
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        // A missing "data" object still succeeds, with an empty item list.
        return new BasicNetResult(true, new PgSearchResultBean(json.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
