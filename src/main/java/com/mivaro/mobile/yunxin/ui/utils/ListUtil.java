/*
 * Provides a static emptiness check for lists, first offered to the PatchProxy redirect like the
 * other helpers.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * list的工具类
 */
public class ListUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "ListUtil";

    /**
     * 判断当前list对象是否为空
     */
    public static boolean isEmpty(List<?> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 32403, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.size() == 0;
    }

}
