package com.mivaro.mobile.mp.snmodule.statistics;

import android.content.Context;

import java.util.Map;

/**
 * 宿主提供的统计能力
 */
public interface StatisticsInterface {

    void setSPMClick(Context context, Map<String, String> parameter);

    void setPlayInfo(Context context, Map<String, String> eventParams, Map<String, String> extraParams);

    void setPlayingInfo(Context context, Map<String, String> eventParams, Map<String, String> extraParams);

    void setCustomEvent(Context context, String eventId, Map<String, String> specials);

    void onResume(Context context, String pageName, Map<String, String> dynamicParams);

    void onPause(Context context, String pageName, Map<String, String> dynamicParams);

    void setSearchInfo(Context context, Map<String, String> eventParams, Map<String, String> extraParams);
}
