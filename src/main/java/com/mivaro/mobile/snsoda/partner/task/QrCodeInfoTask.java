/*
 * Fetches the official account's QR code picture and account name; parseData builds a QrCodeInfo
 * with empty strings for missing fields.
 */
package com.mivaro.mobile.snsoda.partner.task;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.partner.bean.QrCodeInfo;
import org.json.JSONObject;

/**
 * The official account's QR code.
 */
public class QrCodeInfoTask extends BaseJsonTask {

    @Override
    public Object parseData(JSONObject dataObj) {
        return new QrCodeInfo(dataObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "partner/queryQrCodeInfo.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, as in the other partner query tasks.
        return 0;
    }
}
