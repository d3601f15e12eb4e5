/*
 * Fetches one page of the member's share posters. setPageParams stores the page number and size as
 * strings that are sent unchanged, so the caller chooses their format. Both are null until
 * setPageParams is called. The answer must pass the head, flag and data checks before its data
 * object becomes a PosterShareListBean.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 画报列表: one page of the member's share posters; the data is a PosterShareListBean.
 */
public class PosterListTask extends SuningJsonTask {
    private String pageNo;
    private String pageSize;

    public void setPageParams(String pageNo, String pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        // Appended to UrlConfig.sumfsUrl with no separator added.
        return UrlConfig.sumfsUrl + "tuike/poster/queryPosterShareList.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pageNo", pageNo));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // Only the string "1" means success. A missing flag reads as "" and fails, and the
        // server's errorMsg goes with the failure.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // Only the data part, not the whole answer, is handed to the bean.
        return new BasicNetResult(true, new PosterShareListBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failed result with an empty message.
        return new BasicNetResult(false, "");
    }
}
