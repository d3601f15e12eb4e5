/*
 * Reduces one home-page section to a single title and link. parse hands the section's "nodes"
 * array to parseInfo, which scans its children. It takes an element name from a child whose
 * modelFullCode ends with "id" and a link URL from one ending with "all".
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkGroup extends HomeSection {
    private LinkInfo info;

    private LinkGroup() {
    }

    public LinkInfo getInfo() {
        return info;
    }

    /**
     * The section must contain a "nodes" array, because parseInfo reads its length directly.
     */
    public static LinkGroup parse(@NonNull JSONObject section) {
        JSONArray nodes = section.optJSONArray("nodes");
        LinkGroup group = new LinkGroup();
        group.info = parseInfo(nodes);
        return group;
    }

    private static LinkInfo parseInfo(@NonNull JSONArray nodes) {
        String idName = "";
        String linkUrl = "";
        int index = 0;
        int nodesLength = nodes.length();
        // Non-object children are skipped, and only the first "tag" entry of a matching child is
        // read. If several children match, the last one wins; with no match, both values stay
        // empty strings.
        while (index < nodesLength) {
            JSONObject current = nodes.optJSONObject(index);
            if (current != null) {
                String modelFullCode = current.optString("modelFullCode");
                if (modelFullCode.endsWith("id")) {
                    JSONArray tag = current.optJSONArray("tag");
                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            idName = tagJson.optString("elementName");
                        }
                    }
                } else if (modelFullCode.endsWith("all")) {
                    JSONArray tag = current.optJSONArray("tag");
                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            linkUrl = tagJson.optString("linkUrl");
                        }
                    }
                }
            }
            index++;
        }
        return new LinkInfo(idName, linkUrl);
    }

    public static class LinkInfo {
        /**
         * These initial empty strings are always replaced by the constructor arguments.
         */
        String idName = "";
        String linkUrl = "";

        LinkInfo(String idName, String linkUrl) {
            this.idName = idName;
            this.linkUrl = linkUrl;
        }

        public String getIdName() {
            return idName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
