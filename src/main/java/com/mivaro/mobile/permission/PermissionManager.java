package com.mivaro.mobile.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: PermissionManager.with(context).runtime().permission(...)
 * .onGranted(...).onDenied(...).start(). Permissions not yet held are asked for through
 * PermissionActivity; onGranted gets all permissions when every one is held, else onDenied gets
 * the ones still missing.
 */
public class PermissionManager {

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public Runtime runtime() {
        return new Runtime(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when one of the denied permissions can no longer be asked for in a dialog ("don't ask
     * again"): only the settings page can grant it then. Without an Activity this can't be told,
     * and the settings page is the way.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity)) {
            return true;
        }
        for (String permission : deniedPermissions) {
            if (!((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static class Runtime {

        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            return new Request(context, permissions);
        }

        public Setting setting() {
            return new Setting(context);
        }
    }

    public static class Request {

        private final Context context;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            if (missing().isEmpty()) {
                deliver();
                return;
            }
            PermissionActivity.request(context, permissions, this);
        }

        List<String> missing() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(context, permission)) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        /**
         * Called once the user answered the system dialog.
         */
        void deliver() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    public static class Setting {

        private final Context context;

        Setting(Context context) {
            this.context = context;
        }

        /**
         * Opens the app's page of the system settings, where permissions are switched on.
         */
        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
