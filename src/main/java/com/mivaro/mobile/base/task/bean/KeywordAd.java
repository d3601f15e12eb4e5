/*
 * Holds one keyword ad copied from seven string keys of a JSON object with optString, so an absent
 * key becomes an empty string. AdSlotResponse builds a list of these, in array order, for the
 * keyword ad type and puts the shared EMPTY instance at blank positions.
 */
package com.mivaro.mobile.base.task.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public final class KeywordAd {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Placeholder with all fields null, shared by every blank slot and recognised by reference.
     */
    public static final KeywordAd EMPTY = new KeywordAd();
    private String tid;
    private String sid;
    private String pid;
    private String pos;
    private String adWord;
    private String clickUrl;
    private String apsClickUrl;

    private KeywordAd() {}

    public static KeywordAd fromJson(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true,
                2924, new Class[]{JSONObject.class}, KeywordAd.class);
        if (result.isSupported) {
            return (KeywordAd) result.result;
        }

        // Each call creates a new object, leaving the EMPTY placeholder untouched.
        KeywordAd ad = new KeywordAd();
        ad.tid = json.optString("tid");
        ad.sid = json.optString("sid");
        ad.pid = json.optString("pid");
        ad.pos = json.optString("pos");
        ad.adWord = json.optString("adWord");
        ad.clickUrl = json.optString("clickUrl");
        ad.apsClickUrl = json.optString("apsClickUrl");

        return ad;
    }

    public String getPid() {
        return pid;
    }

    public String getAdWord() {
        return adWord;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

}
