/*
 * Tracks playback through an ordered list of VAST ads, each of which may carry a nested ad that
 * stands in when it cannot play. currentIndex and isNestedAd together select the ad now playing:
 * moveToNextAd advances them, and getCurrentAd and most getters read through that pair. nextIndex
 * is a separate preload cursor, which getNextPreloadAd keeps ahead of currentIndex and getFirstAd
 * resets to the start. canPlay decides playability from the media URL, the play mode and the
 * network. It reports a play failure to AdStatsManager when it rejects an ad because of its play
 * mode.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VastAdInfoHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The preload cursor starts at -1, so the first getNextPreloadAd looks at index 0.
     */
    private int nextIndex;

    private Context context;
    private ArrayList<VastAdInfo> adInfos;
    /**
     * Holds -1 before the first moveToNextAd and reaches adInfos.size() once every ad has been
     * tried. From then on, getCurrentAd returns null.
     */
    private int currentIndex;

    /**
     * Keyed by each ad's getAdUrl; a later ad with the same key replaces an earlier one.
     */
    private Map<String, VastAdInfo> adInfoMap;
    /**
     * True when the nested ad of the item at currentIndex is the one playing, or the one just
     * tried.
     */
    private boolean isNestedAd;

    public VastAdInfoHelper(ArrayList<VastAdInfo> adInfoList, Context context) {
        adInfoMap = new HashMap<>();
        currentIndex = -1;
        nextIndex = -1;
        isNestedAd = false;
        this.context = context == null ? null : context.getApplicationContext();
        // After this, the shown code never leaves adInfos null. Each item must be non-null,
        // because getAdUrl is called on it.
        if (adInfoList == null) {  //保证列表不为空
            adInfoList = new ArrayList<>();
        }
        this.adInfos = adInfoList;
        for (VastAdInfo item : adInfoList) {
            adInfoMap.put(item.getAdUrl(), item);
        }
    }

    public int getAdCount() {
        // If a runtime patch is installed and supports the call, its result is returned instead of
        // running the body. Most methods here open with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34438, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (adInfos == null) {
            return 0;
        } else {
            return adInfos.size();
        }
    }

    public boolean isLastAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34439, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With an empty list this is true before any ad is chosen, since both sides are -1. It
        // compares only the outer index, so it is also true while the last item's nested ad plays.
        return currentIndex == getAdCount() - 1;
    }

    /**
     * 播放时获取下一个可用广告
     */
    public VastAdInfo moveToNextAd(boolean preloadNestedAdFirst) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(preloadNestedAdFirst ? (byte) 1 : (byte) 0)},
            this, changeQuickRedirect, false, 34440, new Class[]{Boolean.TYPE}, VastAdInfo.class);
        if (result.isSupported) {
            return (VastAdInfo) result.result;
        }

        if (adInfos == null) {
            return null;
        }
        // With this flag false, a nested ad is tried only in the loop below, when its outer ad
        // cannot play.
        if (preloadNestedAdFirst) {

            //优先取当前广告的嵌套广告进行播放
            if (!isNestedAd && currentIndex < adInfos.size() && currentIndex >= 0) {
                // The nested ad gets one try per outer ad. The flag is set before canPlay, so if
                // the nested ad fails, the next call skips this branch. For example, with [A with
                // nested A2, B] and all playable, three calls return A, then A2, then B.
                isNestedAd = true;

                VastAdInfo item = adInfos.get(currentIndex);
                if (item != null) {
                    VastAdInfo nextAd = item.getNextAd();
                    if (canPlay(nextAd)) {
                        return nextAd;
                    }
                }
            }
        }

        // 第一次 or 最近的一次嵌套广告失败了，则取下一个外部广告URL
        ++currentIndex;
        while (currentIndex < adInfos.size()) {
            isNestedAd = false;

            VastAdInfo adInfo = adInfos.get(currentIndex);
            if (canPlay(adInfo)) {
                return adInfo;
            }

            //自身不可播时尝试其嵌套广告
            VastAdInfo nextAd = adInfo.getNextAd();
            // Set before the check so that getCurrentAd reports the nested ad if it is returned.
            // If it fails, the next outer item resets the flag.
            isNestedAd = true;
            if (canPlay(nextAd)) {
                return nextAd;
            }
            ++currentIndex;
        }
        // At this point currentIndex is at least adInfos.size(), so getCurrentAd returns null.
        return null;
    }

    /**
     * 获取下一个缓冲广告
     */
    public VastAdInfo getNextPreloadAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34441, new Class[0], VastAdInfo.class);
        if (result.isSupported) {
            return (VastAdInfo) result.result;
        }
        if (adInfos == null) {
            return null;
        }

        //适配直接跳到多ad中的后面的ad播放，而下一ad是从nextIndex开始 计算的
        if (currentIndex > nextIndex) {
            // After a jump such as setCurrentIndex(2) while nextIndex is 0, preloading resumes at
            // index 3 and skips ads already passed.
            nextIndex = currentIndex;
        }
        ++nextIndex;
        while (nextIndex < adInfos.size()) {
            VastAdInfo item = adInfos.get(nextIndex);

            // This uses hasValidUrl, not canPlay, so preloading ignores the network and the play
            // mode and reports nothing to statistics.
            if (hasValidUrl(item)) {
                return item;
            }
            if (item != null) {
                VastAdInfo nextAd = item.getNextAd();
                if (hasValidUrl(nextAd)) {
                    // When only the nested ad has a URL, the outer item is still returned, so
                    // callers receive the outer ad.
                    return item;
                }
            }
            ++nextIndex;
        }
        return null;
    }

    public VastAdInfo getFirstAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34442, new Class[0], VastAdInfo.class);
        if (result.isSupported) {
            return (VastAdInfo) result.result;
        }
        if (adInfos == null) {
            return null;
        }

        // Resetting to 0 makes the next getNextPreloadAd start at index 1, unless currentIndex is
        // already further on. The first ad is returned without a playability check.
        nextIndex = 0;
        if (nextIndex < adInfos.size()) {
            VastAdInfo item = adInfos.get(0);
            return item;
        } else {
            LogUtils.error("adlog: ad list cannot be empty here");
            return null;
        }
    }

    public boolean hasValidUrl(VastAdInfo adInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adInfo},
            this, changeQuickRedirect, false, 34443, new Class[]{VastAdInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return adInfo != null && adInfo.mediaFile != null &&
            !TextUtils.isEmpty(adInfo.mediaFile.getUrl());
    }


    public boolean canPlay(VastAdInfo adInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adInfo},
            this, changeQuickRedirect, false, 34444, new Class[]{VastAdInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The checks run in order: a missing media URL rejects; a non-cancelled ad in auto play
        // mode is reported with IMAGE_NOT_DOWNLOAD and rejected; Wi-Fi accepts; otherwise AdUtils
        // decides for mobile networks. A cancelled auto-mode ad therefore skips the report and
        // reaches the network check.
        if (adInfo == null || adInfo.mediaFile == null || TextUtils.isEmpty(adInfo.mediaFile.getUrl())) {
            return false;
        }
        if (!adInfo.cancelled && adInfo.playMode == VastAdInfo.PlayMode.auto) {
            try {
                SNStatsPlayParams snStatsPlayParams = new SNStatsPlayParams();
                snStatsPlayParams.setStatsAdType(2);
                snStatsPlayParams.setNet_tp(NetworkUtils.getNetworkState(context));
                snStatsPlayParams.setCnt(1);
                snStatsPlayParams.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode());
                snStatsPlayParams.setMul(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getUrl());
                snStatsPlayParams.setMtp(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getMimeType());
                snStatsPlayParams.setLc(adInfo.cancelled ? 1 : 2);
                AdStatsManager.getInstance(context).reportPlayFailure(snStatsPlayParams);
            } catch (Exception e) {
                // A reporting error is only logged; the ad is rejected either way.
                LogUtils.error("adlog: iscanplay error, message:" + e.getMessage());
            }
            return false;
        }
        return NetworkUtils.isWifiNetwork(context) ? true : AdUtils.canPlayOnMobileNetwork(context.getApplicationContext(), adInfo);
    }

    //设置当前播放广告的index
    public void setCurrentIndex(int currentIndex) {
        // The value is not range-checked; an index outside the list makes getCurrentAd return
        // null.
        this.currentIndex = currentIndex;
    }

    public VastAdInfo getCurrentAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34446, new Class[0], VastAdInfo.class);
        if (result.isSupported) {
            return (VastAdInfo) result.result;
        }
        if (adInfos != null && currentIndex >= 0 && currentIndex < adInfos.size()) {
            VastAdInfo item = adInfos.get(currentIndex);
            // While isNestedAd is set, the nested ad of the current item is returned, and it may
            // be null.
            if (!isNestedAd) {
                return item;
            } else {
                return item != null ? item.getNextAd() : null;
            }
        } else {
            return null;
        }
    }


    public boolean hasClickThrough() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34447, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        VastAdInfo curAdInfo = getCurrentAd();
        if (curAdInfo == null) {
            return false;
        }

        List<VastAdInfo.InLine.Creative.Linear.ClickThrough> clickThroughList = curAdInfo.clickThroughs;
        if (clickThroughList == null || clickThroughList.isEmpty()) {
            // With no click-through entries, a non-empty vastVersion alone counts as having one.
            // Otherwise only the first entry's URL is checked.
            return !TextUtils.isEmpty(curAdInfo.vastVersion);
        }

        String clickThroughUrl = clickThroughList.get(0).getUrl();
        return !TextUtils.isEmpty(clickThroughUrl);
    }

    public int getRemainingDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34448, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int duration = 0;

        VastAdInfo currentAd = getCurrentAd();
        if (currentAd == null || adInfos == null) {
            return duration;
        }
        // Sums the current ad and every later outer item, leaving out interactive ones; nested ads
        // of later items are not counted. For example, a current 15 followed by an interactive 10
        // and a plain 5 gives 20.
        if (!currentAd.interactive) {
            duration += currentAd.duration;
        }

        for (int i = currentIndex + 1; i < adInfos.size(); i++) {
            VastAdInfo next = adInfos.get(i);
            if (next == null) {
                continue;
            }
            if (!next.interactive) {
                duration += next.duration;
            }
        }

        return duration;
    }

    public List<String> getTrackingUrls(String eventName, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventName, new Integer(offset)},
            this, changeQuickRedirect, false, 34450, new Class[]{String.class, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        List<String> urls = new ArrayList<>();
        VastAdInfo currentAd = getCurrentAd();
        if (currentAd == null) {
            return urls;
        }

        List<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTrackings = currentAd.clickTrackings;

        // Click URLs come only from the click-tracking list. Empty URLs are dropped, and
        // impressions are never added.
        if ("click".equals(eventName)) {
            if (clickTrackings != null) {
                for (VastAdInfo.InLine.Creative.Linear.ClickTracking item : clickTrackings) {
                    String url = item.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }
            return urls;
        }

        List<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackingEvents = currentAd.trackingEvents;
        List<String> impressionUrls = currentAd.impressionUrls;


        if (trackingEvents != null) {
            for (int i = 0; i < trackingEvents.size(); ++i) {
                VastAdInfo.InLine.Creative.Linear.TrackingEvent item = trackingEvents.get(i);

                if (!item.getEvent().equals(eventName)) {
                    continue;
                }
                // A progress event matches only when its offset is positive and equals the
                // requested one. For example, progress events at 5 and 10 with offset 10 yield
                // only the second URL.
                if (item.getEvent().equals("progress") &&
                    (item.getOffset() <= 0 || item.getOffset() != offset)) {
                    continue;
                }

                String url = item.getUrl();
                if (url != null) {
                    urls.add(url);
                }
            }
        }

        // For "start", the impression URLs are appended after the matching start tracking URLs.
        if ("start".equals(eventName) && impressionUrls != null) {
            urls.addAll(impressionUrls);
        }
        return urls;
    }

    /**
     * 获取当前广告index
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取没有可用播放地址的广告个数
     */
    public int getInvalidAdCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34452, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int invalidCount = 0;
        if (null == adInfos) {
            return invalidCount;
        }
        // An item counts as invalid when it is null, or when neither it nor its nested ad has a
        // media URL. For example, [valid, no URL but nested with URL, null] gives 1.
        for (int i = 0; i < adInfos.size(); i++) {
            VastAdInfo vastAdInfo = adInfos.get(i);
            if (null == vastAdInfo) {
                invalidCount++;
            } else if (!hasValidUrl(vastAdInfo)) {  //无mediafile的情况
                if (hasValidUrl(vastAdInfo.getNextAd())) {  //嵌套广告可用时不计入
                    continue;
                }
                invalidCount++;
            }
        }
        return invalidCount;
    }

    /**
     * 获取剩余ad个数
     */
    public int getRemainingAdCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34451, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int remainingCount = 0;
        if (adInfos == null) {
            return remainingCount;
        }
        // Counts non-null items after currentIndex without checking playability. Before the first
        // ad, with the index at -1, this is the count for the whole list.
        for (int i = currentIndex + 1; i < adInfos.size(); i++) {
            VastAdInfo vastAdInfo = adInfos.get(i);
            if (null != vastAdInfo) {
                remainingCount++;
            }
        }
        return remainingCount;
    }

    public String getCurrentAdUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34453, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        VastAdInfo curAd = getCurrentAd();
        return getAdUrl(curAd);
    }

    public String getAdUrl(VastAdInfo adInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adInfo},
            this, changeQuickRedirect, false, 34454, new Class[]{VastAdInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (null == adInfo) {
            return null;
        }
        if (adInfo.cancelled) {
            String fileUrl = "file://" + adInfo.failReason;
            return fileUrl;
        } else {
            return adInfo.mediaFile.getUrl();
        }
    }

    public boolean hasMediaFiles() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34455, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        VastAdInfo adInfo = getCurrentAd();
        // The result comes from the ad's index being positive, not from its media file.
        return adInfo != null && adInfo.getIndex() > 0;
    }

    public boolean isSkipDisabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34456, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        VastAdInfo vastAdInfo = getCurrentAd();
        return vastAdInfo != null && !vastAdInfo.skippable;
    }

    public int getUIMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34457, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        VastAdInfo vastAdInfo = getCurrentAd();
        // With no current ad, these getters fall back to fullscreen here, the normal play mode and
        // an empty title.
        return vastAdInfo != null ? vastAdInfo.uiMode : VastAdInfo.AdUIMode.fullscreen;
    }

    public int getPlayMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34458, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        VastAdInfo vastAdInfo = getCurrentAd();
        return vastAdInfo != null ? vastAdInfo.playMode : VastAdInfo.PlayMode.normal;
    }

    public String getAdText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34459, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        VastAdInfo vastAdInfo = getCurrentAd();
        return vastAdInfo != null ? vastAdInfo.adTitle : "";
    }

    /**
     * The countdown and display settings the ad server sends as macros of the current ad (name,
     * value); null when the ad has none.
     */
    public String getCountDownFlag() {
        return getMacroValue("countDownFlag");
    }

    public String getDisplayFlag() {
        return getMacroValue("displayFlag");
    }

    public String getDisplayConfig() {
        return getMacroValue("displayConfig");
    }

    public String getDisplayValue() {
        return getMacroValue("displayValue");
    }

    public String getDisplayExtra() {
        return getMacroValue("displayExtra");
    }

    private String getMacroValue(String name) {
        VastAdInfo currentAd = getCurrentAd();
        if (currentAd == null || currentAd.macros == null) {
            return null;
        }
        for (VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro macro : currentAd.macros) {
            // The first macro with a matching name wins, and null entries are skipped; a name that
            // is absent gives null.
            if (macro != null && name.equals(macro.name)) {
                return macro.value;
            }
        }
        return null;
    }
}
