/*
 * Turns one JSON object into share data exposed through the ToShareInfoAbs getters, with getId
 * answering from activityId. After construction only img and topic can be changed.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class ActionCreateShareBean extends ToShareInfoAbs {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String activityId, img, topic, shareUrl,spQrCode,qrFlag;

    /**
     * Each text field takes optString's result, so a missing key yields an empty string rather
     * than null. A null object returns early and leaves every field null, qrFlag included, because
     * its "0" is assigned after the check.
     */
    public ActionCreateShareBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        activityId = jsonObject.optString("activityId");
        img = jsonObject.optString("img");
        topic = jsonObject.optString("topic");
        shareUrl = jsonObject.optString("shareUrl");
        spQrCode=jsonObject.optString("spQrCode");
        qrFlag="0";
    }

    public String getActivityId() {
        return activityId;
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

    public void setImg(String img) {
        this.img = img;
    }

    public void setTopic(String topic) {
        this.topic = topic;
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
