/*
 * Holds one picture-and-link pair taken from the first object of a home-page section's "tag"
 * array. parse returns null when that array is missing or empty, or when its first element is not
 * an object. The constructor passes the picture URL through CommonUtil.ensureHttpPrefix.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicLinkSection extends HomeSection {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String picUrl;
    public final String linkUrl;

    private PicLinkSection(String picUrl, String linkUrl) {
        this.picUrl = CommonUtil.ensureHttpPrefix(picUrl);
        this.linkUrl = linkUrl;
    }

    public static PicLinkSection parse(@NonNull JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 24113, new Class[]{JSONObject.class}, PicLinkSection.class);
        if (result.isSupported) {
            return (PicLinkSection) result.result;
        }
        final JSONArray jsonArray = obj.optJSONArray("tag");
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        // Only the first element is read and later elements are ignored; for example, a tag array
        // of three objects still yields one pair.
        final JSONObject element = jsonArray.optJSONObject(0);
        if (element == null) {
            return null;
        }
        final String picUrl = element.optString("picUrl");
        final String linkUrl = element.optString("linkUrl");
        return new PicLinkSection(picUrl, linkUrl);
    }
}
