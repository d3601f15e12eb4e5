/*
 * Holds four link strings for share copy. fromJson is the only way the fields get values, reading
 * each one from the JSON key of the same name. There are no setters, so the values stay fixed once
 * parsed.
 */
package com.mivaro.mobile.snsoda.share.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * 分享文案中需要的Url
 *
 */
public class ShareUrls {

    /**
     * Robust hot-patch hook: when a patch is installed, PatchProxy.proxy runs the patched body
     * instead, and the method returns that result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 口令
    private String commandUrl;
    // 分享链接
    private String shareUrl;
    private String spUrl;
    private String spQRCode;

    public static ShareUrls fromJson(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 22848, new Class[]{JSONObject.class}, ShareUrls.class);
        if (result.isSupported) {
            return (ShareUrls) result.result;
        }
        // A null object yields null rather than an empty instance, so callers must check the
        // result.
        if (json == null) {
            return null;
        }
        ShareUrls shareUrls = new ShareUrls();
        // optString turns a missing key into an empty string, so no field is left null after
        // parsing.
        shareUrls.commandUrl = json.optString("commandUrl");
        shareUrls.shareUrl = json.optString("shareUrl");
        shareUrls.spUrl = json.optString("spUrl");
        shareUrls.spQRCode = json.optString("spQRCode");
        return shareUrls;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public String getSpQRCode() {
        return spQRCode;
    }
}
