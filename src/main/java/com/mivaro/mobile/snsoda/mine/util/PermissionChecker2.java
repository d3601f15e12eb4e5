/*
 * Reports whether the app holds the runtime permission behind each privacy-settings entry, with
 * one static check per entry. Every check goes through granted, which compares ContextCompat's
 * answer with PERMISSION_GRANTED.
 */
package com.mivaro.mobile.snsoda.mine.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The permissions the privacy settings page lists, each granted or not.
 */
public class PermissionChecker2 {

    public static boolean hasLocationPermission(Context context) {
        // Either precise or approximate location counts, so a user who granted only coarse
        // location still shows as granted.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasAlbumPermission(Context context) {
        // The album entry is backed by read access to external storage.
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasDeviceStatusPermission(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
