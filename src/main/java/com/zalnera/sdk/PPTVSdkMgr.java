package com.zalnera.sdk;

import android.content.Context;
import android.net.Uri;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.sdk.base.utils.ParseUtil;

import java.util.ArrayList;

/**
 * Starts the player SDK for an app: reads the init string ("key=value&..." with appid, appver,
 * sdktype, optional sid list and engine ports), sets the player's global config and starts the
 * player settings loop.
 */
public class PPTVSdkMgr {
    private static final PPTVSdkMgr INSTANCE = new PPTVSdkMgr();

    public static PPTVSdkMgr getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appConfig, String initParams, String userInfo, String logPath) {
        Uri params = Uri.parse("sdk://init?" + (initParams == null ? "" : initParams));
        ArrayList<String> sids = new ArrayList<String>();
        String sid = params.getQueryParameter("sid");
        if (sid != null) {
            for (String s : sid.split(",")) {
                sids.add(s.trim());
            }
        }
        GlobalConfig.init(params.getQueryParameter("appid"), params.getQueryParameter("appver"), sids);
        for (String name : params.getQueryParameterNames()) {
            if (name.endsWith("port")) {
                MediaSDK.setPort(name.substring(0, name.length() - 4), ParseUtil.parseInt(params.getQueryParameter(name)));
            }
        }
        LogUtils.debug("PPTVSdkMgr init sdktype=" + params.getQueryParameter("sdktype") + ", log=" + logPath);
        SettingConfig.loadSettings(context.getApplicationContext());
    }
}
