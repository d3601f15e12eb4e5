package com.mivaro.service.ebuy.service.base;

import com.mivaro.service.ebuy.SNApplication;

/**
 * A process-wide service created by the application and told about its lifecycle.
 */
public abstract class SuningService {

    /**
     * Called once after the application creates the service.
     */
    public void onApplicationCreate(SNApplication application) {
    }

    /**
     * Called when the user leaves the app (exitApp); the process keeps running.
     */
    public void onApplicationExit(SNApplication application) {
    }

    /**
     * Called right before the process ends (exit).
     */
    public void onApplicationDestroy(SNApplication application) {
    }
}
