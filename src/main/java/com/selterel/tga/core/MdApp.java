package com.selterel.tga.core;

import android.content.ComponentName;
import android.content.res.Configuration;

/**
 * A module host: the Application (MdApplication) or a helper driven by one (MdAppImpl).
 */
public interface MdApp {

    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * The service that serves this process's router to the host, or null.
     */
    ComponentName getLocalRouter();

    /**
     * Whether the process of this name is the router host.
     */
    boolean isHost(String name);
}
