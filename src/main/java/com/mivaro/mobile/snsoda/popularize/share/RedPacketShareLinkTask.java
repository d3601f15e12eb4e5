/*
 * Asks for the sharing URL of a red packet. setParams stores the codes, promote type and page URL,
 * and getUrl picks one of two endpoints from the promote type. parseResponse passes the raw reply,
 * together with that promote type, to RedPacketsCreateShareBean.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.RedPacketsCreateShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @title: RedPacketShareLinkTask
 * @description: 分享获取链接
 */

public class RedPacketShareLinkTask extends SuningJsonTask {
    private String pCode, redPacketCode, pageUrl, promoteType;

    //promoteType=0 代表是佣金红包
    public void setParams(String redPacketCode, String pCode, String promoteType, String pageUrl) {
        this.redPacketCode = redPacketCode;
        this.pCode = pCode;
        this.promoteType = promoteType;
        this.pageUrl = pageUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Only the exact string "0" selects the YG endpoint; any other value, null included, goes
        // to the PG endpoint.
        if (TextUtils.equals("0", promoteType)) {//佣金红包
            return UrlConfig.sucsUrl + "/api/tuike/redPacket/queryYGSharingUrl.json";
        } else {
            return UrlConfig.sucsUrl + "/api/tuike/redPacket/queryPGSharingUrl.json";
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pCode", pCode));
        params.add(new BasicNameValuePair("redPacketCode", redPacketCode));
        params.add(new BasicNameValuePair("pageUrl", pageUrl));
        params.add(new BasicNameValuePair("version", "1"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // No success check is made here. Every reply, even a null body, is reported as success,
        // and judging the content is left to RedPacketsCreateShareBean.
        RedPacketsCreateShareBean bean = new RedPacketsCreateShareBean(json, promoteType);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
