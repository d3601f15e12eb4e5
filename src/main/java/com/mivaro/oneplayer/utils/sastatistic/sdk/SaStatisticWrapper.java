package com.mivaro.oneplayer.utils.sastatistic.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Sender of the player's statistics events to the statistics collector.
 */
public interface SaStatisticWrapper {

    void setCustomEvent(String eventName, String key, Map map);

    void setTypeParams(Context context, int dataType, String name, Map<String, String> map, Map<String, String> extMap);
}
