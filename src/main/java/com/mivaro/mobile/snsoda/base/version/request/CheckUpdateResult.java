package com.mivaro.mobile.snsoda.base.version.request;

/**
 * A version check's answer: the offered version and the server's extra notice data (JSON text,
 * may be empty).
 */
public class CheckUpdateResult {

    private final VersionInfo versionInfo;
    private final String extraInfo;

    public CheckUpdateResult(VersionInfo versionInfo, String extraInfo) {
        this.versionInfo = versionInfo;
        this.extraInfo = extraInfo;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
