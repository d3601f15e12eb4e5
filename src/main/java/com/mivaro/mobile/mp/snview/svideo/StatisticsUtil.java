/*
 * Builds two string maps for a playback statistics event and passes them to the statistics
 * interface held by SMPManager. The event type picks both the t value written into the page map
 * and which of setPlayInfo or setPlayingInfo receives the maps.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 视频播放过程中统计信息进行上报.
 *
 */

public class StatisticsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 视频播放过程中统计信息进行上报,eventType=1时t=14表示视频开始播放上报;
     * eventType=2时t=15表示视频正在播放上报;
     *
     * @param pageInfo    页面信息
     * @param goodInfoMap 埋点信息
     * @param extraMap    额外信息
     * @param eventType   事件类型
     */
    public static void uploadPalyerInfo(Activity activity, Map<String, String> pageInfo, Map<String, String> goodInfoMap, Map<String, String> extraMap, int eventType) {
        if (PatchProxy.proxy(new Object[]{activity, pageInfo, goodInfoMap, extraMap, new Integer(eventType)}, null,
                changeQuickRedirect, true, 10301, new Class[]{Activity.class, Map.class, Map.class, Map.class, int.class}, void.class).isSupported) {
            return;
        }

        // Example: eventType 1 gives t 0 and type 14, and eventType 2 gives t 1 and type 15; any
        // other value leaves type empty and later sends nothing.
        int t = eventType - 1;
        String type = "";
        if (t == 0) {
            type = "14";
        } else if (1 == t) {
            type = "15";
        }
        Map<String, String> mapStatisticPgMInfo = new HashMap<>();

        // 将业务层传入数据加入埋点中
        if (pageInfo != null && pageInfo.size() > 0) {
            mapStatisticPgMInfo.putAll(pageInfo);
        }

        // Written after the page entries, so it overrides any t key the caller passed in pageInfo.
        mapStatisticPgMInfo.put("t", type);

        Map<String, String> mapStatisticsMInfo = new HashMap();
        if (goodInfoMap != null && goodInfoMap.size() > 0) {
            mapStatisticsMInfo.putAll(goodInfoMap);
        }

        // 用业务层传入的Pgid给pgid赋值
        if (pageInfo != null) {
            // Copies the caller's Pgid under the lowercase key pgid; when pageInfo has no Pgid,
            // the stored value is null.
            mapStatisticsMInfo.put("pgid", pageInfo.get("Pgid"));
        }

        if (extraMap != null) {
            // Applied last, so on equal keys the extra entries override both the goods entries and
            // pgid.
            mapStatisticsMInfo.putAll(extraMap);
        }

        StatisticsInterface statisticsInterface = SMPManager.getInstance().getStatisticsInterface();
        // With no interface registered, the maps are built and dropped without any report.
        if (statisticsInterface != null) {
            if (t == 0) { // 用户观看视频
                statisticsInterface.setPlayInfo(activity, mapStatisticPgMInfo, mapStatisticsMInfo);
            } else if (1 == t) { // 正在观看视频
                statisticsInterface.setPlayingInfo(activity, mapStatisticPgMInfo, mapStatisticsMInfo);
            }
        }
    }
}
