/*
 * Requests one page of the graphic content feed and wraps a successful reply in
 * FoundGraphicListBean. The constructors chain down to one that stores page and size, so the
 * defaults are page 1 and size 10. getRequestBody sends those with a fixed category, the current
 * city code, a time tag and a fixed 640 by 640 picture size. Replies pass from onNetResponse to
 * parseResponse.
 */
package com.mivaro.mobile.snsoda.found.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.found.bean.FoundGraphicListBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoundGraphicListTask extends SuningJsonTask {
    private int pageNum;
    private int pageSize;
    private String picWidth = "300";
    private String picHeight = "300";

    public FoundGraphicListTask() {
        // new FoundGraphicListTask() becomes FoundGraphicListTask(1) and then
        // FoundGraphicListTask(1, 10).
        this(1);
    }

    public FoundGraphicListTask(int pageNum) {
        this(pageNum, 10);
    }

    public FoundGraphicListTask(int pageNum, int pageSize) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/find/queryForTKfind.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            if ("1".equals(response.optString("code"))) {
                // The whole response, not a data sub-object, goes to the bean when code is "1";
                // any other code fails with the server's msg.
                FoundGraphicListBean bean = new FoundGraphicListBean(response);
                return new BasicNetResult(true, bean);
            }
            return new BasicNetResult(false, response.optString("msg"));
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
        nameValuePairs.add(new BasicNameValuePair("cateId", "123401"));
        nameValuePairs.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        // Numbers become text by concatenation, so page 2 with size 10 is sent as "2" and "10".
        nameValuePairs.add(new BasicNameValuePair("size",pageSize +""));
        nameValuePairs.add(new BasicNameValuePair("page",pageNum +""));
        // The current time in milliseconds makes the body differ from call to call, even for the
        // same page.
        nameValuePairs.add(new BasicNameValuePair("etag",System.currentTimeMillis()+ ""));
        nameValuePairs.add(new BasicNameValuePair("picWidth","640"));
        nameValuePairs.add(new BasicNameValuePair("picHeight","640"));
        return nameValuePairs;
    }
}
