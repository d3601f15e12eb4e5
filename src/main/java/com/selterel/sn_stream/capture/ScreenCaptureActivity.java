/*
 * Launches the system screen-capture consent intent that arrives as an extra, then reports the
 * outcome through a local broadcast carrying the request code, result code and result data, and
 * finishes. If the consent intent cannot be started, it broadcasts REQUEST_MEDIA_PROJECTION with
 * SDK_ERR_UNSUPPORTED as the result code instead. That broadcast is what ScreenCaptureHelper's
 * receiver waits for after it starts this activity.
 */
package com.selterel.sn_stream.capture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

public class ScreenCaptureActivity {
    public static class SNScreenCaptureAssistantActivity extends Activity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No content view is set, so the activity only serves as a host for the consent dialog
            // and its result.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Start();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void Start() {
            // The extra is the intent from MediaProjectionManager.createScreenCaptureIntent(), put
            // there by ScreenCaptureHelper.startScreenProjection.
            Intent captureIntent = (Intent)getIntent().getParcelableExtra(ScreenCaptureHelper.ACTION_SCREEN_CAPTURE_INTENT);
            try {
                startActivityForResult(captureIntent, ScreenCaptureHelper.REQUEST_MEDIA_PROJECTION);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(ScreenCaptureHelper.ACTION_ASSISTANT_ACTIVITY_RESULT);
                intent.putExtra(ScreenCaptureHelper.ACTION_REQUEST_CODE, ScreenCaptureHelper.REQUEST_MEDIA_PROJECTION);
                intent.putExtra(ScreenCaptureHelper.ACTION_RESULT_CODE, ScreenCaptureHelper.SDK_ERR_UNSUPPORTED);
                LocalBroadcastManager.getInstance(SNScreenCaptureAssistantActivity.this).sendBroadcast(intent);
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Intent intent = new Intent(ScreenCaptureHelper.ACTION_ASSISTANT_ACTIVITY_RESULT);
            intent.putExtra(ScreenCaptureHelper.ACTION_REQUEST_CODE, requestCode);
            intent.putExtra(ScreenCaptureHelper.ACTION_RESULT_CODE, resultCode);
            intent.putExtra(ScreenCaptureHelper.ACTION_RESULT_DATA, data);
            LocalBroadcastManager.getInstance(SNScreenCaptureAssistantActivity.this).sendBroadcast(intent);
            // Finishing right after the broadcast means each launch yields at most one result.
            finish();
        }
    }
}
