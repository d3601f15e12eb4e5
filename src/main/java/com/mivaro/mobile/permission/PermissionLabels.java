/*
 * Turns permission strings into a single user-facing list of group names. Each permission maps to
 * one string resource, and the names are deduplicated in order of first appearance and joined with
 * "、". For example, CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE give the camera name,
 * then "、", then the storage name once.
 */
package com.mivaro.mobile.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Names of the permission groups that permissions belong to, for texts shown to the user.
 */
public class PermissionLabels {

    public static String getPermissionNames(Context context, String[] permissions) {
        return getPermissionNames(context, Arrays.asList(permissions));
    }

    /**
     * Each group is named once; names are joined by "、".
     */
    public static String getPermissionNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = context.getString(labelOf(permission));
            // Compares the resolved text, so two permissions whose resources hold the same text
            // also count once.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        // An empty list gives "" because nothing is appended.
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    private static int labelOf(String permission) {
        // Switching on a null string throws NullPointerException, so entries must not be null.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return R.string.permission_name_camera;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return R.string.permission_name_storage;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return R.string.permission_name_location;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return R.string.permission_name_phone;
            case Manifest.permission.RECORD_AUDIO:
                return R.string.permission_name_microphone;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return R.string.permission_name_contacts;
            default:
                // Every permission not listed above shares this one name, so several unknown ones
                // show it only once.
                return R.string.permission_name_other;
        }
    }
}
