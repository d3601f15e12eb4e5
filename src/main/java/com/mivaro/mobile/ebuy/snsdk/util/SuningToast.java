/*
 * Shows short toasts through the application context, so the toast holds no activity.
 */
package com.mivaro.mobile.ebuy.snsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short toast with a message text or string resource.
 */
public class SuningToast {

    public static void showMessage(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The resource is resolved first, so an empty string from it shows nothing either.
        showMessage(context, context.getString(resId));
    }
}
