package com.mivaro.mobile.smallshop.permission.phonesystem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The plain Android way: the system's details page of this app, where its permissions are.
 * Manufacturer systems override it with their own permission screens.
 */
public abstract class BaseAndroidSystem implements AndroidSystem {

    @Override
    public void openPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
