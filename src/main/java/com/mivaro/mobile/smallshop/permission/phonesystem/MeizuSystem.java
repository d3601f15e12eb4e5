/*
 * Opens Flyme's app security screen for this app through its action, passing this package's name
 * as an extra.
 */
package com.mivaro.mobile.smallshop.permission.phonesystem;

import android.content.Context;
import android.content.Intent;

/**
 * Flyme's app security page for this app, else the base page.
 */
public class MeizuSystem extends BaseAndroidSystem {

    @Override
    public void openPermissionPage(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", context.getPackageName());
        // Any failure to start it, such as no activity handling that action, falls back to the
        // base app details page.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            super.openPermissionPage(context);
        }
    }
}
