/*
 * Loads the expanded red-packet share configuration from a fixed endpoint under UrlConfig.libUrl.
 * No parameters are needed, so the body is null. Any non-null JSON reply is wrapped in an
 * ExpandRedPacketCmsBean and reported as success.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.ExpandRedPacketCmsBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取扩展红包分享配置信息
 *
 */
public class RedPacketShareTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/redpacketShare.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returning null rather than an empty list means this request has no body fields at all.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject){
        // A null reply is the only failure on the parse path; the content is not checked before
        // the bean is built from it.
        if (jsonObject == null){
            return new BasicNetResult(false);
        }

        ExpandRedPacketCmsBean expandRedPacketCmsBean = new ExpandRedPacketCmsBean(jsonObject);
        return new BasicNetResult(true, expandRedPacketCmsBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
