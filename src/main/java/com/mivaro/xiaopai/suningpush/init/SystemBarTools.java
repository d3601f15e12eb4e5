/*
 * Applies a status bar setting once per Activity class when it resumes, skipping
 * CameraLiveActivity and the three React Native activities. canChangeStatusBarMap holds, by class
 * name, the classes already handled. onActivityResumed marks the class before calling
 * StatusBarUtils, and onActivityDestroyed removes the mark, so the next instance of that class is
 * handled again. Both methods depend on the caller passing every resume and destroy.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import cn.calvavel.sdk.react.ReactNative1Activity;
import cn.calvavel.sdk.react.ReactNative2Activity;
import cn.calvavel.sdk.react.ReactNativeActivity;

import com.selterel.utils.android.Logger;
import com.selterel.utils.android.statusbar.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;

import java.util.HashMap;
import java.util.Map;

public class SystemBarTools {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are Activity class names. Only false is ever stored, so any entry means already
     * handled; the map is a plain HashMap with no locking.
     */
    private Map<String, Boolean> canChangeStatusBarMap = new HashMap<>();

    /**
     * Classes are compared with ==, so a subclass of a skipped activity is still handled.
     */
    private boolean needHandle(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41633, new Class[]{Activity.class}, Boolean.TYPE);
        if(proxyResult.isSupported){
            return  (Boolean) proxyResult.result;
        }
        Class clazz = activity.getClass();
        if (clazz == null) {
            return false;
        }
        if (clazz == CameraLiveActivity.class) {//建广页面不做处理
            return false;
        }

        //RN page
        if (clazz == ReactNativeActivity.class
                || clazz == ReactNative1Activity.class
                || clazz == ReactNative2Activity.class) {
            return false;
        }
        return true;
    }

    public void onActivityResumed(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41634, new Class[]{Activity.class}, Void.TYPE).isSupported){
            return;
        }
        if (activity == null) {
            return;
        }
        if (!needHandle(activity)) {
            return;
        }

        String activityName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        Boolean canBarChange = canChangeStatusBarMap.get(activityName);
        // A missing entry means not yet handled. A stored false stops a later resume, such as
        // returning from another screen, from applying the setting again.
        if (canBarChange != null && !canBarChange) {
            return;
        }
        canChangeStatusBarMap.put(activityName, false);
        Logger.debug("SystemBarTools SDK_INT=" + Build.VERSION.SDK_INT);
        StatusBarUtils.setStatusBarColor(activity, -1);
    }

    public void onActivityDestroyed(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41635, new Class[]{Activity.class}, Void.TYPE).isSupported){
            return;
        }
        if (activity == null) {
            return;
        }
        String activityName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        // Removing by class name affects every instance: with two live instances of one class,
        // destroying one lets the other apply the setting again on its next resume.
        canChangeStatusBarMap.remove(activityName);
    }
}
