package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.statistics.util.DeviceIdUploader;

public final class DeviceInfoUploadTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final StatisticsService service;

    DeviceInfoUploadTask(final StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41181, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes the base data unencrypted, unlike the data uploads. Also passes the
        // saved deviceID, or an empty string when none is stored.
        DeviceIdUploader.upload(this.service.getBaseData(), this.service.context, this.service.getSendParams(), this.service.savedDataStore.getString("deviceID", ""));
    }
}
