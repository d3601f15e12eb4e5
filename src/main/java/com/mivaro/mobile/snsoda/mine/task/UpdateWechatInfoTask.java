/*
 * Updates the member's wechat details. setWechatNumber stores the number, and getRequestBody adds
 * the image and the number only when they are non-empty, plus a fixed memberType. parseResponse
 * treats code "1" as success and otherwise returns the reply's msg; no data is parsed on success.
 * The base address comes from the config2 UrlConfig, not the one the other tasks import.
 */
package com.mivaro.mobile.snsoda.mine.task;

import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更新微信信息
 */

public class UpdateWechatInfoTask extends SuningJsonTask {

    /**
     * Stays null until setWechatNumber is called.
     */
    private String wechatNumber;
    private String imageFile;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    public void setWechatNumber(String wechatNumber) {
        this.wechatNumber = wechatNumber;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/supis-web/memberUpdateInfo/private/updateMemberWechatInfo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Null or empty values are left out of the body entirely, so only the values that were
        // provided are sent.
        if (!TextUtils.isEmpty(imageFile)) {
            nameValuePairs.add(new BasicNameValuePair("imageFile", imageFile));
        }
        if (!TextUtils.isEmpty(wechatNumber)) {
            nameValuePairs.add(new BasicNameValuePair("wechatNumber", wechatNumber));
        }
        // memberType is always sent with the fixed value "32".
        nameValuePairs.add(new BasicNameValuePair("memberType", "32"));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // optString gives "" for a missing code, so a reply without one fails with its msg, or
        // with "" if msg is absent too.
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        // Success carries an empty string, because the caller gets no data back.
        return new BasicNetResult(true, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
