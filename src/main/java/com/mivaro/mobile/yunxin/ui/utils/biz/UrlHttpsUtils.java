package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Address helpers: complete a scheme-less address, and tell a short link (one short path segment,
 * no query) that must be resolved before routing.
 */
public class UrlHttpsUtils {

    public static String getSuningFilterUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }

    public static boolean isShortUrl(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        return TextUtils.isEmpty(uri.getQuery()) && segments != null && segments.size() == 1
                && segments.get(0).length() <= 10 && !segments.get(0).contains(".");
    }
}
