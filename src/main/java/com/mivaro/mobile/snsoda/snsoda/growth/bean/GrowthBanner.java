/*
 * Builds the top banner of the growth page from the data array of a BannerTask reply. The entry
 * whose modelFullCode is "xsd_czgz" supplies the link URL, and the entry with "home_ht" supplies
 * the picture URL. Only the first object of each entry's tag array is read.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @functoin: 买买成长值  顶部banner数据
 */

public class GrowthBanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String linkUrl;
    private String picUrl;

    /**
     * Private so that instances come only from parse.
     */
    private GrowthBanner() {}

    /**
     * Without a patch this always returns an instance, even when nothing matches; in that case
     * both getters return null.
     */
    public static GrowthBanner parse(@NonNull JSONArray data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 23648, new Class[]{JSONArray.class}, GrowthBanner.class);
        if (proxyResult.isSupported) {
            return (GrowthBanner) proxyResult.result;
        }
        GrowthBanner instance = new GrowthBanner();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null)
                continue;
            String modelFullCode = item.optString("modelFullCode");
            if ("xsd_czgz".equals(modelFullCode)) {
                JSONArray tag = item.optJSONArray("tag");
                // An entry with a missing or empty tag array, or whose first tag is not an object,
                // is skipped.
                if (tag == null || tag.length() == 0)
                    continue;
                JSONObject banner = tag.optJSONObject(0);
                if (banner == null) {
                    continue;
                }
                // A later "xsd_czgz" entry overwrites the link set by an earlier one.
                instance.linkUrl = banner.optString("linkUrl");
            }
           if ("home_ht".equals(modelFullCode)) {
                JSONArray tag = item.optJSONArray("tag");
                if (tag == null || tag.length() == 0)
                    continue;
                JSONObject banner = tag.optJSONObject(0);
                if (banner == null) {
                    continue;
                }
                if (instance == null) {
                    instance = new GrowthBanner();
                }
                instance.picUrl = banner.optString("picUrl");

                // The loop stops at the first usable "home_ht" entry, so an "xsd_czgz" entry
                // placed after it is never read and linkUrl stays null.
                break;
            }
        }
        return instance;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
