/*
 * Lets the user reach the live-push entry only when both the camera and the microphone are
 * granted. If both are already granted it goes straight on. Otherwise it shows
 * RequestPermissionDialog and asks the system only after the user approves.
 * onRequestPermissionsResult checks both permissions again instead of reading grantResults. A
 * reject or a refusal finishes the activity.
 */
package com.mivaro.xiaopai.suningpush.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.mivaro.xiaopai.suningpush.PushApplication;

/**
 * Entry of the live-push module for a signed-in user: the camera and the microphone are needed to
 * go live, so it explains and asks for them first, then opens the module's entry screen.
 */
public class SplashActivity extends FragmentActivity {

    /**
     * onRequestPermissionsResult compares against this code; an answer with any other code is
     * treated as a refusal and finishes the activity.
     */
    private static final int REQUEST_LIVE_PERMISSIONS = 1;

    private static final String[] LIVE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a later launch, with both permissions already granted, no dialog is shown.
        if (hasLivePermissions()) {
            enterLive();
            return;
        }
        RequestPermissionDialog dialog = new RequestPermissionDialog();
        dialog.setTitle(getString(com.mivaro.mobile.snsoda.R.string.live_permission_title));
        dialog.setDescription(getString(com.mivaro.mobile.snsoda.R.string.live_permission_description));
        dialog.setListener(new RequestPermissionDialog.Listener() {
            @Override
            public void onApproval() {
                // The system prompt opens only after the explanation is approved; its answer
                // arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(SplashActivity.this, LIVE_PERMISSIONS, REQUEST_LIVE_PERMISSIONS);
            }

            @Override
            public void onReject() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "live_permission");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Example: camera granted but microphone denied, so hasLivePermissions is false and the
        // activity finishes. An empty result from a cancelled request ends the same way, because
        // the check reads the current grant state.
        if (requestCode == REQUEST_LIVE_PERMISSIONS && hasLivePermissions()) {
            enterLive();
        } else {
            finish();
        }
    }

    private boolean hasLivePermissions() {
        for (String permission : LIVE_PERMISSIONS) {
            // Returns at the first permission that is not granted, so true needs every entry of
            // LIVE_PERMISSIONS to be granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void enterLive() {
        // finish() follows the jump so the splash does not stay on the back stack under the push
        // entry.
        PushApplication.jump2Push(this);
        finish();
    }
}
