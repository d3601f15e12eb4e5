/*
 * Collects one home-page section's data from its "nodes" array, routing each child by its
 * modelFullCode. "home_ED_sp" children add part entries, "home_ED_more" sets moreUrl from the
 * first tag's linkUrl, and "home_ED_id" sets desc from the first tag's elementDesc. Other codes
 * are ignored. parseParts appends into the list that parse has just created, so it must run after
 * that list exists.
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

public class EdSection extends HomeSection {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null unless a "home_ED_more" node with a tag object is present.
     */
    private String moreUrl;
    /**
     * Stays null unless a "home_ED_id" node with a tag object is present.
     */
    private String desc;
    private List<PartItem> parts;

    private EdSection() {

    }

    public String getMoreUrl() {
        return this.moreUrl;
    }

    public String getDesc() {
        return this.desc;
    }

    public static EdSection parse(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24109, new Class[]{JSONObject.class}, EdSection.class);
        if (result.isSupported) {
            return (EdSection) result.result;
        }
        final EdSection instance = new EdSection();
        JSONArray nodes = obj.optJSONArray("nodes");
        // Without nodes, parts is an empty immutable list; parseParts is never reached on this
        // path, so nothing tries to add to that list.
        if (nodes == null || nodes.length() == 0) {
            instance.parts = Collections.emptyList();
            return instance;
        }
        instance.parts = new ArrayList<>();
        for (int i = 0, len = nodes.length(); i < len; i++) {
            final JSONObject node = nodes.optJSONObject(i);
            if (node == null) {
                continue;
            }
            final String nodeCode = node.optString("modelFullCode");
            // Matching is case-sensitive. Several "home_ED_sp" nodes all append to parts, while
            // repeated "more" or "id" nodes overwrite each other, so the last one wins.
            if ("home_ED_sp".equals(nodeCode)) {
                final JSONArray tag = node.optJSONArray("tag");
                parseParts(tag, instance);
            } else if ("home_ED_more".equals(nodeCode)) {
                final JSONArray tag = node.optJSONArray("tag");
                if (tag == null || tag.length() == 0) {
                    continue;
                }
                final JSONObject tagObj = tag.optJSONObject(0);
                if (tagObj != null) {
                    instance.moreUrl = tagObj.optString("linkUrl");
                }
            } else if ("home_ED_id".equals(nodeCode)) {
                final JSONArray tag = node.optJSONArray("tag");
                if (tag == null || tag.length() == 0) {
                    continue;
                }
                final JSONObject tagObj = tag.optJSONObject(0);
                if (tagObj != null) {
                    instance.desc = tagObj.optString("elementDesc");
                }
            }
        }
        return instance;
    }

    /**
     * Appends one PartItem per object in the array to instance.parts. It requires parts to be the
     * mutable ArrayList set in parse, because adding to the empty immutable list would throw. A
     * null or empty array adds nothing.
     */
    private static void parseParts(JSONArray array, EdSection instance) {
        if (PatchProxy.proxy(new Object[]{array, instance}, null, changeQuickRedirect, true, 24110, new Class[]{JSONArray.class, EdSection.class}, Void.TYPE).isSupported) {
            return;
        }
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            final String partNumber = obj.optString("partnumber");
            final String vendorCode = obj.optString("vendorCode");
            final PartItem partItem = new PartItem(partNumber, vendorCode);
            instance.parts.add(partItem);
        }

    }


    public static class PartItem {

        public final String vendorCode;
        public final String partNumber;

        /**
         * The constructor takes partNumber first, the reverse of the order in which the fields are
         * declared.
         */
        private PartItem(String partNumber, String vendorCode) {
            this.vendorCode = vendorCode;
            this.partNumber = partNumber;
        }
    }
}
