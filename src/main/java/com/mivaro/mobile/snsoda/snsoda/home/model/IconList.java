/*
 * Turns one home-page section's "tag" array into icon entries, each holding a picture URL, link
 * URL, name and description. parse skips entries that are not objects and builds an IconItem from
 * each remaining one; the IconItem constructor passes the picture URL through
 * CommonUtil.ensureHttpPrefix. getItems returns the entries as a read-only view.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconList extends HomeSection {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<IconItem> items;

    private IconList() {
    }

    public List<IconItem> getItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24111, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // items is always set by parse, the only creator, so this view is never built over null.
        return Collections.unmodifiableList(this.items);
    }

    public static IconList parse(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24112, new Class[]{JSONObject.class}, IconList.class);
        if (result.isSupported) {
            return (IconList) result.result;
        }
        final JSONArray jsonArray = obj.optJSONArray("tag");
        final IconList instance = new IconList();
        // A missing or empty "tag" array gives an empty immutable list.
        if (jsonArray == null || jsonArray.length() == 0) {
            instance.items = Collections.emptyList();
            return instance;
        }
        instance.items = new ArrayList<>();
        // Entry order follows the array. For example, an array of [icon, 5, icon] yields two
        // items, because the number is not a JSON object.
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            final JSONObject tagObj = jsonArray.optJSONObject(i);
            if (tagObj == null) {
                continue;
            }
            final String picUrl = tagObj.optString("picUrl");
            final String linkUrl = tagObj.optString("linkUrl");
            final String name = tagObj.optString("elementName");
            final String desc = tagObj.optString("elementDesc");

            final IconItem iconItem = new IconItem(picUrl, linkUrl, name, desc);
            instance.items.add(iconItem);
        }
        return instance;
    }


    public static class IconItem {

        public final String picUrl;
        public final String linkUrl;
        public final String name;
        public final String desc;

        /**
         * The picture URL goes through CommonUtil.ensureHttpPrefix here, so each IconItem stores
         * that call's result rather than the raw value.
         */
        IconItem(String picUrl, String linkUrl, String name, String desc) {
            this.picUrl = CommonUtil.ensureHttpPrefix(picUrl);
            this.linkUrl = linkUrl;
            this.name = name;
            this.desc = desc;
        }
    }

}
