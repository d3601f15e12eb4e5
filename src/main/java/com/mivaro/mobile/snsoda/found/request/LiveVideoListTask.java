/*
 * Requests one page of the live video list and wraps the reply's data object in LiveVideoBean on
 * success. The (page, pageTag) constructor sets the tag and leaves pageSize at 0. The numeric
 * constructors chain to a default size of 20 and leave pageTag null. getRequestBody sends the
 * page, the tag and a size of "20".
 */
package com.mivaro.mobile.snsoda.found.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播视频列表
 */
public class LiveVideoListTask extends SuningJsonTask{
    private int page;

    private int pageSize;

    private String pageTag;

    public LiveVideoListTask(int page,String pageTag) {
        this.page = page;
        this.pageTag = pageTag;
    }

    public LiveVideoListTask() {
        // new LiveVideoListTask() becomes LiveVideoListTask(1) and then LiveVideoListTask(1, 20).
        this(1);
    }

    public LiveVideoListTask(int pageNum) {
        this(pageNum, 20);
    }

    public LiveVideoListTask(int pageNum, int pageSize) {
        this.pageSize = pageSize;
        page = pageNum;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "liveVideo/queryLiveVideoList.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            // A null reply or one without a head object fails with no message.
            return new BasicNetResult(false);
        } else {
            JSONObject head = response.optJSONObject("head");
            if (head == null) {
                return new BasicNetResult(false);
            }
            // Success needs head.successFlg to be "1"; the data object may be null and is handed
            // to LiveVideoBean as it is.
            if ("1".equals(head.optString("successFlg"))) {
                JSONObject jsonObject = response.optJSONObject("data");
                LiveVideoBean list = new LiveVideoBean(jsonObject);
                return new BasicNetResult(true ,list);
            }
            // On failure the message is read from the top-level errorMsg, not from head.
            return new BasicNetResult(false,response.optString("errorMsg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("size", "20"));
        nameValuePairs.add(new BasicNameValuePair("page", page+""));
        // pageTag is sent as stored, so it is null unless the (page, pageTag) constructor was
        // used.
        nameValuePairs.add(new BasicNameValuePair("pageTag", pageTag));
        return nameValuePairs;
    }
}
