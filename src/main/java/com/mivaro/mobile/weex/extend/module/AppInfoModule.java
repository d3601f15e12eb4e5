/*
 * Exposes facts about the host app and a few actions to Weex scripts: this app's version, whether
 * another package is installed, a short toast, and an APK download. Each method reads the Context
 * from the owning SDK instance when it is called. getAppInfo and checkInstall answer through a
 * JSCallback with a map. printLog and downloadApp run on the UI thread and send nothing back to
 * the script.
 */
package com.mivaro.mobile.weex.extend.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.weex.extend.ApkUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class AppInfoModule extends WXModule implements Destroyable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @WXModuleAnno(moduleMethod = true)
    public void getAppInfo(JSCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 26962, new Class[]{JSCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The map stays empty if the lookup fails, so the callback still fires, just without
            // version keys.
            Map result = new HashMap<>();
            Context context = this.mWXSDKInstance.getContext();
            PackageInfo packageInfo = null;

            try {
                // Flag 0 asks for no extra data such as activities or signatures. A
                // NameNotFoundException is only logged under the SNWEEX tag.
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                SuningLog.e("SNWEEX", e);
            }

            if (packageInfo != null) {
                result.put("versionCode", packageInfo.versionCode);
                result.put("versionName", packageInfo.versionName);
            }

            callback.invoke(result);
        }
    }

    @WXModuleAnno(moduleMethod = true)
    public void checkInstall(String packagename, JSCallback callback) {
        if(PatchProxy.proxy(new Object[]{packagename, callback}, this, changeQuickRedirect, false, 26963, new Class[]{String.class, JSCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            Map result = new HashMap<>();
            Context context = this.mWXSDKInstance.getContext();
            if(ApkUtils.isAppInstalled(context, packagename)) {
                // The answer is the string "true" or "false", not a boolean, so scripts must
                // compare strings.
                result.put("result", "true");
            } else {
                result.put("result", "false");
            }

            callback.invoke(result);
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void printLog(String info) {
        if(PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26964, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Showing a toast needs the main thread, which is why the annotation pins this method
            // to the UI thread.
            Toast.makeText(this.mWXSDKInstance.getContext(), info, Toast.LENGTH_SHORT).show();
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void downloadApp(String appid, String appversion, String appurl) {
        if(PatchProxy.proxy(new Object[]{appid, appversion, appurl}, this, changeQuickRedirect, false, 26965, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            Context context = this.mWXSDKInstance.getContext();
            // The file name comes from appid alone: appid "abc" gives "abc.apk", so every version
            // of one app gets the same name.
            String filename = appid + ".apk";
            ApkUtils.downloadApk(context, appurl, appversion, filename);
        }
    }

    /**
     * The module holds no state between calls, so there is nothing to release here.
     */
    @Override
    public void destroy() {
    }
}
