/*
 * Holds one offered version. It is filled field by field in CheckUpdate.parseData and is
 * Serializable so that DownloadUtils2 can store it as the last offered version and return it
 * later. Fields stay null until set, so a newly constructed instance has a null download URL.
 */
package com.mivaro.mobile.snsoda.base.version.request;

import java.io.Serializable;

/**
 * The newest app version the server offers. An empty download URL means the installed version
 * is current. updateType: "1" normal, "2" notify; updateMode: "0" none, "1" download on Wi-Fi,
 * "2" forced.
 */
public class VersionInfo implements Serializable {

    private String versionName;
    /**
     * CheckUpdate sets hasUpdate from whether this is empty.
     */
    private String downloadUrl;
    private String updateType;
    /**
     * Compared with VersionUpdateControl.STATE_FORCE to decide whether the update is forced.
     */
    private String updateMode;
    private String description;
    /**
     * DownloadUtils2.download stores this MD5 (an empty string when it is null), and an empty
     * expected MD5 makes CheckFileAsyncTask accept the file if it only exists.
     */
    private String apkMd5;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }
}
