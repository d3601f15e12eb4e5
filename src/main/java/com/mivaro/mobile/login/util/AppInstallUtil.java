package com.mivaro.mobile.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;

import org.json.JSONObject;

/**
 * Small helpers of the login pages: whether a client app is installed, toasts, the soft
 * keyboard, double-click guard, page counting and failure reports.
 */
public class AppInstallUtil {

    private static final String TAG = "AppInstallUtil";
    private static long lastClickTime;
    private static int openPages;

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Logs which sign-in client apps (WeChat, QQ, Alipay) the device has.
     */
    public static void checkAppInstalled(Context context) {
        SuningLog.i(TAG, "wechat " + isAppInstalled(context, "com.tencent.mm")
                + " qq " + isAppInstalled(context, "com.tencent.mobileqq")
                + " alipay " + isAppInstalled(context, "com.eg.android.AlipayGphone"));
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * True when the previous click was less than interval ms ago.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    /**
     * The user left the login page without logging in.
     */
    public static void notifyLoginCancel(Activity activity) {
        hideKeyboard(activity);
        SuningLog.i(TAG, "login cancelled on " + activity.getClass().getSimpleName());
    }

    public static synchronized void onPageCreate() {
        openPages++;
    }

    /**
     * The last login page closing without a login tells the waiting callers the login was
     * cancelled.
     */
    public static synchronized void onPageDestroy(Activity activity) {
        openPages = Math.max(0, openPages - 1);
        if (openPages == 0 && !com.mivaro.mobile.login.LoginManager.getInstance().getUserService().isLogin()) {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        }
    }

    public static void reportFailure(String module, String code, String desc, String page, JSONObject response) {
        SuningLog.e(TAG, module + " " + code + " " + desc + " " + page + " " + response);
    }
}
