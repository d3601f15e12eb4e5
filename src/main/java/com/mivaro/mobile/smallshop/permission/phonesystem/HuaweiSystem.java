/*
 * Opens the permission screen on the matching vendor's devices. From API 23 it defers to the base
 * page; below that it tries the vendor's permission-manager activity, and falls back to the base
 * page if the launch throws.
 */
package com.mivaro.mobile.smallshop.permission.phonesystem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HuaweiSystem extends BaseAndroidSystem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openPermissionPage(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12404, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            super.openPermissionPage(context);
            return;
        }
        Intent intent = new Intent();
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            super.openPermissionPage(context);
        }
    }
}
