/*
 * Starts a mini program in SMPActivity, either from a program url or from a bare app id. Every
 * public load overload converts its extra data (a ReadableMap via Arguments.toBundle, a String via
 * UrlUtil.parserParamsInBundle) and ends in the Bundle overload, which refuses to run until
 * SMPManager reports that it is initialized. That overload accepts program urls carrying a
 * 32-character id, and accepts debug-server urls when the SMPConfig allows debugging. It hands
 * url, app id, path and data to startLoadingActivity as intent extras. The boolean results only
 * say whether an activity start was issued. Any method may instead be answered by a PatchProxy
 * redirect on the shared changeQuickRedirect field.
 */
package com.mivaro.mobile.mp.sloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.SMPActivity;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.sloader.utils.SnmpActivityAnimUtil;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.UrlUtil;

public class SMPLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is a pure string check with no SDK or config lookup, so it can return true for a url
     * that load rejects, such as a debug-server url when debugging is off. The pattern needs at
     * least one character before snmps-web/program/get_, then exactly 32 word characters, an
     * underscore and at least one more character. For example, x/snmps-web/program/get_ followed
     * by 32 letters and _v1 matches, while the same with 31 letters fails unless the url contains
     * debugServer.
     */
    public static boolean isSMPUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8373, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 8373, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(url) || (!url.matches(".+(snmps-web/program/get_)(\\w){32}_.+") && !url.contains("debugServer"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Delegates with a null path and an empty data string, so the data goes through
     * UrlUtil.parserParamsInBundle in the String overload before it reaches the Bundle overload.
     */
    public static boolean load(Context context, String url) {
        Object[] args = {context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8374, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, 8374, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return load(context, url, null, "");
    }

    /**
     * Arguments.toBundle turns the JavaScript-side map into a Bundle; the rest is the Bundle
     * overload.
     */
    public static boolean load(Context context, String url, String path, ReadableMap data) {
        Object[] args = {context, url, path, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8375, new Class[]{Context.class, String.class, String.class, ReadableMap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, path, data}, null, changeQuickRedirect, true, 8375, new Class[]{Context.class, String.class, String.class, ReadableMap.class}, Boolean.TYPE)).booleanValue();
        }
        return load(context, url, path, Arguments.toBundle(data));
    }

    /**
     * The string is turned into a Bundle by UrlUtil.parserParamsInBundle before the shared checks
     * run.
     */
    public static boolean load(Context context, String url, String path, String data) {
        Object[] args = {context, url, path, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8376, new Class[]{Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, path, data}, null, changeQuickRedirect, true, 8376, new Class[]{Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return load(context, url, path, UrlUtil.parserParamsInBundle(data));
    }

    /**
     * The checks run in a fixed order: redirect, then SDK initialization, then the shape of the
     * url. A url that matches the program pattern takes the main path even if it also contains
     * debugServer; only urls that do not match are treated as debug-server urls.
     */
    public static boolean load(Context context, String url, String path, Bundle data) {
        Object[] args = {context, url, path, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8377, new Class[]{Context.class, String.class, String.class, Bundle.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, path, data}, null, changeQuickRedirect, true, 8377, new Class[]{Context.class, String.class, String.class, Bundle.class}, Boolean.TYPE)).booleanValue();
        } else if (!SMPManager.getInstance().isInitialized()) {
            SMPLog.e("load minip error due to sdk unInitialized!");
            return false;
        } else {
            if (SMPLog.logEnabled) {
                SMPLog.i("开始加载... url:" + url);
            }
            if (TextUtils.isEmpty(url) || !url.matches(".+(snmps-web/program/get_)(\\w){32}_.+")) {
                if (TextUtils.isEmpty(url) || !url.contains("debugServer")) {
                    return false;
                }
                // A missing config counts as debugging allowed, so debug urls open with the
                // placeholder app id testid. When a config has debugging off, a centered long
                // toast is shown and false is returned.
                SMPConfig config = SMPManager.getInstance().getConfig();
                if (config == null || config.isDebug()) {
                    startLoadingActivity(context, url, "testid", path, data);
                    return true;
                }
                Toast toast = Toast.makeText(context, "App配置没有打开调试功能", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
            // the 32-character app id follows "get_" in the program url
            String appId = url.replaceFirst(".+(snmps-web/program/get_)((\\w){32})_.+", "$2");
            // Example: for x/snmps-web/program/get_ followed by 32 characters and _v2, group 2 is
            // those 32 characters alone. The full url is still passed along as the url extra.
            startLoadingActivity(context, url, appId, path, data);
            return true;
        }
    }

    /**
     * Same as the Bundle overload once Arguments.toBundle has converted the map.
     */
    public static boolean loadWithAppId(Context context, String appId, String path, ReadableMap data) {
        Object[] args = {context, appId, path, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8378, new Class[]{Context.class, String.class, String.class, ReadableMap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, appId, path, data}, null, changeQuickRedirect, true, 8378, new Class[]{Context.class, String.class, String.class, ReadableMap.class}, Boolean.TYPE)).booleanValue();
        }
        return loadWithAppId(context, appId, path, Arguments.toBundle(data));
    }

    /**
     * The app id is only checked for being non-empty, not for its length or format. The url extra
     * is left null, so SMPActivity receives just the id.
     */
    public static boolean loadWithAppId(Context context, String appId, String path, Bundle data) {
        Object[] args = {context, appId, path, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8379, new Class[]{Context.class, String.class, String.class, Bundle.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, appId, path, data}, null, changeQuickRedirect, true, 8379, new Class[]{Context.class, String.class, String.class, Bundle.class}, Boolean.TYPE)).booleanValue();
        } else if (!SMPManager.getInstance().isInitialized()) {
            SMPLog.e("load minip error due to sdk unInitialized!");
            return false;
        } else {
            if (SMPLog.logEnabled) {
                SMPLog.i("开始加载... appId:" + appId);
            }
            if (!TextUtils.isEmpty(appId)) {
                startLoadingActivity(context, null, appId, path, data);
                return true;
            }
            return false;
        }
    }

    /**
     * Puts url, appId, path and the data Bundle under the extras url, appId, path and extraData;
     * any of them may be null. An Activity caller starts the screen in its own task and then gets
     * the slide-in-from-bottom animation from SnmpActivityAnimUtil; any other Context gets no
     * animation.
     */
    private static void startLoadingActivity(Context context, String url, String appId, String path, Bundle data) {
        // When PatchProxy reports a redirect for this void method, the redirect handles the call
        // and the body here is skipped.
        if (!PatchProxy.proxy(new Object[]{context, url, appId, path, data}, null, changeQuickRedirect, true, 8380, new Class[]{Context.class, String.class, String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(context, SMPActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("appId", appId);
            intent.putExtra("path", path);
            intent.putExtra("extraData", data);
            if (context instanceof Activity) {
                context.startActivity(intent);
                SnmpActivityAnimUtil.animInFromBotoom((Activity) context);
                return;
            }
            // The new-task flag is required when starting an activity from a non-Activity context
            // such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
