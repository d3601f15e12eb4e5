package com.mivaro.mobile.snsoda.partner.bean;

import org.json.JSONObject;

/**
 * The official account to follow: its QR code picture and account name.
 */
public class QrCodeInfo {
    private final String qrCodeUrl;
    private final String account;

    public QrCodeInfo(JSONObject data) {
        qrCodeUrl = data.optString("qrCodeUrl");
        account = data.optString("account");
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getAccount() {
        return account;
    }
}
