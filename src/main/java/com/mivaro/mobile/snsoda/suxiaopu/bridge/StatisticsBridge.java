/*
 * Passes analytics events from the shared module interface on to StatisticsProcessor, one static
 * call for each method. Click events become custom events with the id "comclick". Page resume and
 * pause calls fill the processor's other string arguments with empty strings. Search events are
 * flattened from a map into eight positional strings. Apart from the PatchProxy hook, the class
 * keeps no state.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;
import com.mivaro.sastatistics.StatisticsProcessor;

import java.util.Map;

public class StatisticsBridge implements StatisticsInterface {
    /**
     * PatchProxy hook checked by every method; when a check reports isSupported, the method
     * returns early, and getOrEmpty returns the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setSPMClick(Context context, Map<String, String> parameter) {
        if (PatchProxy.proxy(new Object[]{context, parameter}, this, changeQuickRedirect, false, 24918, new Class[]{Context.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes through this class's setCustomEvent instead of calling the processor directly, so
        // click events also pass that method's PatchProxy check before reaching
        // StatisticsProcessor.setCustomEvent.
        setCustomEvent(context, "comclick", parameter);
    }

    @Override
    public void setPlayInfo(Context context, Map<String, String> eventParams, Map<String, String> extraParams) {
        if (PatchProxy.proxy(new Object[]{context, eventParams, extraParams}, this, changeQuickRedirect, false, 24919, new Class[]{Context.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsProcessor.setPlay(eventParams, extraParams);
    }

    @Override
    public void setPlayingInfo(Context context, Map<String, String> eventParams, Map<String, String> extraParams) {
        if (PatchProxy.proxy(new Object[]{context, eventParams, extraParams}, this, changeQuickRedirect, false, 24920, new Class[]{Context.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsProcessor.setPlaying(eventParams, extraParams);
    }

    @Override
    public void setCustomEvent(Context context, String eventId, Map<String, String> specials) {
        if (PatchProxy.proxy(new Object[]{context, eventId, specials}, this, changeQuickRedirect, false, 24921, new Class[]{Context.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsProcessor.setCustomEvent(eventId, specials);
    }

    @Override
    public void onResume(Context context, String pgSpecial, Map<String, String> dynamicParams) {
        if (PatchProxy.proxy(new Object[]{context, pgSpecial, dynamicParams}, this, changeQuickRedirect, false, 24922, new Class[]{Context.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // context is passed along, the second argument is always an empty string, and pgSpecial
        // fills the third.
        StatisticsProcessor.onResume(context, "", pgSpecial, dynamicParams);
    }

    @Override
    public void onPause(Context context, String pageName, Map<String, String> dynamicParams) {
        if (PatchProxy.proxy(new Object[]{context, pageName, dynamicParams}, this, changeQuickRedirect, false, 24923, new Class[]{Context.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only pageName and dynamicParams carry the caller's data; every other string slot gets an
        // empty string.
        StatisticsProcessor.onPause(context, "", "",
                pageName, "", dynamicParams);
    }

    @Override
    public void setSearchInfo(Context context, Map<String, String> eventParams, Map<String, String> extraParams) {
        if (PatchProxy.proxy(new Object[]{context, eventParams, extraParams}, this, changeQuickRedirect, false, 24924, new Class[]{Context.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Absent keys become "", so a map holding only keyWord=tv gives "tv" followed by seven
        // empty strings; keys are case-sensitive, and "keyWord", "zskeyWord" and "tgkeyword"
        // differ in capitalisation.
        String keyword = getOrEmpty(eventParams, "keyWord");
        String result = getOrEmpty(eventParams, "result");
        String searchType = getOrEmpty(eventParams, "searchType");
        String zsSearchType = getOrEmpty(eventParams, "zsSearchType");
        String zskeyWord = getOrEmpty(eventParams, "zskeyWord");
        String tgsearchType = getOrEmpty(eventParams, "tgsearchType");
        String tgkeyword = getOrEmpty(eventParams, "tgkeyword");
        String testNumber = getOrEmpty(eventParams, "testNumber");
        // All eight arguments are plain strings in a fixed position, so swapping two of them would
        // still compile but would send values to the wrong fields.
        StatisticsProcessor.setSearch(
                keyword,
                result,
                searchType,
                zsSearchType,
                zskeyWord,
                tgsearchType,
                tgkeyword,
                testNumber);
    }

    private String getOrEmpty(Map<String, String> map, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map, key}, this, changeQuickRedirect, false, 24925, new Class[]{Map.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // containsKey is checked instead of testing get for null, so a key mapped to null returns
        // null rather than ""; a null map throws NullPointerException.
        return map.containsKey(key) ? map.get(key) : "";
    }
}
