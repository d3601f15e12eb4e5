/*
 * Reads only the element name from the first entry of a node's "tag" array. parse returns null
 * when that array is missing or empty, or when it starts with a non-object, and a missing name
 * becomes an empty string.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class TitleTag {
    public final String name;

    private TitleTag(String name) {
        this.name = name;
    }

    public static TitleTag parse(@NonNull JSONObject node) {
        JSONArray tag = node.optJSONArray("tag");
        if (tag != null && tag.length() != 0) {
            JSONObject tagJson = tag.optJSONObject(0);
            if (tagJson == null) {
                return null;
            }
            String name = tagJson.optString("elementName");
            return new TitleTag(name);
        }
        return null;
    }
}
