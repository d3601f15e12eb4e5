/*
 * Bridges PermissionManager requests to the system dialog through an activity of its own. request
 * stores the waiting request in one static slot and starts the page; onCreate asks for the
 * permissions; the result callback clears the slot, closes the page and calls deliver. Only one
 * request can wait at a time, so a second call before the result replaces the first.
 */
package com.mivaro.mobile.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Invisible page that shows the system permission dialog and hands the answer back to the
 * waiting PermissionManager request.
 */
public class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    private static PermissionManager.Request pending;

    static void request(Context context, String[] permissions, PermissionManager.Request request) {
        pending = request;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // With no permissions or no waiting request, the page closes without asking and nothing is
        // delivered.
        if (permissions == null || pending == null) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.Request request = pending;
        // Cleared before deliver, so a deliver that starts a new request keeps that new one;
        // requestCode and grantResults are not passed on.
        pending = null;
        finish();
        if (request != null) {
            request.deliver();
        }
    }
}
