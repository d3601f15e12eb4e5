package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.snsoda.base.initial.InitialService;

/**
 * Runs the start-up work (InitialService: city data, remote switches, device info) again, e.g.
 * after a login.
 */
public class StartupHelper {

    public static void start(Context context) {
        context.startService(new Intent(context, InitialService.class));
    }
}
