/*
 * Sends each statistics event as one Bundle, which it posts through HttpUtils.httpPost to
 * collectUrl on a ThreadPool thread. Both event kinds go through the shared WRAPPER. The wrapper
 * first sets its fixed fields, then flattens the maps into the bundle with putAll, then calls
 * send. collectUrl is read when the pool task runs, not when the event is built. Any response code
 * other than 200 is only logged.
 */
package com.mivaro.oneplayer.utils.sastatistic;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.sastatistic.sdk.SaStatisticWrapper;

import java.util.Map;

/**
 * Gives the statistics sender: each event is posted as a form to the collector URL on a pool
 * thread, with its type (or event name) and values; extension values go under "ext_" + key.
 */
public class SaStatisticHelper {
    /** The statistics collector; the app's environment setting points it elsewhere. */
    public static String collectUrl = "https://sa.collect.example/oneplayer";

    private static final SaStatisticWrapper WRAPPER = new SaStatisticWrapper() {
        @Override
        public void setCustomEvent(String eventName, String key, Map map) {
            Bundle bundle = new Bundle();
            bundle.putString("event", eventName);
            bundle.putString("key", key);
            // Map entries are put after the fixed fields, so an entry keyed "event" or "key"
            // replaces that field's value.
            putAll(bundle, "", map);
            send(bundle);
        }

        @Override
        public void setTypeParams(Context context, int dataType, String name, Map<String, String> map, Map<String, String> extMap) {
            Bundle bundle = new Bundle();
            bundle.putString("type", String.valueOf(dataType));
            bundle.putString("name", name);
            putAll(bundle, "", map);
            // Extension entries get the "ext_" prefix, so {"id":"7"} becomes ext_id=7 and cannot
            // overwrite an "id" from the main map.
            putAll(bundle, "ext_", extMap);
            send(bundle);
        }
    };

    public static SaStatisticWrapper getSaStatisticWrapper() {
        return WRAPPER;
    }

    private static void putAll(Bundle bundle, String prefix, Map map) {
        // A null map adds nothing. Null values are sent as empty strings and other values as their
        // String.valueOf text.
        if (map == null) {
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            bundle.putString(prefix + e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
    }

    private static void send(final Bundle bundle) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                BaseLocalModel model = HttpUtils.httpPost(collectUrl, bundle);
                // Only the code is checked: a failed post is logged here and dropped, with no
                // retry in this class.
                if (model.getErrorCode() != 200) {
                    LogUtils.error("SaStatistic send failed: " + model.getErrorCode());
                }
            }
        });
    }
}
