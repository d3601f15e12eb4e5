package com.mivaro.mobile.snsoda.partner.bean;

import org.json.JSONObject;

/**
 * The member's tutor: WeChat number and WeChat QR code picture.
 */
public class TeacherInfo {
    private final String weixin;
    private final String qrCodeUrl;

    public TeacherInfo(JSONObject data) {
        weixin = data.optString("weixin");
        qrCodeUrl = data.optString("qrCodeUrl");
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
