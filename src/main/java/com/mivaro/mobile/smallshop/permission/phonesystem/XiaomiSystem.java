/*
 * Opens the vendor's own app-permission editor through a custom intent action, passing this app's
 * package name as an extra. It falls back to the base page when launching throws, for example when
 * no activity handles that action.
 */
package com.mivaro.mobile.smallshop.permission.phonesystem;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class XiaomiSystem extends BaseAndroidSystem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openPermissionPage(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12407, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Lets the activity start even from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_pkgname", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            super.openPermissionPage(context);
        }
    }
}
