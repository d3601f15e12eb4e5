package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the Tencent QQ open SDK (not served). Shares and logins are handed to the QQ app
 * (package com.tencent.mobileqq) when it is installed, and its answer comes back through
 * onActivityResultData; without the app the listener gets error -6 at once.
 */
public class Tencent {

    public static final int REQUEST_QQ = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "share_to_qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "share_to_qzone", params, listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return request(activity, "login", params, listener) ? 0 : -1;
    }

    private boolean request(Activity activity, String action, Bundle params, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
            return false;
        }
        Intent intent = new Intent("com.tencent.mobileqq.action." + action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        activity.startActivityForResult(intent, REQUEST_QQ);
        return true;
    }

    /**
     * The QQ app's answer: RESULT_OK completes with the returned extras, anything else cancels.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else {
            listener.onCancel();
        }
        return true;
    }

    /**
     * Nothing is held between calls.
     */
    public static void releaseResource() {
    }
}
