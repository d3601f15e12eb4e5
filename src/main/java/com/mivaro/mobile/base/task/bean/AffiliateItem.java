/*
 * Parses one affiliate entry from JSON: flat string keys read with optString, plus a list of
 * creatives from the "crts" array. AdSlotResponse's affiliate parser calls fromJson for each array
 * element and then stamps a 1-based slot number with setPosition, the one field changed after
 * parsing. Blank array entries are represented by the shared EMPTY instance, which AdSlotResponse
 * does not position, so it keeps 0.
 */
package com.mivaro.mobile.base.task.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AffiliateItem {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared placeholder with every field null, including creatives, and position 0.
     */
    public static final AffiliateItem EMPTY = new AffiliateItem();
    private String tid;
    private String sid;
    private String pid;
    private String activityTitle;
    private String activityTime;
    private String commissionRate;
    private String clickUrl;
    private String apsClickUrl;
    /**
     * 1-based index in the source array; 0 until setPosition is called.
     */
    private int position;
    private List<CreativeItem> creatives;

    private AffiliateItem() {
    }

    public static AffiliateItem fromJson(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true,
                2920, new Class[]{JSONObject.class}, AffiliateItem.class);
        if (result.isSupported) {
            return (AffiliateItem) result.result;
        }

        AffiliateItem item = new AffiliateItem();
        item.tid = json.optString("tid");
        item.sid = json.optString("sid");
        item.pid = json.optString("pid");
        item.activityTitle = json.optString("activityTitle");
        item.activityTime = json.optString("activityTime");
        item.commissionRate = json.optString("commissionRate");
        item.clickUrl = json.optString("clickUrl");
        item.apsClickUrl = json.optString("apsClickUrl");
        // Three outcomes: creatives is null when "crts" is missing or not an array, an empty list
        // when the array holds no objects, and otherwise a read-only list of the objects in order.
        // Non-object elements are skipped, unlike in the top-level parsers, so creative indices
        // need not match array indices: [obj, 5, obj] gives two creatives.
        JSONArray creativesArray = json.optJSONArray("crts");
        if (creativesArray != null) {
            List<CreativeItem> list = null;
            for (int idx = 0; idx < creativesArray.length(); idx++) {
                JSONObject creativeJson = creativesArray.optJSONObject(idx);
                if (creativeJson == null) {
                    continue;
                }

                // Created lazily, so an array holding only non-objects ends as the shared empty
                // list rather than an empty ArrayList.
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(CreativeItem.fromJson(creativeJson));
            }
            if (list == null) {
                item.creatives = Collections.emptyList();
            } else {
                item.creatives = Collections.unmodifiableList(list);
            }
        }

        return item;
    }

    public String getPid() {
        return pid;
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

    public List<CreativeItem> getCreatives() {
        return creatives;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The only setter; the value is assigned after fromJson returns, not by it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Creative entry of an affiliate item, built only through its package-private fromJson.
     */
    public static final class CreativeItem {
        public static ChangeQuickRedirect patchRedirect;
        private String title;
        private String subtitle;
        private String adSrc;
        private String tone;

        private CreativeItem() { }

        static CreativeItem fromJson(@NonNull JSONObject json) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true,
                    2921, new Class[]{JSONObject.class}, CreativeItem.class);
            if (result.isSupported) {
                return (CreativeItem) result.result;
            }

            CreativeItem item = new CreativeItem();
            item.title = json.optString("");
            item.subtitle = json.optString("subtitle");
            item.adSrc = json.optString("adSrc");
            item.tone = json.optString("tone");

            return item;
        }

        public String getAdSrc() {
            return adSrc;
        }

    }
}
