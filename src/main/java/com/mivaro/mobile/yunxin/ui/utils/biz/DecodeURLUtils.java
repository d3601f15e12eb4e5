/*
 * Reads query parameters out of a URL: truncateUrlPage keeps the text after "?", decodeURLRequest
 * splits it into a map, and getTd looks up "td" there.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析URL中的参数
 */

public class DecodeURLUtils {

    /**
     * 解析sug的url
     *
     * @param url
     * @return
     */
    public static String getTd(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Also null when the URL has no "td" parameter.
        return decodeURLRequest(url).get("td");
    }

    public static Map<String, String> decodeURLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        String uRLRequest = truncateUrlPage(url);
        if (uRLRequest == null) {
            return map;
        }
        // "td=5&flag&&a=1=2" gives td→5, flag→"" and a→1, skipping the empty pair; a repeated key
        // keeps its last value.
        String[] result = uRLRequest.split("[&]");
        for (String paramPair : result) {
            String[] param = paramPair.split("[=]");
            if (param.length > 1) {
                map.put(param[0], param[1]);
            } else {
                if (!TextUtils.isEmpty(param[0])) {
                    map.put(param[0], "");
                }
            }
        }
        return map;
    }

    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit;
        // Lower-casing the whole URL makes map keys and values lower case; only the text between
        // the first and second "?" is kept.
        strURL = strURL.trim().toLowerCase();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }
}
