/*
 * Acts as the single entry point of the SDK. initialize sets up logging, native library loading,
 * the URL environment, optional Glide, OkHttp, a default React Native host and the exception
 * handler. It also registers activity lifecycle callbacks that keep a list of SMP activities, with
 * the most recently created or resumed one last. Most getters read state that initialize stores,
 * so initialize must run before they are called. getReactNativeHost uses that list to choose a
 * host. setBackToNativeData and getBackToNativeData pass one map across exactly once.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.soloader.SoLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.config.GlideConfig;
import com.mivaro.mobile.mp.config.OkHttpConfig;
import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.TestLog;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SMPManager}作为SDK主要入口类。<br>
 *
 * 需要先调用{@link #initialize(Application, SMPConfig)}或{@link #initialize(Application, SMPConfig, Callback)} 方法初始化SMP
 */
public final class SMPManager {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever such a call reports
     * isSupported, the method returns at once, with the patch result if it has one, and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "SMPManager";

    /**
     * Volatile so that, with the double-checked locking in getInstance, another thread never sees
     * a partly constructed instance.
     */
    private static volatile SMPManager instance;
    private Application mApplication;
    private SMPConfig mConfig;
    private SMPExceptionHandler mExceptionHandler;

    /**
     * Ordered so that the last element is the SMP activity created or resumed most recently; the
     * lifecycle callbacks keep it that way, and it stays null until initialize runs.
     */
    private List<PreLoadReactActivity> mActivities;

    /**
     * Fallback capture strategy, built on the first request that finds none in the config and then
     * reused.
     */
    private CaptureStrategy mCaptureStrategy;
    /** The host used while no SMP activity has one of its own (no bundle path: the bundle asset). */
    private ReactNativeHost mReactNativeHost;
    /**
     * Held until getBackToNativeData reads it, which clears it.
     */
    private ReadableMap backToNativeData;

    private SMPManager() {
    }

    public static SMPManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7451, new Class[0], SMPManager.class);
        if (result.isSupported) {
            return (SMPManager) result.result;
        }
        // The first check skips the lock once the instance exists; the second check stops two
        // threads that both passed the first from each creating one.
        if (instance == null) {
            synchronized (SMPManager.class) {
                if (instance == null) {
                    instance = new SMPManager();
                }
            }
        }
        return instance;
    }

    public void initialize(Application application, SMPConfig config) {
        if (PatchProxy.proxy(new Object[]{application, config}, this, changeQuickRedirect, false, 7452, new Class[]{Application.class, SMPConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        initialize(application, config, null);
    }

    public void initialize(Application application, SMPConfig config, Callback callback) {
        if (PatchProxy.proxy(new Object[]{application, config, callback}, this, changeQuickRedirect, false, 7453, new Class[]{Application.class, SMPConfig.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set before the already-initialized check, so a repeated call still updates the logging
        // flag.
        SMPLog.logEnabled = config.logEnable();

        if (isInitialized()) {
            SMPLog.i(TAG, "SMP has already been initialized!");
            return;
        }

        TestLog.appStart();

        // Prepares native library loading before the default React Native host is created below.
        SoLoader.init(application, false);

        this.mApplication = application;
        // A null bundle path makes this host load the bundle asset rather than a file.
        this.mReactNativeHost = new SMPNativeHost(application, null);
        // From this assignment on, isInitialized returns true.
        this.mConfig = config;
        SMPUrl.initEnvironment(config.getEnvironment());
        if (config.isInitializeGlide()) {
            GlideConfig.config(application);
        }
        OkHttpConfig.config(config);

        this.mExceptionHandler = new SMPExceptionHandler(application);

        // Created before the callbacks are registered, because the callbacks write to it.
        mActivities = new ArrayList<>();

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 7460, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removing and then adding moves the activity to the end without duplicates; for
                // example, if A is recreated while the list is [A, B], the list becomes [B, A].
                if (activity instanceof SMPActivity) {
                    mActivities.remove(activity);
                    mActivities.add((SMPActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 7461, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A resumed activity that is not already last is moved to the end; for example,
                // resuming A in [A, B] gives [B, A], while resuming B leaves the list unchanged.
                if (activity instanceof SMPActivity) {
                    // With an empty list, indexOf gives -1, which equals size() - 1, so the empty
                    // case is checked on its own to still add an untracked resumed activity.
                    if (mActivities.isEmpty() || mActivities.indexOf(activity) != mActivities.size() - 1) {
                        mActivities.remove(activity);
                        mActivities.add((SMPActivity) activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 7462, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (activity instanceof SMPActivity) {
                    // Dropped so that getSMPActivity never returns a destroyed activity.
                    mActivities.remove(activity);
                }
            }
        });

        // Runs synchronously with no arguments, and only on the call that actually initializes; an
        // early return for a repeated call skips it.
        if (callback != null) {
            callback.invoke();
        }
    }

    public boolean isInitialized() {
        // Depends on mConfig, which is set only by initialize and never cleared.
        return mConfig != null;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 应用包名
     */
    public String getAppPackageName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7454, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Needs initialize first, since getApplication is null until then.
        return getApplication().getPackageName();
    }

    public SMPConfig getConfig() {
        return mConfig;
    }

    /**
     * 获取拍摄或上传图片授权参数
     */
    public CaptureStrategy getCaptureStrategy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7455, new Class[0], CaptureStrategy.class);
        if (result.isSupported) {
            return (CaptureStrategy) result.result;
        }
        // Tried in this order: the config's strategy, then the cached one, then a new one whose
        // authority is the package name plus ".smp.fileprovider", for example
        // "com.example.app.smp.fileprovider".
        CaptureStrategy strategy = getConfig().getCaptureStrategy();
        if (strategy != null) {
            return strategy;
        }
        if (mCaptureStrategy != null) {
            return mCaptureStrategy;
        }
        mCaptureStrategy = new CaptureStrategy(true, getAppPackageName() + ".smp.fileprovider");
        return mCaptureStrategy;
    }

    /**
     * 获取SDK异常处理类，可处理{@link com.facebook.react.bridge.NativeModule}异常
     */
    public SMPExceptionHandler getExceptionHandler() {
        return mExceptionHandler;
    }

    public StatisticsInterface getStatisticsInterface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7456, new Class[0], StatisticsInterface.class);
        if (result.isSupported) {
            return (StatisticsInterface) result.result;
        }
        // Reads the config directly, so initialize must have run.
        return mConfig.getStatisticsInterface();
    }

    public ReactNativeHost getReactNativeHost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7457, new Class[0], ReactNativeHost.class);
        if (result.isSupported) {
            return (ReactNativeHost) result.result;
        }
        // Prefers the host of the most recent SMP activity. Otherwise the one host with no bundle
        // path (it loads from the bundle asset), so its view managers stay the same between calls.
        PreLoadReactActivity activity = getSMPActivity();
        ReactNativeHost host = activity != null ? activity.getReactNativeHost() : null;
        if (host == null) {
            host = mReactNativeHost;
        }
        return host;
    }

    public PreLoadReactActivity getSMPActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7458, new Class[0], PreLoadReactActivity.class);
        if (result.isSupported) {
            return (PreLoadReactActivity) result.result;
        }
        // Null before initialize and after every tracked activity has been destroyed.
        if (mActivities == null || mActivities.isEmpty()) {
            return null;
        }
        // The last entry is the most recently created or resumed SMP activity.
        return mActivities.get(mActivities.size() - 1);
    }

    public void setBackToNativeData(ReadableMap data) {
        // Replaces any earlier data that was not yet read.
        backToNativeData = data;
    }

    public WritableMap getBackToNativeData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7459, new Class[0], WritableMap.class);
        if (result.isSupported) {
            return (WritableMap) result.result;
        }
        // Copies the stored map into a new WritableMap and then clears it, so a second call
        // returns null; it also returns null when nothing was set.
        WritableMap writableMap = null;
        if (backToNativeData != null) {
            writableMap = Arguments.createMap();
            writableMap.merge(backToNativeData);
        }
        backToNativeData = null;
        return writableMap;
    }
}
