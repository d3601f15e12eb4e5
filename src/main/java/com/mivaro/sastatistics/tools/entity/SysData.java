package com.mivaro.sastatistics.tools.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The app and device state a batch of business records was taken under.
 */
public class SysData {
    @SerializedName("sid")
    public String sessionId;
    @SerializedName("av")
    public String appVersion;
    @SerializedName("os")
    public String osVersion;
    @SerializedName("dm")
    public String deviceModel;
}
