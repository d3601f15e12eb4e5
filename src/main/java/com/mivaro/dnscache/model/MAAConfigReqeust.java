package com.mivaro.dnscache.model;

/**
 * Body entry of the MAA config request: the app's key.
 */
public class MAAConfigReqeust {
    public String appKey;

    public MAAConfigReqeust(String appKey) {
        this.appKey = appKey;
    }
}
