package com.mivaro.oneplayer.control.bridge;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;

import java.util.ArrayList;

/**
 * The player SDK's process-wide entry: the app calls init once (app id, its version, the setting
 * ids to fetch) before it builds a PlayerSDKBridge; a bridge built before that gets no control.
 */
public class PlayerSDK {
    /**
     * The application context, set by init.
     */
    public static Context appContext;

    private static final PlayerSDK INSTANCE = new PlayerSDK();

    private boolean init;

    public static PlayerSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId, String version, ArrayList<String> sidList) {
        appContext = context.getApplicationContext();
        GlobalConfig.init(appId, version, sidList);
        SettingConfig.loadSettings(appContext);
        init = true;
    }

    public boolean isInit() {
        return init;
    }
}
