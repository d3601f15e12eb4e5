/*
 * Requests one page of CPS order records for a month from queryCPSOrderInfo.json and turns a
 * successful reply into a CpsOrderResult. getRequestBody reads the three fields at the moment it
 * runs, so callers must set the month and paging values through setQueryParams before the request
 * is built. The base JSON task then routes the reply to onNetResponse, which casts it and
 * delegates to parseResponse.
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.CpsOrderResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CpsOrderInfoTask extends SuningJsonTask {
    private String monthDate;
    private int pageIndex;
    private String pageCount;

    /**
     * Must run before getRequestBody; otherwise the month and page count are sent as null and the
     * page index as 0.
     */
    public void setQueryParams(String monthDate, int pageIndex, String pageCount) {
        this.monthDate = monthDate;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryCPSOrderInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List body = new ArrayList();
        body.add(new BasicNameValuePair("monthDate", monthDate));
        // The int page index is sent as text; for example, 2 becomes "2".
        body.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        body.add(new BasicNameValuePair("pageCount", pageCount));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // A reply that is not a JSONObject makes this cast throw ClassCastException.
        return parseResponse((JSONObject) response);
    }

    /**
     * Fails with no message when the reply or its head is missing. Fails with head.errorMsg, or ""
     * if that key is absent, when successFlg is not "1".
     */
    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        // the whole response is parsed here, not only its "data" part
        CpsOrderResult cpsOrderResult = new CpsOrderResult(response);
        return new BasicNetResult(true, cpsOrderResult);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
