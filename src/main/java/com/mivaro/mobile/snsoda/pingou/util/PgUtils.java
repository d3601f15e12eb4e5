package com.mivaro.mobile.snsoda.pingou.util;

import android.text.TextUtils;

/**
 * Group-buying helpers.
 */
public class PgUtils {

    /**
     * Maps a group-buying sale origin onto the commodity type the rest of the app uses: the
     * self-run origins "1", "6", "7" and "10" (the last three sold by independent self-run units)
     * all give "1"; any other origin, e.g. "5" or "9" overseas, is kept; null gives "".
     */
    public static String convertOrigin(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        if ("1".equals(origin) || "6".equals(origin) || "7".equals(origin) || "10".equals(origin)) {
            return "1";
        }
        return origin;
    }
}
