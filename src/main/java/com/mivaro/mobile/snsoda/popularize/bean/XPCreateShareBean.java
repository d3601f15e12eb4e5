package com.mivaro.mobile.snsoda.popularize.bean;

import org.json.JSONObject;

/**
 * 促销返利分享: the share page of a sales-promotion rebate activity (picture, copy, share link,
 * mini-program code), read from the activity object of the answer.
 */
public class XPCreateShareBean extends ToShareInfoAbs {
    private String activityId, img, topic, shareUrl, spQrCode, qrFlag;

    public XPCreateShareBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        activityId = jsonObject.optString("activityId");
        img = jsonObject.optString("img");
        topic = jsonObject.optString("topic");
        shareUrl = jsonObject.optString("shareUrl");
        spQrCode = jsonObject.optString("spQrCode");
        qrFlag = jsonObject.optString("qrFlag");
    }

    @Override
    public String getId() {
        return activityId;
    }

    @Override
    public String getImg() {
        return img;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public String getSpQrCode() {
        return spQrCode;
    }

    @Override
    public String getQrFlag() {
        return qrFlag;
    }
}
