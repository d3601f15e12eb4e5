/*
 * Mutable holder for the running mini program's id, launch path, launch Bundle, current page and
 * version. Each field is null until its setter runs.
 */
package com.mivaro.mobile.mp.sloader;

import android.os.Bundle;

/**
 * 当前小程序信息:appId、启动路径、启动参数、当前页面与版本
 */
public class SMPInfo {

    private String appId;
    private String path;
    /**
     * Stored by reference, so later changes to the Bundle show through getExtraData.
     */
    private Bundle extraData;
    private String currentPageId;
    private String version;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }

    /**
     * currentPageId and version have setters only; nothing in this class reads them back.
     */
    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
