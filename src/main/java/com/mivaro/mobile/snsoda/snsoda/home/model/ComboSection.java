/*
 * Builds combo entries for a home-page section from nested JSON. parse walks the section's "nodes"
 * array and hands each object to parseItem, keeping only the entries that parse successfully.
 * parseItem combines three sources into one ComboItem: the node's own first "tag" object, and the
 * first tag of two child nodes chosen by the suffix of their modelFullCode. Any missing piece
 * makes parseItem return null, so malformed nodes drop out without an error. getItems exposes the
 * result as a read-only list.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboSection extends HomeSection {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ComboItem> items;

    private ComboSection() {
    }

    public List<ComboItem> getItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24114, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return Collections.unmodifiableList(this.items);
    }

    public static ComboSection parse(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24115, new Class[]{JSONObject.class}, ComboSection.class);
        if (result.isSupported) {
            return (ComboSection) result.result;
        }
        final JSONArray nodes = obj.optJSONArray("nodes");
        final ComboSection instance = new ComboSection();
        // No nodes gives an empty immutable list; otherwise a mutable list is created before the
        // loop fills it.
        if (nodes == null || nodes.length() == 0) {
            instance.items = Collections.emptyList();
            return instance;
        }
        instance.items = new ArrayList<>();
        for (int i = 0, len = nodes.length(); i < len; i++) {
            final JSONObject node = nodes.optJSONObject(i);
            if (node == null) {
                continue;
            }
            final ComboItem comboItem = parseItem(node);
            // parseItem returns null for incomplete nodes, and those are dropped instead of being
            // stored.
            if (comboItem != null) {
                instance.items.add(comboItem);
            }
        }
        return instance;
    }

    private static ComboItem parseItem(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24116, new Class[]{JSONObject.class}, ComboItem.class);
        if (result.isSupported) {
            return (ComboItem) result.result;
        }
        // The node's first "tag" object supplies the combo's name, desc, color and linkUrl.
        JSONArray jsonArray = obj.optJSONArray("tag");
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        JSONObject tag1 = jsonArray.optJSONObject(0);
        if (tag1 == null) {
            return null;
        }
        final JSONArray comboArray = obj.optJSONArray("nodes");
        // A combo needs at least two children, one ending in "id" and one ending in "dt"; with
        // fewer than two, the check after the loop can never pass.
        if (comboArray == null || comboArray.length() < 2) {
            return null;
        }
        JSONObject blueNode = null;
        JSONObject greenNode = null;
        // Children are classified by the end of modelFullCode: "dt" becomes greenNode, "id"
        // becomes blueNode, and empty keys, "sp" keys or any other suffix are ignored. For keys
        // a_sp, a_id and a_dt the result is blue = a_id and green = a_dt. If several children
        // share a suffix, the last one wins.
        for (int i = 0, len = comboArray.length(); i < len; i++) {
            final JSONObject node = comboArray.optJSONObject(i);
            if (node == null) {
                continue;
            }
            final String key = node.optString("modelFullCode");
            if (TextUtils.isEmpty(key) || key.endsWith("sp")) {
                continue;
            }
            if (key.endsWith("dt")) {
                greenNode = node;
            } else if (key.endsWith("id")) {
                blueNode = node;
            }
        }
        // Having two or more children is not enough, because both roles must be found; for
        // example, two "id" children still return null.
        if (blueNode == null || greenNode == null) {
            return null;
        }
        final String name = tag1.optString("elementName");
        final String desc = tag1.optString("elementDesc");
        final String color = tag1.optString("color");
        final String linkUrl = tag1.optString("linkUrl");

        // The blue child's first tag gives subName and subDesc.
        JSONArray tagb = blueNode.optJSONArray("tag");
        if (tagb == null || tagb.length() == 0) {
            return null;
        }
        JSONObject tag2 = tagb.optJSONObject(0);
        if (tag2 == null) {
            return null;
        }
        final String subName = tag2.optString("elementName");
        final String subDesc = tag2.optString("elementDesc");

        JSONArray tagg = greenNode.optJSONArray("tag");
        if (tagg == null || tagg.length() == 0) {
            return null;
        }
        JSONObject tag3 = tagg.optJSONObject(0);
        if (tag3 == null) {
            return null;
        }
        // From the green child's first tag only the image is read, and it passes through
        // CommonUtil.ensureHttpPrefix before being stored.
        final String picUrl = CommonUtil.ensureHttpPrefix(tag3.optString("picUrl"));

        return new ComboItem(name, desc, color, picUrl, subName, subDesc, linkUrl);
    }

    /**
     * Immutable combo entry whose fields are all set once from the three tag objects that
     * parseItem reads.
     */
    public static class ComboItem {

        public final String name;
        public final String desc;
        public final String color;
        public final String picUrl;
        public final String subName;
        public final String subDesc;
        public final String linkUrl;

        ComboItem(String name, String desc, String color, String picUrl, String subName, String subDesc, String linkUrl) {
            this.name = name;
            this.desc = desc;
            this.color = color;
            this.picUrl = picUrl;
            this.subName = subName;
            this.subDesc = subDesc;
            this.linkUrl = linkUrl;
        }
    }

}
