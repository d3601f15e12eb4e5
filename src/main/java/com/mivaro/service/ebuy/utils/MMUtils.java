package com.mivaro.service.ebuy.utils;

import android.app.Application;
import android.content.Context;

import com.mivaro.mmds.Collector;

/**
 * The device risk data (MMDS) that login and registration requests carry, for a scene.
 */
public class MMUtils {

    public static String getMMParam(Context context, Collector.SCENE scene) {
        Context application = context.getApplicationContext();
        if (application instanceof Application) {
            return Collector.getInstance().getMMDS((Application) application, scene);
        }
        return Collector.getInstance().getMMDS(scene);
    }
}
