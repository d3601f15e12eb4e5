/*
 * Tracks whether the app has left the foreground and come back, using Activity lifecycle callbacks
 * and memory-trim levels, and uses that to decide whether an ad may be shown. onActivityStarted
 * and onActivityStopped keep a count of started activities. The first start calls launchPlugin,
 * and a destroy with no started activity left calls exitPlugin; both are empty here and subclasses
 * override them. onActivityStopped and onTrimMemory record the departure in the static state and
 * frontToBackTime. The next onActivityResumed turns that into STATE_BACK_TO_FRONT with
 * backToFrontTime, which canShowAd compares.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;

import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ActivityLifecycleObs implements Application.ActivityLifecycleCallbacks {

    /**
     * Robust redirect that PatchProxy.proxy consults at the top of each method; when the proxy
     * result reports isSupported, the method returns at once (or returns the patched result)
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts started, not
     * created, activities; 0 means none is visible.
     */
    private int activeCount;//当前进程内活着的activity数量
    private boolean isBackground;//当前是否后台
    /**
     * Set only by onTrimMemory and cleared in onActivityResumed.
     */
    private boolean background;//是否在后台
    /**
     * Set in onActivityStopped when another app's task is on top, and cleared on the next resume.
     */
    private boolean flag;//是否在后台后跳回前台

    /**
     * The three STATE_ values live in the static sAppState, so every instance reads and writes one
     * shared state.
     */
    public static final int STATE_NORMAL = 0;
    // 从后台切到前台
    public static final int STATE_BACK_TO_FRONT = 1;
    // 从前台切到后台
    public static final int STATE_FRONT_TO_BACK = 2;
    // 应用前后台状态。
    private static int sAppState = STATE_NORMAL;
    /**
     * Both times come from System.currentTimeMillis() and are static; canShowAd subtracts
     * frontToBackTime from backToFrontTime.
     */
    private static long backToFrontTime; // 应用从后台切到前台的时间
    private static long frontToBackTime; // 应用从前台切到后台的时间

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 41597, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same activity is also passed to ActivityMgr.addActivity on every resume.
        ActivityMgr.addActivity(activity);
        Logger.error("onActivityCreated  : " + activity.getClass());
    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41598, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activeCount++;
        isBackground = (activeCount == 0) ? true : false;
        Logger.error("onActivityStarted current background" + isBackground);
        // Only the step from 0 to 1 started activities fires launchPlugin: the first activity of a
        // launch, or the first one back after all were stopped. A second activity starting over
        // the first (count 2) does not fire it.
        if (activeCount == 1) {
            launchPlugin();
        }
    }

    /**
     * 插件启动时资源初始化
     */
    public void launchPlugin() {
    }

    /**
     * 应用退出
     */
    public void exitPlugin() {
    }


    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41599, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ActivityMgr.addActivity(activity);
        Logger.error("onActivityResumed 前台 ----" + (background || flag));
        // Either marker counts as a return: background from a trim level, flag from a stop. Both
        // are cleared, so a later resume inside the app reads STATE_NORMAL again.
        if (background || flag) {
            background = false;
            flag = false;
            sAppState = STATE_BACK_TO_FRONT;
            backToFrontTime = System.currentTimeMillis();
        } else {
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41600, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("onActivityPaused 后台 ---- " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41601, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activeCount--;
        isBackground = (activeCount == 0) ? true : false;
        Logger.error("onActivityStopped current background" + isBackground + "  isCurAppTop:" + !isCurAppTop(activity));
        // Called after the count is lowered. A stop caused by moving between this app's own
        // activities leaves the package on top, which gives STATE_NORMAL. Only a stop that leaves
        // another task on top records the departure time and sets flag.
        if (!isCurAppTop(activity)) {
            //后台
            sAppState = STATE_FRONT_TO_BACK;
            frontToBackTime = System.currentTimeMillis();
            flag = true;
        } else {
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41602, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ActivityMgr.destroyActivity(activity);
        // Stop runs before destroy, so destroying the last activity finds the count already at 0
        // and exits. Destroying one activity while another is still started does not.
        if (activeCount == 0) {
            exitPlugin();
        }
    }

    /**
     * Not a lifecycle callback: LzSdkMdImpl.onTrimMemory forwards each trim level here.
     */
    public void onTrimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 41603, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // UI_HIDDEN and BACKGROUND mark the app as background outright, and COMPLETE asks
        // isCurAppTop. Any other level leaves background as it was, so if it is still true, the
        // departure time is stamped again.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                background = true;
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                background = !ActivityLifecycleObs.isCurAppTop(LzSdkApp.getAppContext());
                break;
        }
        if (background) {
            frontToBackTime = System.currentTimeMillis();
            sAppState = STATE_FRONT_TO_BACK;
            Logger.error("onTrimMemory: TRIM_MEMORY_UI_HIDDEN || TRIM_MEMORY_BACKGROUND");
        } else {
            sAppState = STATE_NORMAL;
        }
    }

    /**
     * Reads the shared static state, not the isBackground field.
     */
    public boolean isBackground() {
        return sAppState == STATE_FRONT_TO_BACK;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isCurAppTop(Context context) {
        // When the patch proxy does not claim the call, this returns true only if the first task
        // returned by getRunningTasks(1) has both its top and its base activity in this package. A
        // null context or an empty task list gives false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 41604, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && taskInfo.size() > 0) {
            String topActivityPackageName = taskInfo.get(0).topActivity.getPackageName();
            String baseActivityPackageName = taskInfo.get(0).baseActivity.getPackageName();
            if (topActivityPackageName.equals(packageName) && baseActivityPackageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否可以展示广告
     */
    public static boolean canShowAd() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41605, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The string compared is the literal "debug", so the 30000 ms interval always applies.
        // Example: left at 10000 and back at 45000 gives 35000 > 30000, so true; back at 40000
        // gives exactly 30000, so false.
        long timeInterval = 60000L;
        String env = "debug";
        if ("debug".equals(env)) {
            timeInterval = 30000L;
        }
        return sAppState == STATE_BACK_TO_FRONT && backToFrontTime - frontToBackTime > timeInterval;
    }
}
