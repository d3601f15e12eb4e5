package com.mivaro.service.ebuy.service.statistics.custom;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Custom interface log: records which business module called which interface (a network task)
 * to the statistics log.
 */
public class CustomLogManager {

    private static CustomLogManager instance;

    public static synchronized CustomLogManager get(Context context) {
        if (instance == null) {
            instance = new CustomLogManager();
        }
        return instance;
    }

    public void collect(SuningNetTask task, String moduleName, String interfaceDesc) {
        SuningLog.i("CustomLogManager", moduleName + " | " + interfaceDesc + " | " + task.getUrl()
                + (task.isCanceled() ? " (canceled)" : ""));
    }
}
