package com.mivaro.oneplayer.commonutils.snstatistics.dac;

import android.os.Bundle;

import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.Map;

/**
 * Sends the dac reports (play end and online play) to the dac collector as GET requests on a
 * pool thread: type "vod" for play end, "online" for online play.
 */
public class SNDacManager {
    /** The dac collector; the app's environment setting points it elsewhere. */
    public static String dacUrl = "https://dac.player.example/1.html";

    public static void sendDac(SNDacParams params) {
        send("vod", params.toMap());
    }

    public static void sendDacOnline(SNDacOnlineParams params) {
        send("online", params.toMap());
    }

    private static void send(String type, Map<String, String> values) {
        final Bundle bundle = new Bundle();
        bundle.putString("type", type);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                BaseLocalModel model = HttpUtils.httpGets(dacUrl, bundle);
                if (model.getErrorCode() != 200) {
                    LogUtils.error("SNDac send failed: " + model.getErrorCode());
                }
            }
        });
    }
}
