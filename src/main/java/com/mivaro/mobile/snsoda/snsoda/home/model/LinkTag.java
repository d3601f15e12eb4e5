/*
 * Reads an element name and a link URL from the first entry of a node's "tag" array. parse returns
 * null when the array is missing or empty, or when its first entry is not an object, so callers
 * must check for null. Missing keys become empty strings.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkTag {
    public final String name;
    public final String linkUrl;

    private LinkTag(String name, String linkUrl) {
        this.name = name;
        this.linkUrl = linkUrl;
    }

    public static LinkTag parse(@NonNull JSONObject node) {
        JSONArray tag = node.optJSONArray("tag");
        if (tag != null && tag.length() != 0) {
            JSONObject tagJson = tag.optJSONObject(0);
            if (tagJson == null) {
                return null;
            }
            String name = tagJson.optString("elementName");
            String linkUrl = tagJson.optString("linkUrl");
            return new LinkTag(name, linkUrl);
        }
        return null;
    }
}
