/*
 * Static helpers share process-wide state: the application context stored by init, one reused
 * Toast, and the dialogs that dismissDialogs closes. init must run before any toast method, since
 * makeText uses the stored context.
 */
package com.selterel.coreviews.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class DialogUtils {
    private static ProgressDialog progressDialog;
    private static CustomDialog customDialog;
    private static Context appContext;
    public static Toast toast, altToast, spareToast;


    public static void init(Context context) {
        // Keeping the application context keeps the static field from holding an Activity.
        appContext = context.getApplicationContext();
    }

    public static void showMessage(Context context, final String msg) {
        DialogUtils.showToast(context, msg);
    }


    public static void dismissDialogs() {

        // Nulling each field after dismiss makes a second call a no-op.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (DialogUtils.customDialog != null) {
            DialogUtils.customDialog.dismiss();
            DialogUtils.customDialog = null;
        }

    }

    public static void showToast(Context context, String msg) {
        // Reusing one Toast and calling setText means a new message replaces the visible text
        // instead of queuing behind it.
        if (toast == null) {
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
    public static void showToastIfNotEmpty(String msg) {
        // Null or empty text returns without showing anything.
        if (TextUtils.isEmpty(msg)) return;
        if (toast == null) {
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }



}
