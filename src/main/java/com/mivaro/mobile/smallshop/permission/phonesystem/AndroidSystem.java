/*
 * Contract for opening this app's permission settings screen on a device.
 */
package com.mivaro.mobile.smallshop.permission.phonesystem;

import android.content.Context;

public interface AndroidSystem {
    /**
     * 跳转至应用权限界面
     */
    void openPermissionPage(Context context);
}
