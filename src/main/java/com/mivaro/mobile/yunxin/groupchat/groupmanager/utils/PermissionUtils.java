/*
 * Reports which of the camera and external-storage write permissions are not yet granted. On API
 * 23 and above it rebuilds one static list of missing permissions on every call and returns that
 * same list object.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限
 */
public class PermissionUtils {
    /**
     * Only these two permissions are checked, and they are reported in this order.
     */
    private static final String[] permissions = new String[] {
            Manifest.permission.CAMERA ,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * A single shared list, so a caller's returned reference is emptied and refilled by the next
     * call.
     */
    private static List<String> permissionData;

    /**
     *
     * @param mContext
     * @return 返回未授权的权限列表，若返回为空则已全部授权；低于Android 6.0时可能为null
     */
    public static List<String> checkPermission(Context mContext) {

        // Below API 23 this block never runs, so the list is never created and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(permissionData == null){
                permissionData = new ArrayList<>();
            }
            // 每次检查前清空上一次的结果
            permissionData.clear();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionData.add(permission);
                }
            }
        }
        return permissionData;
    }
}
