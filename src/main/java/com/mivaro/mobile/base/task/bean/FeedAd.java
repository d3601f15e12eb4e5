/*
 * Holds one feed ad copied from six string keys of a JSON object with optString, so absent keys
 * become empty strings. AdSlotResponse collects these in slot order and uses the shared EMPTY
 * instance for blank slots. Its layout checks tell a real ad from a placeholder only by reference.
 */
package com.mivaro.mobile.base.task.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public final class FeedAd {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * All fields null; test with ==, since a parsed ad with blank keys is a different object.
     */
    public static final FeedAd EMPTY = new FeedAd();
    private String tid;
    private String sid;
    private String pid;
    private String adSrc;
    private String apsClickUrl;
    private String clickUrl;

    private FeedAd() {}

    public static FeedAd fromJson(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true,
                2926, new Class[]{JSONObject.class}, FeedAd.class);
        if (result.isSupported) {
            return (FeedAd) result.result;
        }

        // A new object on each call, so the shared placeholder is never filled.
        FeedAd ad = new FeedAd();
        ad.tid = json.optString("tid");
        ad.sid = json.optString("sid");
        ad.pid = json.optString("pid");
        ad.adSrc = json.optString("adSrc");
        ad.apsClickUrl = json.optString("apsClickUrl");
        ad.clickUrl = json.optString("clickUrl");

        return ad;
    }

    public String getPid() {
        return pid;
    }

    public String getAdSrc() {
        return adSrc;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

}
