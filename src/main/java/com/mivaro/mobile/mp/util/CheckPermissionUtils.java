/*
 * Filters a permission list down to the ones this app does not hold yet.
 */
package com.mivaro.mobile.mp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查工具
 */
public class CheckPermissionUtils {

    /**
     * 返回 permissions 中尚未授予的权限
     */
    public static String[] getNeededPermission(Context context, String[] permissions) {
        List<String> needed = new ArrayList<>();
        // Keeps the input order and any duplicates; an empty input gives an empty array, so a
        // result of length 0 means nothing is left to ask for.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        return needed.toArray(new String[0]);
    }
}
