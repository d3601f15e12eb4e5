/*
 * Sends one share log record. setParams stores the commodity, supplier, share type, channel and
 * activity id, and getRequestBody sends them as five pairs. parseResponse only reports whether the
 * server accepted the record and carries no data.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @title: ShareLogTask
 * @description: 分享日志
 */

public class ShareLogTask extends SuningJsonTask {
    private String commodityCode, supplierCode, shareType, channel, activityId;
    private String pageId;

    /**
     * The second argument is the share type and is sent under the key "type". Values pass through
     * as given, so a null argument becomes a pair built with a null value.
     */
    public void setParams(String pageId, String type, String commodityCode, String supplierCode, String channel, String activityId) {
        this.pageId = pageId;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.shareType = type;
        this.channel = channel;
        this.activityId = activityId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "logger/saveShareLog";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("type", shareType));
        params.add(new BasicNameValuePair("channel", channel));
        params.add(new BasicNameValuePair("activityId", activityId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * A missing body or head fails without a message, and a head whose successFlg is not "1" fails
     * with head.errorMsg. On success the payload is an empty string, so callers can only test the
     * flag.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }

        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }

        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        return new BasicNetResult(true, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors are reported as failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
