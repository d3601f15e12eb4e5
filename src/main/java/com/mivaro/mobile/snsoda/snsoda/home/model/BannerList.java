/*
 * Turns one home-page section object into a list of banner entries. parse reads the section's
 * "tag" array and wraps each object's picUrl and linkUrl in a BannerItem, and getBanners hands the
 * list out as a read-only view. Each method first offers the call to PatchProxy and returns the
 * proxy's result when it reports the call as supported.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerList extends HomeSection {

    /**
     * Static hook shared by all instances and passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<BannerItem> banners;

    public List<BannerItem> getBanners() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24103, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // banners is never null here, because parse is the only way to create a BannerList and it
        // always assigns the field; the view also stops callers from changing the list.
        return Collections.unmodifiableList(this.banners);
    }

    private BannerList() {
    }

    public static BannerList parse(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24104, new Class[]{JSONObject.class}, BannerList.class);
        if (result.isSupported) {
            return (BannerList) result.result;
        }
        final BannerList instance = new BannerList();
        final JSONArray jsonArray = obj.optJSONArray("tag");
        // A missing or empty "tag" array yields an empty immutable list rather than null.
        if (jsonArray == null || jsonArray.length() == 0) {
            instance.banners = Collections.emptyList();
            return instance;
        }
        instance.banners = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject tagObj = jsonArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (tagObj == null) {
                continue;
            }
            final String picUrl = tagObj.optString("picUrl");
            final String linkUrl = tagObj.optString("linkUrl");
            final BannerItem bannerItem = new BannerItem(picUrl, linkUrl);
            instance.banners.add(bannerItem);
        }
        return instance;
    }

    public static class BannerItem {

        public final String picUrl;
        public final String linkUrl;

        BannerItem(String picUrl, String linkUrl) {
            this.picUrl = picUrl;
            this.linkUrl = linkUrl;
        }
    }
}
