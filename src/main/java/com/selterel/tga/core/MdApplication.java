/*
 * Serves as an Application base class that passes its own lifecycle callbacks on to registered
 * BaseApplicationLogic modules. Each callback first calls the framework super method. Unless
 * shouldLifecycler is false, it then notifies every module in sorted order. onCreateApp publishes
 * this instance statically and sets up DataManager, MdRouter and empty registries. It then runs
 * the subclass's initializeLogic registrations, sorts the modules, gives each the Application and
 * calls their onCreate.
 */
package com.selterel.tga.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.selterel.tga.data.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class MdApplication extends Application implements MdApp {

    private final static String TAG = "MdApplication";

    /**
     * Filled by registerApplicationLogic in call order, then sorted in place by instantiateLogic.
     */
    private ArrayList<LogicWrapper> mLogicList;

    /**
     * Maps a module's simple class name to its wrapper to reject repeated registrations of one
     * class.
     */
    private Map<String, LogicWrapper> registerLogicMap;

    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs even when module handling is switched off.
        if (!shouldLifecycler()) return;
        onCreateApp();
    }

    public void onCreateApp() {
        // Set here rather than in a constructor, so getApplication returns null until onCreateApp
        // has run.
        sInstance = this;
        init();
        // Must follow init, because registerApplicationLogic adds nothing while registerLogicMap
        // is still null.
        initializeLogic();
        instantiateLogic();

        if (mLogicList != null && mLogicList.size() > 0) {
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().onCreate();
                }
            }
        }
    }


    private void init() {
        DataManager.init(this);
        // This application passes itself as the MdApp, so MdRouter.init consults this class's
        // isHost.
        MdRouter.init(this, this);
        mLogicList = new ArrayList<>();
        registerLogicMap = new HashMap<>();
    }

    /**
     * 注册Logic
     *
     * @param priority     级别
     * @param mApplication mApplication
     * @return false
     */
    protected boolean registerApplicationLogic(int priority, @NonNull BaseApplicationLogic mApplication) {
        LogicWrapper logicWrapper;
        if (registerLogicMap != null) {
            // If a module with this simple class name is already registered, the new instance and
            // its priority are dropped.
            logicWrapper = registerLogicMap.get(mApplication.getClass().getSimpleName());
            if (logicWrapper == null) {
                logicWrapper = new LogicWrapper(mApplication, priority);
                registerLogicMap.put(mApplication.getClass().getSimpleName(), logicWrapper);
                mLogicList.add(logicWrapper);
            }
        }
        // Returns false even after a successful registration.
        return false;
    }

    private void instantiateLogic() {
        if (mLogicList != null && mLogicList.size() > 0) {
            // After this sort, the list order is the order of onCreate and of every later
            // forwarded callback.
            Collections.sort(mLogicList);
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().setApplication(this);
                }
            }
        }
    }

    /**
     * 注册相关ApplicationLogic模块
     */
    protected abstract void initializeLogic();

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (!shouldLifecycler()) return;
        // The lists stay null if onCreateApp was skipped, and then no module is notified.
        if (mLogicList != null && mLogicList.size() > 0) {
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().onTerminate();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!shouldLifecycler()) return;
        if (mLogicList != null && mLogicList.size() > 0) {
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().onLowMemory();
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (!shouldLifecycler()) return;
        if (mLogicList != null && mLogicList.size() > 0) {
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().onTrimMemory(level);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldLifecycler()) return;
        if (mLogicList != null && mLogicList.size() > 0) {
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().onConfigurationChanged(newConfig);
                }
            }
        }
    }

    private static Application sInstance;

    public static Application getApplication() {
        return sInstance;
    }

    @Override
    public ComponentName getLocalRouter() {
        return null;
    }

    @Override
    public boolean isHost(String name) {
        // Returns true for any name, which makes MdRouter.init treat this process as the host.
        return true;
    }


    public boolean shouldLifecycler() {
        return true;
    }
}
