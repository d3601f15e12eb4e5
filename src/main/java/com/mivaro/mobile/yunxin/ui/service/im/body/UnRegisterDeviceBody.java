package com.mivaro.mobile.yunxin.ui.service.im.body;

import com.google.gson.annotations.Expose;

/**
 * 0072 注销设备报文体
 */
public class UnRegisterDeviceBody {

    @Expose
    private String identity;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public String toString() {
        return "UnRegisterDeviceBody [" + "identity=" + identity + "]";
    }
}
