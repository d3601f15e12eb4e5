/*
 * Requests the search settings, sending the hot-word count given to setCount, and wraps the answer
 * in a BasicNetResult carrying a PgSearchConfigBean. A null response fails without a message, a
 * code other than "1" fails with the server's "msg", and a network error fails with an empty
 * message.
 */
package com.mivaro.mobile.snsoda.pingou.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchConfigBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the group-buying search settings: input hint, hot words (up to count) and search channel.
 */
public class PgSearchConfigRequest extends SuningJsonTask {
    /**
     * Sent as "count"; it stays 0 unless setCount is called before the request body is built.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/searchConfig.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("count", String.valueOf(count)));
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
        // A missing "data" object still succeeds. The bean then keeps a null hint, null hot words
        // and a null channel, whereas absent keys inside a present object give empty strings.
        return new BasicNetResult(true, new PgSearchConfigBean(json.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
