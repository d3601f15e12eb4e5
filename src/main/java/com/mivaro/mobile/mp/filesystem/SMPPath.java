/*
 * Builds the string paths where mini-program files are kept. The base is an "smp" folder under the
 * app's external files directory (getSMPFilePath) or under its cache directory (getSMPCachePath).
 * Every other method appends to getSMPFilePath's result to form a per-app folder named by app id,
 * an assets path, a download zip, the bundle file and an icon file. Nothing here creates
 * directories or checks that files exist. When no base can be found the base is the empty string,
 * so the derived paths become relative, such as "abc.zip".
 */
package com.mivaro.mobile.mp.filesystem;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.facebook.react.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.SMPManager;

import java.io.File;

public class SMPPath {

    /**
     * Appended right after the app folder with no separator, so getAssetsFilePath gives
     * ".../abc/assets" + fileName; a fileName like "/a.png" yields ".../abc/assets/a.png".
     */
    private static final String ASSETS_PATH_NAME = "assets";
    /**
     * Robust patch hook, checked at the start of every method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String ROOT_PATH_NAME = "smp";

    public static String getSMPFilePath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8102, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // getExternalFilesDir(null) returns null when external storage is unavailable, which
        // triggers the fallback below.
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            String storageState = Environment.getExternalStorageState();
            // "mounted" is the value of Environment.MEDIA_MOUNTED. Only then is the path built by
            // hand as <storage root>/<package name>/smp/.
            if ("mounted".equals(storageState)) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory().toString());
                sb.append(File.separator);
                sb.append(SMPManager.getInstance().getAppPackageName());
                sb.append(File.separator);
                sb.append(ROOT_PATH_NAME);
                sb.append(File.separator);
                return sb.toString();
            }
            // With neither location available, a toast asks the user to check the SD card and the
            // empty string is returned. Showing a toast needs a thread with a Looper.
            Toast.makeText(context, "请确认SD卡已插入!", Toast.LENGTH_SHORT).show();
            return "";
        }
        // Usual case: "<files dir>" + "/smp/". The trailing separator lets callers append an app
        // id directly.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(file.getAbsolutePath());
        sb2.append(File.separator);
        sb2.append(ROOT_PATH_NAME);
        sb2.append(File.separator);
        return sb2.toString();
    }

    public static String getSMPCachePath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8103, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // getCacheDir is internal storage. Its fallback is the same external path getSMPFilePath
        // uses, not a cache folder, so in that case both methods return one directory.
        File file = context.getCacheDir();
        if (file == null) {
            String storageState = Environment.getExternalStorageState();
            if ("mounted".equals(storageState)) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory().toString());
                sb.append(File.separator);
                sb.append(SMPManager.getInstance().getAppPackageName());
                sb.append(File.separator);
                sb.append(ROOT_PATH_NAME);
                sb.append(File.separator);
                return sb.toString();
            }
            Toast.makeText(context, "请确认SD卡已插入!", Toast.LENGTH_SHORT).show();
            return "";
        }
        // Usual case: "<cache dir>/smp/" with a trailing separator.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(file.getAbsolutePath());
        sb2.append(File.separator);
        sb2.append(ROOT_PATH_NAME);
        sb2.append(File.separator);
        return sb2.toString();
    }

    public static String getSMPPath(ReactContext reactContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext}, null, changeQuickRedirect, true, 8104, new Class[]{ReactContext.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getSMPFilePath(reactContext));
        // The app id comes from SMPContext for this React context; for app id "abc" the result is
        // ".../smp/abc/".
        sb.append(SMPContext.getCurrentAppId(reactContext));
        sb.append(File.separator);
        return sb.toString();
    }

    public static String getAssetsFilePath(ReactContext reactContext, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext, fileName}, null, changeQuickRedirect, true, 8105, new Class[]{ReactContext.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getSMPPath(reactContext));
        sb.append(ASSETS_PATH_NAME);
        // Example: fileName "/logo.png" with app id "abc" gives ".../smp/abc/assets/logo.png".
        sb.append(fileName);
        return sb.toString();
    }

    public static String getSMPDownloadPath(Context context, String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId}, null, changeQuickRedirect, true, 8106, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getSMPFilePath(context));
        // The download archive sits beside the app folder, not inside it: ".../smp/abc.zip".
        sb.append(appId);
        sb.append(".zip");
        return sb.toString();
    }

    public static String getSMPBundlePath(Context context, String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId}, null, changeQuickRedirect, true, 8107, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getSMPFilePath(context));
        sb.append(appId);
        sb.append(File.separator);
        // The React Native bundle file inside the app folder: ".../smp/abc/index.android.bundle".
        sb.append("index.android.bundle");
        return sb.toString();
    }

    public static String getSMPIconPath(Context context, String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId}, null, changeQuickRedirect, true, 8108, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getSMPFilePath(context));
        sb.append(appId);
        sb.append(File.separator);
        // The icon file is named after the app id itself, with no extension: ".../smp/abc/abc".
        sb.append(appId);
        return sb.toString();
    }
}
