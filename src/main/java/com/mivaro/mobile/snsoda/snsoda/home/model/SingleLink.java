/*
 * Reads a single name and link from the first object in a section's "tag" array, returning null
 * when there is no such object. Its fields are public and mutable, and the class implements
 * Serializable.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleLink implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String url;

    public SingleLink(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static SingleLink parse(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24107, new Class[]{JSONObject.class}, SingleLink.class);
        if (result.isSupported) {
            return (SingleLink) result.result;
        }
        final JSONArray jsonArray = obj.optJSONArray("tag");
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        // Any elements after the first are ignored; elementName becomes name and linkUrl becomes
        // url.
        final JSONObject tagObj = jsonArray.optJSONObject(0);
        if (tagObj == null) {
            return null;
        }
        final String name = tagObj.optString("elementName");
        final String linkUrl = tagObj.optString("linkUrl");
        return new SingleLink(name, linkUrl);
    }
}
