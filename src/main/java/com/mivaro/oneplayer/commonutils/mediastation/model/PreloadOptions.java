package com.mivaro.oneplayer.commonutils.mediastation.model;

import android.content.Context;

/**
 * Settings holder; its fields stay null, 0 or false until the caller assigns them.
 */
public class PreloadOptions {

    public Context context;
    public int priority;
    public String token;
    public String sourceId;
    public boolean enabled;
    public String[] urls;
    public int mode;
    public int maxCount;
    public String region;
    /** Where MediaStation writes the downloaded video heads. */
    public String mediaFileDir;
    public String logBackUpDir;
    public String httpProxy;
    public boolean enableAsyncDNSResolver;
    public String dnsServers;
    /** 0 or less takes the settings value. */
    public int cacheDurationMs;
    public int cacheDataSize;
}
