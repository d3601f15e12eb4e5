/*
 * Fetches a page of commodities tied to a live video record and turns the reply into a
 * PromotionCommodityList through CommodityListFactory. Callers fill the city code, page number,
 * page size and record id through the setters before the body is built. Unset numbers go out as
 * "0" and unset strings as null values. Success is judged by head.successFlg rather than a
 * top-level code.
 */
package com.mivaro.mobile.snsoda.found.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;
import com.mivaro.mobile.snsoda.bean.PromotionCommodityList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播视频商品
 */
public class LiveVideoCommoditiesTask extends SuningJsonTask {
    private String recordId;

    private String cityCode;

    private int pageNum, pageSize;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "liveVideo/queryLiveVideoCommodities.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("cityCode", cityCode));
        // Concatenation turns the ints into text, so page 3 with size 20 is sent as "3" and "20".
        nvps.add(new BasicNameValuePair("pageNum", pageNum + ""));
        nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
        nvps.add(new BasicNameValuePair("picWidth", "300"));
        nvps.add(new BasicNameValuePair("picHeight", "300"));
        nvps.add(new BasicNameValuePair("picType", "0"));
        nvps.add(new BasicNameValuePair("recordId", recordId));
        return nvps;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            JSONObject head = response.optJSONObject("head");
            // A reply without a head object fails with no message, whatever its data holds.
            if (head == null) {
                return new BasicNetResult(false);
            }
            // optString gives an empty string for a missing flag, so only an explicit "1" counts
            // as success.
            if (TextUtils.equals(head.optString("successFlg"), "1")) {
                JSONObject responseData = response.optJSONObject("data");
                if (responseData == null) {
                    // A successful reply with no data object still counts as success, so callers
                    // must accept a null payload.
                    return new BasicNetResult(true, null);
                }
                CommodityListFactory factory = new CommodityListFactory();
                // The factory builds the commodity list from the data object alone; head is not
                // passed on.
                PromotionCommodityList promotionCommodityList = factory.createSection(responseData);
                return new BasicNetResult(true, promotionCommodityList);
            }
            // The failure message is taken from head.errorMsg, not from the top-level object.
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast expects a JSONObject from the base task; null is handled in parseResponse.
        return parseResponse((JSONObject) response);
    }
}
