package com.selterel.authority.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class PermissionCheck {

    private static final String REQUEST_FRAGMENT_TAG = "PermissionCheck.request";

    /**
     * Told whether every requested permission was granted.
     */
    public interface CheckPermissionCallback {
        void result(boolean isAllow);
    }

    /**
     * True when every listed permission is granted.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user for the permissions that are not granted yet and tells the callback whether
     * all of them are granted in the end. When all are granted already, or the activity cannot
     * receive the answer (not a FragmentActivity), the callback hears the current state at once.
     */
    public static void requestPermissions(Activity activity, CheckPermissionCallback callback,
                                          int requestCode, String... permissions) {
        if (checkPermissions(activity, permissions) || !(activity instanceof FragmentActivity)) {
            if (callback != null) {
                callback.result(checkPermissions(activity, permissions));
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, REQUEST_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that asks for the permissions once it is attached and removes
     * itself when the answer comes.
     */
    public static class RequestFragment extends Fragment {
        private CheckPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null && getArguments() != null) {
                requestPermissions(getArguments().getStringArray("permissions"),
                        getArguments().getInt("requestCode"));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            boolean allowed = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allowed = false;
                }
            }
            if (callback != null) {
                callback.result(allowed);
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
