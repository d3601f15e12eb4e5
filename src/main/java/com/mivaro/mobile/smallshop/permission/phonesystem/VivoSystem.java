/*
 * Opens the vivo permission manager's detail screen for this app through an explicit component,
 * passing this package's name under the lower-case extra key "packagename".
 */
package com.mivaro.mobile.smallshop.permission.phonesystem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The vivo permission manager's page for this app, else the base page.
 */
public class VivoSystem extends BaseAndroidSystem {

    @Override
    public void openPermissionPage(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packagename", context.getPackageName());
        // When that component is missing or cannot start, the exception sends the user to the
        // plain app details page instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            super.openPermissionPage(context);
        }
    }
}
