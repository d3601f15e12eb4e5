/*
 * Asks for one page of the member's red-packet records. Page 1 with 20 records is requested unless
 * setPageParams changes it, and both numbers go into the body as decimal strings. onNetResponse
 * needs a head with successFlg "1" and then wraps the data object in RedPacketRecords.
 */
package com.mivaro.mobile.snsoda.redpacket.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.redpacket.bean.RedPacketRecords;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询红包记录: one page of the logged-in member's red packets and the amount left to use.
 */
public class RedPacketRecordsTask extends SuningJsonTask {
    private int pageNum = 1;
    private int pageSize = 20;

    public void setPageParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "redpacket/queryRedPacketRecords.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
        body.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // A null answer and a missing head take the same failure path.
        JSONObject head = json == null ? null : json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(head.optString("successFlg"))) {
            // This failure uses the one-argument constructor with the server's errorMsg, or ""
            // when it is absent.
            return new BasicNetResult(head.optString("errorMsg"));
        }
        // A missing data object still succeeds: RedPacketRecords then holds a null balance, no
        // records and totalCount 0.
        return new BasicNetResult(true, new RedPacketRecords(json.optJSONObject("data")));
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
