package com.mivaro.dl.ebuy.dynamicload;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

/**
 * Plugins base service: a plugin's service reaches the host's SDK services through it, as
 * SuningDLBaseActivity does for activities.
 */
public class SuningDLBaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The host's device-info service, from the application this service runs in, or the process's
     * application when the service is not attached.
     */
    public DeviceInfoService getDeviceInfoService() {
        Application application = getApplication();
        SNApplication host = application instanceof SNApplication ? (SNApplication) application
                : BaseApplication.getInstance();
        return host == null ? null : host.getDeviceInfoService();
    }
}
