package com.mivaro.oneplayer.ad.common.clickrule;

/**
 * A click on an ad handed to the owner (outHandler message 13): the click-through url with its
 * touch macros filled, the VAST version and whether the ad plays muted.
 */
public class ClickMsg {
    private String url;
    private String vastVersion;
    private boolean mute;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVastVersion() {
        return vastVersion;
    }

    public void setVastVersion(String vastVersion) {
        this.vastVersion = vastVersion;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
