/*
 * Application logic for the data-report module. On creation it registers a DataReportProvider with
 * the router under "sn_report", the provider name that LogUploadHelper routes to. initStatistics
 * is a separate static entry point that configures and starts the Cloudytrace statistics processor
 * whose static methods the actions call.
 */
package com.mivaro.center.datareport;

import android.app.Application;

import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

public class DataReportApplication extends BaseApplicationLogic {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        // If PatchProxy reports the call as supported, a replacement has already handled it and
        // the body is skipped; the same guard pattern recurs throughout these files.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        MdRouter.instance().registerProvider("sn_report", new DataReportProvider());
    }

    public static void initStatistics(Application context, boolean isDebug) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 78, new Class[]{Application.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CloudytraceStatisticsProcessor
                .setAppKey("YOUR_CLOUDYTRACE_APP_KEY")
                .enableDebug(isDebug)
                .start(context.getApplicationContext());
    }
}
