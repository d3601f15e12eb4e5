package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A brand's QR card: the address the QR code encodes and the line shown under it.
 */
public class BrandQRCodeEntity {
    private String action;
    private String itemDesc;

    public String getAction() {
        return action;
    }

    public String getItemDesc() {
        return itemDesc;
    }
}
