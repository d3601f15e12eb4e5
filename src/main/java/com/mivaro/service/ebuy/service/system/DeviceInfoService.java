/*
 * Keeps the application context from onApplicationCreate and fills versionName and channelID from
 * the package manager; the screen getters read display metrics at each call, from the stored
 * context or from one passed in.
 */
package com.mivaro.service.ebuy.service.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * Device and package facts read once at start: screen size, version name and the channel id
 * (meta-data "CHANNEL" of the manifest's application, empty when absent).
 */
public class DeviceInfoService extends SuningService {

    public String versionName = "";
    public String channelID = "";
    /**
     * This is null until onApplicationCreate runs, so the no-argument screen getters need the
     * service created first.
     */
    private Context context;

    @Override
    public void onApplicationCreate(SNApplication application) {
        context = application.getApplication();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // A package without a version name keeps "".
            if (info.versionName != null) {
                versionName = info.versionName;
            }
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("CHANNEL") != null) {
                // String.valueOf turns a non-string meta-data value into text; an integer 1001,
                // for example, becomes "1001".
                channelID = String.valueOf(appInfo.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is reset to "" and channelID keeps whatever
            // value it already had.
            versionName = "";
        }
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Reads the given context's resources instead of the stored application context's.
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
