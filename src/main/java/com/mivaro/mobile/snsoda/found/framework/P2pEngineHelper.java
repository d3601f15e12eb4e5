/*
 * Starts the playback SDK's engine at most once per process, guarded by a synchronized static
 * flag, and gives it a logs folder under the app's cache directory.
 */
package com.mivaro.mobile.snsoda.found.framework;

import android.content.Context;

import com.zalnera.sdk.PPTVSdkMgr;

import java.io.File;

/**
 * 启动播放SDK的本地媒体引擎(P2P), 进程内只启动一次; 引擎端口之后由 MediaSDK.getPort 读取
 */
public class P2pEngineHelper {

    private static boolean started;

    public static synchronized void startEngine(Context context, String appConfig, String initParams) {
        // A null context returns without setting started, so a later call can still start the
        // engine.
        if (started || context == null) {
            return;
        }
        File logDir = new File(context.getCacheDir(), "logs");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        PPTVSdkMgr.getInstance().init(context, appConfig, initParams, null, logDir.getPath());
        started = true;
    }
}
