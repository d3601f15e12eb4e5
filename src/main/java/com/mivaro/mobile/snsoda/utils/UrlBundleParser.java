/*
 * Splits a link's query on "&" and "=" and URL-decodes each name and value; a null or empty link
 * gives an empty Bundle.
 */
package com.mivaro.mobile.snsoda.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads a link's query parameters ("...?adTypeCode=1013&adId=x") into a Bundle of strings,
 * URL-decoded; a parameter without "=" gets "".
 */
public class UrlBundleParser {

    public static Bundle parse(String url) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        int start = url.indexOf('?');
        // Without a "?" the whole text is read as the query, so a bare "a=1&b=2" parses too.
        String query = start >= 0 ? url.substring(start + 1) : url;
        // The "#" part is cut off so it does not end up in the last value: "?a=1&b#x" gives a =
        // "1", b = "".
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // A repeated name keeps its last value, because putString overwrites.
            bundle.putString(decode(name), decode(value));
        }
        return bundle;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
