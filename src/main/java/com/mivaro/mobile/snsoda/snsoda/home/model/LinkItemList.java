/*
 * Turns one home-page section's "tag" array into named links. parse maps each object's elementName
 * and linkUrl to a LinkItem's name and url, skipping entries that are not objects, and getLinks
 * returns the links as a read-only view.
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

public class LinkItemList {

    /**
     * Static hook passed to each PatchProxy.proxy call; a supported result replaces the body of
     * getLinks or parse.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<LinkItem> links;

    private LinkItemList() {
    }

    public List<LinkItem> getLinks() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24101, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return Collections.unmodifiableList(this.links);
    }

    public static LinkItemList parse(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24102, new Class[]{JSONObject.class}, LinkItemList.class);
        if (result.isSupported) {
            return (LinkItemList) result.result;
        }
        final LinkItemList instance = new LinkItemList();
        final JSONArray jsonArray = obj.optJSONArray("tag");
        // With no usable array, links becomes an empty immutable list, so getLinks never wraps
        // null.
        if (jsonArray == null || jsonArray.length() == 0) {
            instance.links = Collections.emptyList();
            return instance;
        }
        instance.links = new ArrayList<>();
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            final JSONObject tagObj = jsonArray.optJSONObject(i);
            if (tagObj == null) {
                continue;
            }
            final String linkName = tagObj.optString("elementName");
            final String linkUrl = tagObj.optString("linkUrl");
            final LinkItem item = new LinkItem(linkName, linkUrl);
            instance.links.add(item);
        }
        return instance;
    }

    /**
     * Unlike BannerItem, IconItem and ComboItem, this class has a public constructor, so links can
     * be built outside parse.
     */
    public static class LinkItem {

        public final String name;
        public final String url;

        public LinkItem(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
