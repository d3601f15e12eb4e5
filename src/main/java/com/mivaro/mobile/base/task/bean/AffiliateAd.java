/*
 * Holds one banner ad parsed from a JSON object, with an optional nested creative read from "crt".
 * fromJson copies each string key with optString, so an absent key gives an empty string, and then
 * builds the creative through CreativeDetail.fromJson. The shared EMPTY instance, with all fields
 * null, stands in for blank array entries and is told apart from real ads by identity.
 */
package com.mivaro.mobile.base.task.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public final class AffiliateAd {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Built by the private constructor, so every field is null; getters on this placeholder return
     * null, not empty strings.
     */
    public static final AffiliateAd EMPTY = new AffiliateAd();
    private String tid;
    private String sid;
    private String pid;
    private String activityTitle;
    private String activityTime;
    private String commissionRate;
    private String clickUrl;
    private String apsClickUrl;
    private CreativeDetail creative;

    private AffiliateAd() {}

    public static AffiliateAd fromJson(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true,
                2922, new Class[]{JSONObject.class}, AffiliateAd.class);
        if (result.isSupported) {
            return (AffiliateAd) result.result;
        }

        // A fresh object per call, so the EMPTY placeholder is never filled in.
        AffiliateAd ad = new AffiliateAd();
        ad.activityTitle = json.optString("activityTitle");
        ad.activityTime = json.optString("activityTime");
        ad.commissionRate = json.optString("commissionRate");
        ad.tid = json.optString("tid");
        ad.pid = json.optString("pid");
        ad.sid = json.optString("sid");
        ad.clickUrl = json.optString("clickUrl");
        ad.apsClickUrl = json.optString("apsClickUrl");
        // The creative stays null when "crt" is absent or not an object, so getCreative may return
        // null even for a real ad.
        JSONObject creativeJson = json.optJSONObject("crt");
        if (creativeJson != null) {
            ad.creative = CreativeDetail.fromJson(creativeJson);
        }

        return ad;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public CreativeDetail getCreative() {
        return creative;
    }

    /**
     * Created only through its package-private fromJson, which the outer class calls for the "crt"
     * object.
     */
    public static final class CreativeDetail {
        public static ChangeQuickRedirect patchRedirect;
        private String title;
        private String subtitle;
        private String adSrc;
        private String tone;

        private CreativeDetail() {}

        static CreativeDetail fromJson(@NonNull JSONObject json) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true,
                    2923, new Class[]{JSONObject.class}, CreativeDetail.class);
            if (result.isSupported) {
                return (CreativeDetail) result.result;
            }

            CreativeDetail detail = new CreativeDetail();
            detail.title = json.optString("title");
            detail.subtitle = json.optString("subtitle");
            detail.adSrc = json.optString("adSrc");
            detail.tone = json.optString("tone");

            return detail;
        }

        public String getAdSrc() {
            return adSrc;
        }

    }
}
