/*
 * Drives lifecycle handling for a wrapped Application by passing its callbacks on to registered
 * BaseApplicationLogic modules. onCreateApp first sets up DataManager, MdRouter and empty
 * registries. It then lets the subclass register modules in initializeLogic, sorts them, gives
 * each the Application and calls their onCreate. Later callbacks reach the modules in that same
 * sorted order. Each callback does nothing when shouldLifecycler is false.
 */
package com.selterel.tga.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.selterel.tga.data.DataManager;
import com.selterel.tga.lifecycle.AppActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class MdAppImpl implements MdApp {

    private final static String TAG = "MdAppImpl";

    /**
     * Holds modules in registration order until instantiateLogic sorts it in place.
     */
    private ArrayList<LogicWrapper> mLogicList;

    /**
     * Keyed by a module's simple class name, so a second module of the same class is ignored.
     */
    private Map<String, LogicWrapper> registerLogicMap;

    /**
     * The Application is stored statically before any lifecycle call so that init and
     * instantiateLogic can use it, and each constructed instance registers the shared activity
     * callbacks.
     */
    public MdAppImpl(Application application) {
        sInstance = application;
        sInstance.registerActivityLifecycleCallbacks(AppActivityLifecycleCallbacks.getInstance());
    }


    private static Application sInstance;

    @Override
    @CallSuper
    public void onCreate(){
        if(!shouldLifecycler()) return;
        onCreateApp();
    }

    /**
     * Order matters: init must come before initializeLogic, because registerApplicationLogic adds
     * nothing while registerLogicMap is null. The sort must also finish before the onCreate loop.
     */
    public void onCreateApp() {
        init();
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
        DataManager.init(sInstance);
        MdRouter.init(sInstance, this);
        // A repeated onCreateApp replaces both registries, dropping modules registered earlier.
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
        // Duplicates are matched by getSimpleName, so classes sharing a simple name in different
        // packages count as one and only the first is kept.
        LogicWrapper logicWrapper;
        if (registerLogicMap != null) {
            logicWrapper = registerLogicMap.get(mApplication.getClass().getSimpleName());
            if (logicWrapper == null) {
                logicWrapper = new LogicWrapper(mApplication, priority);
                registerLogicMap.put(mApplication.getClass().getSimpleName(), logicWrapper);
                mLogicList.add(logicWrapper);
            }
        }
        // Returns false whether or not the module was added.
        return false;
    }

    private void instantiateLogic() {
        if (mLogicList != null && mLogicList.size() > 0) {
            // Uses LogicWrapper's natural ordering, and every later forwarded callback follows it.
            Collections.sort(mLogicList);
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().setApplication(sInstance);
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
        if(!shouldLifecycler()) return;
        // The list stays null if onCreateApp never ran, so no module is notified.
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
        if(!shouldLifecycler()) return;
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
        if(!shouldLifecycler()) return;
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
        if(!shouldLifecycler()) return;
        if (mLogicList != null && mLogicList.size() > 0) {
            for (LogicWrapper logicWrapper : mLogicList) {
                if (logicWrapper != null && logicWrapper.instance() != null) {
                    logicWrapper.instance().onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public ComponentName getLocalRouter() {
        return null;
    }

    @Override
    public boolean isHost(String name) {
        return true;
    }

    /**
     * Returning false suppresses onCreateApp and every forwarded module callback.
     */
    public boolean shouldLifecycler() {
        return true;
    }
}
