/*
 * Answers two custom API calls about camera and storage access. "photoCameraPermission" checks
 * whether both are granted, and "photoCameraPermissionSetting" opens this app's settings page.
 * Results go back through the callback, and hasPermission picks which check to use from the device
 * API level and the app's target SDK.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiCallback;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiInterface;

import java.util.HashMap;

/**
 * Custom API for photo permissions. It reports 1 on success, or 2 with tag "false" on failure;
 * an unknown type fails (2).
 */
public class PhotoPermissionApi implements SCustomApiInterface {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void customApi(Activity activity, String type, HashMap<String, Object> param, SCustomApiCallback customApiCallback) {
        if (PatchProxy.proxy(new Object[]{activity, type, param, customApiCallback}, this, patchRedirect, false, 24912, new Class[]{Activity.class, String.class, HashMap.class, SCustomApiCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if ("photoCameraPermission".equals(type)) {
            boolean fullPermission = false;
            //true 包含权限
            //false 不包含权限
            if (hasPermission(activity, android.Manifest.permission.CAMERA) && hasPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                fullPermission = true;
            }
            if (fullPermission) {
                //同意权限
                customApiCallback.invoke(1, null);
            } else {
                //拒绝权限
                Bundle bundle = new Bundle();
                bundle.putString("tag", "false");
                customApiCallback.invoke(2, bundle);
            }
        } else if ("photoCameraPermissionSetting".equals(type)) {
            try {
                openAppSettings(activity);
                // Success is reported once startActivity returns, which only means the settings
                // page was started, not that any permission changed.
                customApiCallback.invoke(1, null);
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "false");
                customApiCallback.invoke(2, bundle);
            }
        } else {
            // An unknown type gets a failure with a null bundle, unlike the two failures above,
            // which carry tag "false".
            customApiCallback.invoke(2, null);
        }
    }

    /**
     * 跳转应用权限设置
     */
    private void openAppSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 24913, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package:" URI with this app's package name makes the settings screen open for this
        // app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }


    /**
     * 检查指定权限是否被允许
     *
     * @param context    context
     * @param permission 指定权限类型
     * @return true-允许，false-拒绝
     */
    private boolean hasPermission(Context context, String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, this, patchRedirect, false, 24914, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // API 小于23直接返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // targetSdkVersion 大于等于23使用原生检查时使用系统新接口
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            //targetSdkVersion 22及以下时使用这个
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
    }
}
