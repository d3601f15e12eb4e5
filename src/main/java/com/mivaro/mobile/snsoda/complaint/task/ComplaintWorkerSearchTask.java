/*
 * setParams stores a status, a keyword and the paging values, and getRequestBody turns them into
 * four form pairs for the complaint-record query, sent with METHOD_POST. The reply is parsed by
 * Gson into the same ComplaintOrderBean that the order search uses, so both lists can feed the
 * same row type. A missing reply, a parse error or a network failure each give a failed result
 * with no data.
 */
package com.mivaro.mobile.snsoda.complaint.task;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.complaint.bean.ComplaintOrderBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the complaint records in one status by keyword, one page at a time; the result data is a ComplaintOrderBean.
 */
public class ComplaintWorkerSearchTask extends SuningJsonTask {
    /**
     * Sent unchanged as "workerStatus"; a null status is not replaced with a default.
     */
    private String workerStatus;
    private String keyword;
    private long pageNo;
    private long pageSize;

    public void setParams(String workerStatus, String keyword, long pageNo, long pageSize) {
        this.workerStatus = workerStatus;
        this.keyword = keyword;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.assssUrl + "/assss-web/wap/regimentalCommanderAPPSelfService/queryComplaintWorkers.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("workerStatus", workerStatus));
        // A null keyword is sent as an empty string, so the field is always present.
        params.add(new BasicNameValuePair("keyword", keyword == null ? "" : keyword));
        params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        try {
            // Gson fills the bean from the reply's text; the bean's success flag is left for the
            // caller to check.
            return new BasicNetResult(true, new Gson().fromJson(response.toString(), ComplaintOrderBean.class));
        } catch (JsonSyntaxException e) {
            // Only a syntax error is caught, and it becomes a failure without a message.
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
