/*
 * Holds a permission list and the screen to check it against; hasPermissions reports true only
 * when every permission is granted.
 */
package com.mivaro.mobile.smallshop.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks whether a screen holds a set of runtime permissions.
 */
public class PermissionChecker2 {
    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    public PermissionChecker2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public boolean hasPermissions() {
        // Stops at the first permission that is not granted; an empty array yields true.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
