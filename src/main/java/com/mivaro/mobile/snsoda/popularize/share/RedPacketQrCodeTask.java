/*
 * Fetches the share QR code data for an expanded red-packet activity. The caller sets the activity
 * code, and the task sends it as the only body field to a path under UrlConfig.actWapUrl.
 * parseResponse wraps any non-null reply in an ExpandRedPacketQrCodeBean.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.ExpandRedPacketQrCodeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取扩展红包活动分享二维码
 *
 */
public class RedPacketQrCodeTask extends SuningJsonTask {

    private String activityCode;

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    @Override
    public int getMethod() {
        // Returns 1, unlike the 0 returned by the other share tasks here, so this request goes out
        // with a different method code.
        return 1;
    }

    @Override
    public String getUrl() {
        // The path has no leading slash, so the joined URL depends on actWapUrl ending with one.
        return UrlConfig.actWapUrl +"expandredTask/gateway/shareToken.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("activityCode", activityCode));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        // Only a null reply fails; any object, whatever its content, becomes a successful result.
        if (jsonObject == null){
            return new BasicNetResult(false);
        }
        ExpandRedPacketQrCodeBean expandRedPacketQrCodeBean = new ExpandRedPacketQrCodeBean(jsonObject);
        return new BasicNetResult(true, expandRedPacketQrCodeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
