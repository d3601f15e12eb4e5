/*
 * Tests whether an exact string appears as one of the &-separated pieces of a query string.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

/**
 * 字符串处理
 *
 */
public class QueryStringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matching is on whole pieces: "a=1" is found in "a=1&b=2" but "a" is not. A null query
     * returns false.
     */
    public static boolean containsParam(@NotNull String s, String query) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, query}, null, changeQuickRedirect, true, 22529, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (query == null) {
            return false;
        }

        // split drops trailing empty pieces, so "a=1&" yields just ["a=1"]. An empty query splits
        // to [""], which matches only an empty s.
        String[] Params = query.split("&");
        for (int i = 0; i < Params.length; i++) {
            if (TextUtils.equals(s, Params[i])) {
                return true;
            }
        }
        return false;
    }
}
