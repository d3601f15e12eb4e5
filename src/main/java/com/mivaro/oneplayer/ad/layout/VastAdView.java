/*
 * Drives a sequence of VAST ads through request, download, prepare, play and finish, and leaves
 * the view-specific steps to subclasses through five abstract methods. Callbacks from the HTTP
 * helper, the player listener, the buffering monitor and the countdown timer all become numbered
 * messages for AdProcessHandler, which checks adStatus and moves the flow on. Message 0 builds the
 * VastAdInfoHelper, 1 starts downloading, 2 and 3 react to a finished or failed download, 4 marks
 * the ad prepared and shows it, 5 to 9 send start, quartile and completion tracking, and 10
 * handles a player error. After each ad, onAdCycleEnd prepares the next one, requests a new round
 * through loadAd, or stops once remainingAdCount reaches zero. CountDownTimerTask runs on a
 * java.util.Timer thread every 200 ms under the shared lock and turns elapsed time into countdown
 * data and tracking triggers. Most methods first offer PatchProxy the call and run their own body
 * only when the proxied result is not supported.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.ad.common.adblock.ADBlockConfig;
import com.mivaro.oneplayer.ad.common.adblock.ADBufferingMonitor;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoHelper;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.offline.StatisticsInfoManager;
import com.mivaro.oneplayer.ad.offline.XmlInfoManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.ad.xkx.XKXAdManager;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @className VastAdView
 * @description: vast广告父类，处理子类通用业务逻辑，子类可重写该类的开放方法，可覆盖此类的其他方法
 */
public abstract class VastAdView extends BaseAdView {

    /* Countdown timer period in milliseconds */
    private static int progressIntervalMs = 200;
    /**
     * Static redirect read by each PatchProxy.proxy call of this class; when the returned result
     * has isSupported set, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /* VAST ad processing listener */
    protected IOutAdPlayerListener playerListener = new IOutAdPlayerListener.SimpleAdPLayerListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        // Feeds player info codes to the buffering monitor: what 0 opens a buffering interval and
        // what 1 closes it, which is what the single-block timeout from initBufferingMonitor
        // measures. Other codes are only logged, nothing happens without a monitor, and the method
        // always returns false.
        @Override
        public boolean onInfo(int what, int extra) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(what), new Integer(extra)}, this,
                    changeQuickRedirect, false, 34671, new Class[]{int.class, int.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            LogUtils.info("adlog onInfo what: " + what);
            if (VastAdView.this.bufferingMonitor != null) {
                if (what == 0) {
                    VastAdView.this.bufferingMonitor.onBufferingStart();
                } else if (what == 1) {
                    VastAdView.this.bufferingMonitor.onBufferingEnd();
                }
            }
            return false;
        }

        // Player completion is posted as message 9 with arg2 set to 1. The handler ignores that
        // message for auto-mode ads, which finish through the countdown task's own message 9 with
        // arg2 0, so this callback completes manual-mode ads only.
        @Override
        public void onCompletion() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34672,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LogUtils.error("adlog onCompletion");
            VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler.obtainMessage(9,
                    VastAdView.this.sessionId, 1, null));
        }

        // Posts message 10 with what and extra in a Bundle so the handler fails the current ad and
        // later passes both codes to the XKX manager, then reports a PLAY_FAIL statistic. lc
        // encodes the current ad: 0 when there is none, 1 when it is cancelled, and the default 2
        // otherwise. Both the normal and the exception path return true.
        @Override
        public boolean onError(int what, int extra) {
            int lc = 2;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(what), new Integer(extra)}, this,
                    changeQuickRedirect, false, 34673, new Class[]{int.class, int.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            LogUtils.error("adlog onError: " + what);
            Bundle bundle = new Bundle();
            bundle.putInt("what", what);
            bundle.putInt("extra", extra);
            VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler.obtainMessage(10,
                    VastAdView.this.sessionId, 0, bundle));
            // The statistic sits in a try so an exception while building or sending it is only
            // logged and cannot undo the error message already queued above.
            try {
                VastAdInfo currentAd = VastAdView.this.adInfoHelper == null ? null :
                        VastAdView.this.adInfoHelper.getCurrentAd();
                SNStatsPlayParams sNStatsPlayParams = new SNStatsPlayParams();
                sNStatsPlayParams.setStatsAdType(2);
                sNStatsPlayParams.setNet_tp(NetworkUtils.getNetworkState(VastAdView.this.context));
                sNStatsPlayParams.setCnt(1);
                sNStatsPlayParams.setEt(AdErrorEnum.PLAY_FAIL.getCode());
                sNStatsPlayParams.setMul((currentAd == null || currentAd.mediaFile == null) ? ""
                        : currentAd.mediaFile.getUrl());
                sNStatsPlayParams.setMtp((currentAd == null || currentAd.mediaFile == null) ? ""
                        : currentAd.mediaFile.getMimeType());
                if (currentAd == null) {
                    lc = 0;
                } else if (currentAd.cancelled) {
                    lc = 1;
                }
                sNStatsPlayParams.setLc(lc);
                sNStatsPlayParams.setRsn("what: " + what + ",extra: " + extra);
                AdStatsManager.getInstance(VastAdView.this.context).reportPlayFailure(sNStatsPlayParams);
                return true;
            } catch (Exception e) {
                LogUtils.error("adlog: request third ad fails, message:" + e.getMessage());
                return true;
            }
        }

        // Only a player that becomes prepared while the ad is in PREPAREING moves it on; a late
        // callback after a block, skip or close finds another status and is just logged. On the
        // normal path it posts message 4, seeks to seekPosition when a replay stored one, and
        // sends outHandler an empty message 12.
        @Override
        public void onPrepared() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34674,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LogUtils.error("adlog onPrepared");
            if (VastAdView.this.adStatus == AdStatusEnums.PREPAREING) {
                LogUtils.info("adlog: vast ad on prepared");
                // Position 300002 ends the prepare timeout here, on the player's own prepared
                // callback; other positions except 300008 end it in the message 4 handler instead.
                if ("300002".equals(VastAdView.this.adParam.getPosId()) && VastAdView.this
                        .bufferingMonitor != null) {
                    VastAdView.this.bufferingMonitor.endPrepare();
                }
                VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler
                        .obtainMessage(4, VastAdView.this.sessionId, 0, null));
                // prepareVideoAd zeroes seekPosition and resume with replay sets it, so a fresh
                // play starts at 0 while a replay continues, for example at 7400 when the
                // countdown had counted 7400 ms.
                if (VastAdView.this.seekPosition > 0) {
                    VastAdView.this.playerController.seekTo(VastAdView.this.seekPosition);
                }
                VastAdView.this.outHandler.sendEmptyMessage(12);
                return;
            }
            LogUtils.info("adlog: vast ad on prepared fails, wrong adstatus: "
                    + VastAdView.this.adStatus.name());
        }
    };
    /* Internal ad process handler */
    protected Handler adHandler;
    /* XKX广告管理类 */
    protected XKXAdManager xkxAdManager;
    /* HTTP请求 */
    private CommonAdHttpHelper httpHelper;
    /* Ad info helper */
    protected VastAdInfoHelper adInfoHelper;
    /* Buffering and block monitor */
    protected ADBufferingMonitor bufferingMonitor;
    /* Ad block configs */
    protected ADBlockConfig blockConfig;
    /**
     * Position handed to seekTo by the next onPrepared; 0 means play from the start.
     */
    protected int seekPosition = 0; //拖动的时间
    /**
     * Sent as the obj of outHandler message 12 when position 300002 or 300008 finishes downloading
     * its first ad.
     */
    public boolean adReadyFlag = false;
    /**
     * Task of the running timer, or null when none runs; stopTimer clears it together with timer
     * so startTimer always builds both again.
     */
    private CountDownTimerTask countDownTask;
    /**
     * Held by each countdown tick and by startTimer while it resets the task, so a tick never
     * reads a mix of old and new countdown fields.
     */
    private volatile Lock lock = new ReentrantLock();
    private Timer timer;
    /**
     * Player position saved by onAdBlocked for a playing manual ad; currentPlayPosition returns it
     * while skipped is set.
     */
    private int lastPlayPosition;
    /**
     * Number of start events sent in the current round; resetStartCount clears it before a new
     * request.
     */
    private int startCount = 0;
    /**
     * Request rounds still allowed, starting at getAdCount(); onAdCycleEnd takes one off each time
     * the helper has no next ad and stops the ad when it reaches zero.
     */
    private int remainingAdCount = 0;
    /**
     * Single-block timeouts in a row; a total-block timeout or a completed ad sets it back to 0,
     * and reaching blockConfig.maxSkipCount closes all remaining ads.
     */
    private int consecutiveSkipCount;
    /**
     * Incremented for each message 9 that passes the status and helper checks, then reported
     * against the helper's ad count when playback stops.
     */
    private int finishedAdCount;
    /**
     * Lets only the first download result of the first-sequence ad in a round start preparing, in
     * message 2 or 3; loadAd clears it.
     */
    private boolean downloadTriggered = false;
    /**
     * Last whole second for which a progress event went out; sendTrackingEvent also passes it to
     * getTrackingUrls.
     */
    private int lastProgress = 0;
    /**
     * Set by a block timeout and cleared when the next ad is prepared; while set,
     * currentPlayPosition uses lastPlayPosition for a manual ad.
     */
    private boolean skipped;

    /**
     * The handler is created before init because init hands it to the HTTP helper; new Handler()
     * without arguments binds it to the looper of the constructing thread.
     */
    public VastAdView(Context context) {
        super(context);
        this.adHandler = new AdProcessHandler(this);
    }

    /**
     * After super.init succeeds, adds extra info to adParam, builds the HTTP helper with
     * adHandler, sets remainingAdCount from getAdCount() and loads the block configuration, which
     * must exist before initBufferingMonitor reads its times. Without deferDownload the prepare
     * timeout starts now; with it, startDownload starts it. When super.init fails none of this
     * happens and false is returned.
     */
    @Override
    public boolean init(AdParam adParam, Handler handler, IOutPlayerController
            iOutPlayerController, IOutInfoProvider iOutInfoProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adParam, handler, iOutPlayerController,
                iOutInfoProvider}, this, changeQuickRedirect, false, 34632, new Class[]
                {AdParam.class, Handler.class, IOutPlayerController.class, IOutInfoProvider
                .class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (super.init(adParam, handler, iOutPlayerController, iOutInfoProvider)) {
            adParam.setExtraInfo(AdUtils.buildExtraInfo(adParam, this.context));
            this.httpHelper = new CommonAdHttpHelper(this.context, adParam, this.adHandler);
            this.remainingAdCount = getAdCount();
            this.blockConfig = new ADBlockConfig(this.context);
            if (supportsBuffering()) {
                initBufferingMonitor();
                if (this.bufferingMonitor != null && !this.deferDownload) {
                    this.bufferingMonitor.schedulePrepareTimeout();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Guard before any step that needs the parsed ad list. Without a helper it logs, closes the ad
     * with UNDEFINED and returns false, so callers simply return.
     */
    private boolean checkInfoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34633,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.adInfoHelper != null) {
            return true;
        }
        LogUtils.error("adlog: \u4e0d\u5e94\u8be5\u8d70\u5230\u8fd9\u91cc\uff0c\u8d70\u5230\u8fd9\u91cc\uff0c\u90a3\u4e48\u8bf4\u660e\u5916\u90e8\u8c03\u7528\u6709\u95ee\u9898");
        closeAd(AdErrorEnum.UNDEFINED.getCode());
        return false;
    }

    /**
     * Starts fetching media for an ad list that has already arrived and returns true once
     * prepareAd has run. When super.startDownload refuses but the status is REQUESTED with
     * deferDownload, outHandler gets message 18 and false is returned. With deferDownload the
     * prepare timeout is scheduled here rather than in init, so it runs from the actual download
     * start.
     */
    @Override
    public boolean startDownload() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34634,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (super.startDownload()) {
            if (this.adInfoHelper == null) {
                return false;
            }
            LogUtils.info("adlog: start download ad");
            if (supportsBuffering() && this.deferDownload && this.bufferingMonitor != null) {
                this.bufferingMonitor.schedulePrepareTimeout();
            }
            if (!checkInfoHelper()) {
                return false;
            }
            prepareAd();
            return true;
        } else if (this.adStatus == AdStatusEnums.REQUESTED && this.deferDownload) {
            this.outHandler.sendEmptyMessage(18);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Starts a request round: clears downloadTriggered so the next first-ad download result may
     * start preparing, then asks the HTTP helper for the ad list tagged with sessionId. Message 0,
     * checked against sessionId, is where adHandler takes an ad list. A refusal by super.loadAd is
     * logged with the current status.
     */
    @Override
    public boolean loadAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34635,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (super.loadAd()) {
            this.downloadTriggered = false;
            if ("300001".equals(getPosId()) || "300008".equals(getPosId()) ||
                    "300002".equals(getPosId())) {
                this.httpHelper.requestAd(this.sessionId);
            } else {
                this.httpHelper.requestAd(this.sessionId);
            }
            return true;
        }
        LogUtils.error("adlog:can load vast ad for wrong ad status - " + this.adStatus.name());
        return false;
    }

    /**
     * 发送监测地址至服务器
     *
     * @param event tracking event name
     */
    public void sendTrackingEvent(String event) {
        // Looks up the URLs for event at lastProgress. Normally they go out at once through
        // sendMonitorUrls; for an offline pre-roll ad without network each URL becomes a
        // TrackingNode with event, ad system and media id and is saved instead, without a
        // pp_ad_monitor report. Nothing happens without a helper, a current ad or a URL list.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 34636, new
                Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null) {
            return;
        }
        List<String> trackingUrls = this.adInfoHelper.getTrackingUrls(event, this.lastProgress);
        VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
        if (currentAd == null || trackingUrls == null) {
            return;
        }
        if (!this.adParam.isOfflinePreAd() || NetworkUtils.isNetworkAvailable(this.context)) {
            sendMonitorUrls(event, trackingUrls, currentAd);
            return;
        }
        // Offline pre-roll without network: store the tracking urls for later
        LogUtils.debug("adlog: offline pre ad write statistics");
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < trackingUrls.size(); index++) {
            StatisticsInfoManager.TrackingNode trackingNode = new StatisticsInfoManager
                    .TrackingNode();
            trackingNode.setEvent(event);
            trackingNode.setAdSystem(currentAd.adSystem);
            trackingNode.setMediaId(currentAd.mediaFile.mediaId);
            trackingNode.setTrackingUrl(trackingUrls.get(index));
            arrayList.add(trackingNode);
        }
        new StatisticsInfoManager().saveTrackingNodes(arrayList, true);
    }

    /**
     * A start event counts in startCount and marks the ad finished before any URL goes out. Start
     * URLs use the redirect-following request with the media id; for a click each URL first gets
     * its touchDown and touchUp macros replaced. The click flag goes with every request, and each
     * URL as sent is also reported to pp_ad_monitor.
     */
    public void sendMonitorUrls(String event, List<String> urls, VastAdInfo vastAdInfo) {
        if (PatchProxy.proxy(new Object[]{event, urls, vastAdInfo}, this, changeQuickRedirect, false
                , 34637, new Class[]{String.class, List.class, VastAdInfo.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (vastAdInfo == null) {
            return;
        }
        if ("start".equals(event)) {
            this.startCount++;
            vastAdInfo.finished = true;
        }
        boolean equals = event.equals("click");
        for (String url : urls) {
            if ("start".equals(event)) {
                SendMonitorRequest.sendMonitorWithRedirect(this.context, url, vastAdInfo.adSystem, equals
                        , vastAdInfo.mediaFile.mediaId);
            } else {
                if (equals) {
                    url = AdUtils.replaceClickMacros(url, this.touchDown, this.touchUp);
                }
                SendMonitorRequest.sendMonitor(this.context, url, vastAdInfo.adSystem, equals);
            }
            reportMonitorStats(event, url, vastAdInfo);
        }
    }

    /**
     * Maps the event to a short url_tp code, for example midpoint to md and clickThrough to ld;
     * any other event, such as progress, leaves url_tp unset. A missing adParam or ad gives empty
     * vv, posId and aid instead of an exception.
     */
    private void reportMonitorStats(String event, String url, VastAdInfo vastAdInfo) {
        if (PatchProxy.proxy(new Object[]{event, url, vastAdInfo}, this, changeQuickRedirect,
                false, 34638, new Class[]{String.class, String.class, VastAdInfo.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        SNStatsPlayParams sNStatsPlayParams = new SNStatsPlayParams();
        sNStatsPlayParams.setStatsAdType(1);
        if ("start".equals(event)) {
            sNStatsPlayParams.setUrl_tp("bg");
        } else if ("firstQuartile".equals(event)) {
            sNStatsPlayParams.setUrl_tp("fq");
        } else if ("midpoint".equals(event)) {
            sNStatsPlayParams.setUrl_tp("md");
        } else if ("thirdQuartile".equals(event)) {
            sNStatsPlayParams.setUrl_tp("td");
        } else if ("complete".equals(event)) {
            sNStatsPlayParams.setUrl_tp("ed");
        } else if ("click".equals(event)) {
            sNStatsPlayParams.setUrl_tp("cl");
        } else if ("clickThrough".equals(event)) {
            sNStatsPlayParams.setUrl_tp("ld");
        }
        sNStatsPlayParams.setUrl(url);
        sNStatsPlayParams.setAci(GlobalConfig.getAci(this.context));
        sNStatsPlayParams.setVv(this.adParam == null ? "" : this.adParam.getVvId());
        sNStatsPlayParams.setPlf("aph");
        sNStatsPlayParams.setPosId(this.adParam == null ? "" : this.adParam.getPosId());
        sNStatsPlayParams.setAid(vastAdInfo == null ? "" : vastAdInfo.getAdUrl());
        SNStatisticsManager.getInstance().setAdParams("pp_ad_monitor", sNStatsPlayParams);
    }

    /**
     * Reports the ad being shown under ad_prebg with its ad content as the sequence; message 4
     * calls it when the ad is displayed.
     */
    private void reportPrebgStats(VastAdInfo vastAdInfo) {
        if (PatchProxy.proxy(new Object[]{vastAdInfo}, this, changeQuickRedirect, false, 34639,
                new Class[]{VastAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        SNStatsPlayParams sNStatsPlayParams = new SNStatsPlayParams();
        sNStatsPlayParams.setStatsAdType(3);
        sNStatsPlayParams.setSequence(vastAdInfo == null ? "" : vastAdInfo.getAdContent());
        sNStatsPlayParams.setAci(GlobalConfig.getAci(this.context));
        sNStatsPlayParams.setVv(this.adParam == null ? "" : this.adParam.getVvId());
        sNStatsPlayParams.setPlf("aph");
        sNStatsPlayParams.setPosId(this.adParam == null ? "" : this.adParam.getPosId());
        sNStatsPlayParams.setAid(vastAdInfo == null ? "" : vastAdInfo.getAdUrl());
        SNStatisticsManager.getInstance().setAdParams("ad_prebg", sNStatsPlayParams);
    }

    /**
     * Called at the first quartile: takes the helper's next preload ad and downloads it, plus the
     * ad after it when that one has a valid URL and is in auto mode. When the preload ad itself
     * has no valid URL, only the ad after it is downloaded. A companion of the preload ad is
     * downloaded in every case.
     */
    private void sendPreloadMonitors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34640, new
                Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null) {
            return;
        }
        VastAdInfo nextPreloadAd = this.adInfoHelper.getNextPreloadAd();
        if (nextPreloadAd == null) {
            return;
        }
        if (this.adInfoHelper.hasValidUrl(nextPreloadAd)) {
            this.httpHelper.downloadAd(this.sessionId, nextPreloadAd, false, true);
            if (this.adInfoHelper.hasValidUrl(nextPreloadAd.getNextAd()) && nextPreloadAd
                    .getNextAd().playMode == VastAdInfo.PlayMode.auto) {
                this.httpHelper.downloadAd(this.sessionId, nextPreloadAd.getNextAd(), false, true);
            }
        } else if (this.adInfoHelper.hasValidUrl(nextPreloadAd.getNextAd())) {
            this.httpHelper.downloadAd(this.sessionId, nextPreloadAd.getNextAd(), false, true);
        }
        if (nextPreloadAd.hasCompanion()) {
            this.httpHelper.downloadCompanion(nextPreloadAd.getCompanion());
        }
    }

    /**
     * Begins with the helper's first ad. If the HTTP helper reports it ready, cache mode follows
     * whether it is cached and message 2 is posted at once. Otherwise a download starts: a valid
     * URL downloads the ad, and the next one too when it is an auto ad; with only a valid next URL
     * that one is downloaded and message 3 for the first ad follows after 5000 ms; with neither,
     * message 3 is posted immediately.
     */
    private void prepareAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34641, new
                Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null) {
            return;
        }
        VastAdInfo firstAd = this.adInfoHelper.getFirstAd();
        if (firstAd == null) {
            return;
        }
        if (firstAd != null && this.httpHelper != null && this.httpHelper.isAdReady(firstAd)) {
            if (AdUtils.isCachedAd(this.context, firstAd)) {
                AdSsaInfoManager.getInstance().setCacheMode(true);
            } else {
                AdSsaInfoManager.getInstance().setCacheMode(false);
            }
            this.adInfoHelper.getFirstAd();
            this.adHandler.sendMessage(this.adHandler.obtainMessage(2, this.sessionId, 0, firstAd));
            return;
        }
        // Cache mode is set to true before downloading; message 3 switches it to false when the ad
        // later plays online.
        AdSsaInfoManager.getInstance().setCacheMode(true);
        AdSsaInfoManager.getInstance().onDownloadStart();
        if (this.adInfoHelper.hasValidUrl(firstAd)) {
            this.httpHelper.downloadAd(this.sessionId, firstAd, true, true);
            if (this.adInfoHelper.hasValidUrl(firstAd.getNextAd()) && firstAd.getNextAd().playMode ==
                    VastAdInfo.PlayMode.auto) {
                this.httpHelper.downloadAd(this.sessionId, firstAd.getNextAd(), false, true);
            }
        } else if (this.adInfoHelper.hasValidUrl(firstAd.getNextAd())) {
            this.httpHelper.downloadAd(this.sessionId, firstAd.getNextAd(), false, true);
            Message obtainMessage = this.adHandler.obtainMessage(3, this.sessionId, 0, firstAd);
            this.adHandler.sendMessageDelayed(obtainMessage, 5000L);
        } else {
            Message obtainMessage2 = this.adHandler.obtainMessage(3, this.sessionId, 0, firstAd);
            this.adHandler.sendMessage(obtainMessage2);
        }
    }

    /**
     * Moves the helper to the next ad, passing afterError on, and prepares it if there is one. If
     * not, a round is used up: with getAdCount() of 2, the first exhausted list leaves 1 and
     * triggers a fresh request from INITED, and the second leaves 0, which stops the ad, sends
     * outHandler message 6, stops the timer, resets the monitor and reports finished ads against
     * total ads.
     */
    public void onAdCycleEnd(boolean afterError) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(afterError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect
                , false, 34642, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null) {
            return;
        }
        if (this.adInfoHelper.moveToNextAd(afterError) == null) {
            this.remainingAdCount--;
            if (this.remainingAdCount == 0) {
                // STOP is set first so that messages 2 to 10 still queued in adHandler fail their
                // status checks.
                setAdStatus(AdStatusEnums.STOP);
                stopAd();
                AdUtils.handleAdStop(this.adParam, this.context);
                this.outHandler.sendEmptyMessage(6);
                stopTimer();
                if (this.bufferingMonitor != null) {
                    this.bufferingMonitor.reset();
                }
                AdSsaInfoManager.getInstance().setPlayResult(this.adInfoHelper.getAdCount(), this.finishedAdCount);
                return;
            }
            // startCount is cleared and the status returned to INITED before loadAd, whose super
            // call refuses, with a wrong-status log, in other states.
            resetStartCount();
            setAdStatus(AdStatusEnums.INITED);
            loadAd();
            return;
        }
        startPrepare();
    }

    /**
     * Adds a log line with the new visibility and this instance on every change.
     */
    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false,
                34643, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setVisibility(visibility);
        LogUtils.error("adlog : setvisibility: " + visibility + " this: " + this);
    }

    /**
     * Used for auto-mode ads, which need no player: after restarting the buffering monitor it
     * posts message 4 at once, so preparation completes on the next handler turn.
     */
    @Override
    void prepareStaticAd(VastAdInfo vastAdInfo) {
        if (PatchProxy.proxy(new Object[]{vastAdInfo}, this, changeQuickRedirect, false, 34644,
                new Class[]{VastAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        resetBufferingMonitor();
        this.adHandler.sendMessage(this.adHandler.obtainMessage(4, this.sessionId, 0, null));
    }

    /**
     * Used for manual-mode ads: plays the current URL through the player controller with
     * playerListener, whose onPrepared later posts message 4. seekPosition is zeroed so a fresh
     * play starts at the beginning. Without a player controller nothing starts.
     */
    @Override
    void prepareVideoAd(VastAdInfo vastAdInfo) {
        if (PatchProxy.proxy(new Object[]{vastAdInfo}, this, changeQuickRedirect, false, 34645,
                new Class[]{VastAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null) {
            return;
        }
        if (this.playerController != null) {
            String currentAdUrl = this.adInfoHelper.getCurrentAdUrl();
            this.seekPosition = 0;
            this.playerController.play(currentAdUrl, this.playerListener);
            resetBufferingMonitor();
            if (!"300008".equals(this.adParam.getPosId()) && !"300002".equals(this.adParam
                    .getPosId())) {
                // The play timeout covers the block budget plus the ad's own length. For example,
                // totalBlockTime 10000 ms and duration 15 give 25000 ms. Positions 300008 and 300002
                // keep the timeout set in initBufferingMonitor.
                startBlockMonitor(this.blockConfig.totalBlockTime + vastAdInfo.duration * 1000L);
            }
        }
    }

    /**
     * Picks the preparation path by the current ad's playMode: auto goes to prepareStaticAd,
     * manual to prepareVideoAd, and any other mode posts message 4 straight away; onPrepareStart
     * is reported first in each case. False means super refused, the helper is gone or there is no
     * current ad.
     */
    @Override
    public boolean startPrepare() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34646,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!super.startPrepare()) {
            return false;
        } else {
            if (this.adInfoHelper == null) {
                return false;
            }
            VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
            if (currentAd == null) {
                LogUtils.error("adlog: never happen, prepare ad can not to be null");
                return false;
            }
            AdSsaInfoManager.getInstance().onPrepareStart();
            if (currentAd.playMode == VastAdInfo.PlayMode.auto) {
                prepareStaticAd(currentAd);
                return true;
            } else if (currentAd.playMode != VastAdInfo.PlayMode.manual) {
                this.adHandler.sendMessage(this.adHandler.obtainMessage(4, this.sessionId, 0, null));
                return true;
            } else {
                prepareVideoAd(currentAd);
                return true;
            }
        }
    }

    /**
     * The countdown and, for a manual ad, the player are paused only when the status is PAUSE
     * after super.pause. The buffering monitor is reset on every successful call, whatever the
     * status.
     */
    @Override
    public boolean pause() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34648,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        LogUtils.info("adlog: pause ad~");
        if (!super.pause()) {
            return false;
        }
        if (this.adInfoHelper == null) {
            return false;
        }
        if (this.adStatus == AdStatusEnums.PAUSE) {
            VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
            pauseTimer();
            if (this.playerController != null && currentAd != null && currentAd.playMode == VastAdInfo.PlayMode
                    .manual) {
                this.playerController.pause();
            }
        }
        if (this.bufferingMonitor != null) {
            this.bufferingMonitor.reset();
        }
        return true;
    }

    /**
     * The status is read before super.resume, so the branches below test the state at the time of
     * the call whatever super sets. From PAUSE a manual ad either replays from the countdown
     * position or resumes the player, and the countdown resumes in both cases. From PREPARED or
     * PREPAREING a manual ad is played again from its URL, while any other ad is shown only if it
     * was already PREPARED.
     */
    @Override
    public boolean resume(boolean replay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(replay ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34649, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        LogUtils.info("adlog: resume ad~");
        AdStatusEnums adStatusEnums = this.adStatus;
        if (!super.resume(replay)) {
            return false;
        }
        if (this.adInfoHelper == null) {
            return false;
        }
        if (adStatusEnums == AdStatusEnums.PAUSE) {
            VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
            if (this.playerController != null && currentAd != null && currentAd.playMode == VastAdInfo.PlayMode
                    .manual) {
                if (replay) {
                    LogUtils.info("adlog: vast ad view resume play");
                    // Returning to PREPAREING lets onPrepared carry the replay on, since it acts
                    // only in that status.
                    setAdStatus(AdStatusEnums.PREPAREING);
                    if (this.countDownTask != null) {
                        // For a manual ad elapsedMillis holds the last player position, so
                        // onPrepared seeks back to where playback stopped, for example 7400.
                        this.seekPosition = this.countDownTask.elapsedMillis;
                    }
                    String currentAdUrl = this.adInfoHelper.getCurrentAdUrl();
                    this.playerController.play(currentAdUrl, this.playerListener);
                    resetBufferingMonitor();
                } else {
                    LogUtils.info("adlog: vast ad view resume start");
                    this.playerController.resume();
                }
            }
            resumeTimer();
        } else if (adStatusEnums == AdStatusEnums.PREPARED || adStatusEnums == AdStatusEnums
                .PREPAREING) {
            VastAdInfo currentAd2 = this.adInfoHelper.getCurrentAd();
            if (this.playerController == null || currentAd2 == null || currentAd2.playMode !=
                    VastAdInfo.PlayMode.manual) {
                if (adStatusEnums == AdStatusEnums.PREPARED) {
                    showAd();
                }
            } else {
                setAdStatus(AdStatusEnums.PREPAREING);
                this.playerController.play(this.adInfoHelper.getCurrentAdUrl(), this.playerListener);
                resetBufferingMonitor();
            }
        }
        return true;
    }

    /**
     * Takes the status before super.closeAd. An ongoing request is cancelled, a playing or paused
     * manual ad pauses its player, and the monitor is reset. Message 12 carries the elapsed
     * seconds in arg2 for the XKX close report; they are read before stopTimer clears the
     * countdown task, after which they would be 0. A failure statistic with errorCode follows,
     * then the timer and the ad are stopped.
     */
    @Override
    public boolean closeAd(int errorCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect,
                false, 34650, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AdStatusEnums adStatusEnums = this.adStatus;
        if (super.closeAd(errorCode)) {
            if (adStatusEnums == AdStatusEnums.REQUESTING && this.httpHelper != null) {
                this.httpHelper.cancel();
            }
            if ((adStatusEnums == AdStatusEnums.PLAYING || adStatusEnums == AdStatusEnums.PAUSE)
                    && this.adInfoHelper != null) {
                VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
                if (this.playerController != null && currentAd != null && currentAd.playMode == VastAdInfo.PlayMode
                        .manual) {
                    this.playerController.pause();
                }
            }
            if (supportsBuffering() && this.bufferingMonitor != null) {
                this.bufferingMonitor.reset();
            }
            if (this.adHandler != null) {
                this.adHandler.sendMessage(this.adHandler.obtainMessage(12, this.sessionId, getElapsedSeconds(), null));
            }
            try {
                VastAdInfo currentAd2 = this.adInfoHelper == null ? null : this.adInfoHelper
                        .getCurrentAd();
                SNStatsPlayParams sNStatsPlayParams = new SNStatsPlayParams();
                sNStatsPlayParams.setStatsAdType(2);
                sNStatsPlayParams.setNet_tp(NetworkUtils.getNetworkState(this.context));
                sNStatsPlayParams.setCnt(1);
                sNStatsPlayParams.setEt(errorCode);
                sNStatsPlayParams.setMul((currentAd2 == null || currentAd2.mediaFile == null) ? ""
                        : currentAd2.mediaFile.getUrl());
                sNStatsPlayParams.setMtp((currentAd2 == null || currentAd2.mediaFile == null) ? ""
                        : currentAd2.mediaFile.getMimeType());
                // Same lc encoding as onError and skipCurrentAd: 0 without a current ad, 1 for a
                // cancelled ad, 2 otherwise.
                int lc = currentAd2 == null ? 0 : currentAd2.cancelled ? 1 : 2;
                sNStatsPlayParams.setLc(lc);
                AdStatsManager.getInstance(this.context).reportPlayFailure(sNStatsPlayParams);
            } catch (Exception e) {
                LogUtils.error("adlog: skipCurrentAD, message:" + e.getMessage());
            }
            stopTimer();
            stopAd();
            return true;
        }
        return false;
    }

    /**
     * After super.release succeeds, drops the HTTP helper, ad helper, timer and task references
     * and sets the round counters, seekPosition and downloadTriggered back to their starting
     * values; adHandler and the buffering monitor are kept.
     */
    @Override
    public boolean release() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34651,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!super.release()) {
            return false;
        } else {
            this.httpHelper = null;
            this.adInfoHelper = null;
            this.timer = null;
            this.countDownTask = null;
            this.remainingAdCount = 0;
            this.downloadTriggered = false;
            this.seekPosition = 0;
            this.startCount = 0;
            return true;
        }
    }

    /**
     * Uses only the first click-through URL of the current ad. For offline pre-roll ads nothing is
     * sent; otherwise the click message goes to outHandler and a clickThrough statistic is
     * reported with the URL before macro replacement.
     */
    public void clickThrough() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34652, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null) {
            return;
        }
        VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
        if (currentAd != null) {
            List<VastAdInfo.InLine.Creative.Linear.ClickThrough> list = currentAd.clickThroughs;
            String vastVersion = currentAd.vastVersion;
            boolean mute = currentAd.mute;
            if (list != null && !list.isEmpty()) {
                String url = list.get(0).getUrl();
                if (this.adParam == null || !this.adParam.isOfflinePreAd()) {
                    sendClickEvent(vastVersion, url, mute);
                    reportMonitorStats("clickThrough", url, currentAd);
                }
            }
        }
    }

    /**
     * Replaces the touch macros with the stored touchDown and touchUp, wraps the URL with the VAST
     * version and mute flag in a ClickMsg and passes it to outHandler as message 13; this method
     * does not open the URL itself.
     */
    public void sendClickEvent(String vastVersion, String url, boolean mute) {
        if (PatchProxy.proxy(new Object[]{vastVersion, url, Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34653, new Class[]{String.class, String.class, Boolean
                        .TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String clickUrl = AdUtils.replaceClickMacros(url, this.touchDown, this.touchUp);
        ClickMsg clickMsg = new ClickMsg();
        clickMsg.setUrl(clickUrl);
        clickMsg.setVastVersion(vastVersion);
        clickMsg.setMute(mute);
        Message message = new Message();
        message.what = 13;
        message.obj = clickMsg;
        this.outHandler.sendMessage(message);
    }

    /**
     * Opens the click-through of the playing ad when key code 4 arrives.
     */
    @Override
    boolean handleKeyEvent(boolean pressed, int keyCode) {
        // Acts only on key code 4 while PLAYING, any other case returns false. An offline pre-roll
        // ad with click-throughs also returns false, while an ad without click-throughs or a null
        // current ad still returns true. The click message sent from here carries no VAST version.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(pressed ? (byte) 1 : (byte) 0),
                new Integer(keyCode)}, this, changeQuickRedirect, false, 34669, new Class[]{Boolean.TYPE,
                Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.adStatus != AdStatusEnums.PLAYING || keyCode != 4) {
            return false;
        }
        VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
        if (currentAd != null) {
            List<VastAdInfo.InLine.Creative.Linear.ClickThrough> list = currentAd.clickThroughs;
            boolean mute = currentAd.mute;
            if (list != null && !list.isEmpty()) {
                if (this.adParam == null || !this.adParam.isOfflinePreAd()) {
                    String url = list.get(0).getUrl();
                    sendClickEvent(null, url, mute);
                    reportMonitorStats("clickThrough", url, currentAd);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The first call, or any call after stopTimer, creates a new Timer and task and schedules the
     * task every 200 ms from now, since a cancelled java.util.Timer cannot be scheduled again.
     * While a timer runs, the same task is reset and refilled under the lock for the new ad, so no
     * tick sees the old and new ad's values together.
     */
    public void startTimer(VastAdInfo vastAdInfo) {
        if (PatchProxy.proxy(new Object[]{vastAdInfo}, this, changeQuickRedirect, false, 34654, new
                Class[]{VastAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.timer == null || this.countDownTask == null) {
            this.timer = new Timer();
            this.countDownTask = new CountDownTimerTask();
            updateTimerState(vastAdInfo);
            this.timer.schedule(this.countDownTask, 0L, progressIntervalMs);
            return;
        }
        this.lock.lock();
        try {
            this.countDownTask.reset();
            updateTimerState(vastAdInfo);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * The VastAdInfo fields are used as this code reads them: duration is the ad's length in
     * seconds, playMode its play mode, interactive marks an unlimited remaining time, and getIndex
     * gives the seconds shown in the countdown.
     */
    private void updateTimerState(VastAdInfo vastAdInfo) {
        // remainingSeconds and totalSeconds both start at the helper's remaining duration; the
        // per-ad fields come from the given ad and keep their previous or reset values when it is
        // null.
        if (PatchProxy.proxy(new Object[]{vastAdInfo}, this, changeQuickRedirect, false, 34655, new
                Class[]{VastAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.countDownTask == null) {
            return;
        }
        this.countDownTask.remainingSeconds = this.adInfoHelper.getRemainingDuration();
        this.countDownTask.totalSeconds = this.adInfoHelper.getRemainingDuration();
        if (vastAdInfo != null) {
            this.countDownTask.durationSeconds = vastAdInfo.duration;
            this.countDownTask.unlimited = vastAdInfo.interactive;
            this.countDownTask.playMode = vastAdInfo.playMode;
            this.countDownTask.displaySeconds = vastAdInfo.getIndex();
        }
    }

    /**
     * Returns -1 without a helper; run() then computes elapsed 0, since -1 / 1000 truncates to 0
     * in Java.
     */
    private int currentPlayPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34656,
                new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (this.adInfoHelper == null) {
            return -1;
        }
        VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
        // After a block the player position is no longer reliable, use the one saved at that moment
        if (currentAd == null || currentAd.playMode != VastAdInfo.PlayMode.manual || !this.skipped) {
            return this.playerController.getCurrentPosition();
        }
        return this.lastPlayPosition;
    }

    /**
     * Whole seconds counted by the countdown task, for example 7 after 7400 ms, or 0 when no task
     * exists.
     */
    public int getElapsedSeconds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34657,
                new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (this.countDownTask == null) {
            return 0;
        }
        return this.countDownTask.elapsedSeconds();
    }

    /**
     * Runs on the timer thread every tick but sends a progress event only when the whole second
     * changes: ticks at 1000, 1200 and 1400 ms all give 1, so only the first sends. totalSeconds
     * and countDownSeconds are not read here.
     */
    public void onProgress(int elapsedSeconds, int totalSeconds, int countDownSeconds) {
        if (PatchProxy.proxy(new Object[]{new Integer(elapsedSeconds), new Integer(totalSeconds),
                new Integer(countDownSeconds)}, this, changeQuickRedirect, false, 34658, new Class[]{Integer.TYPE,
                Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.lastProgress == elapsedSeconds) {
            return;
        }
        this.lastProgress = elapsedSeconds;
        sendTrackingEvent("progress");
    }

    /**
     * Pauses the task first so any tick that starts before the cancel does nothing, then cancels
     * the timer, purges its queue and drops both references so the next startTimer builds new
     * ones.
     */
    public void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34659, new
                Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.countDownTask != null) {
            this.countDownTask.pause();
            this.countDownTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    /**
     * Only sets the task's flag; the Timer keeps firing and each tick returns at once until
     * resumeTimer clears it.
     */
    public void pauseTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34660,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.countDownTask != null) {
            this.countDownTask.pause();
        }
    }

    public void resumeTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34661,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.countDownTask != null) {
            this.countDownTask.resume();
        }
    }

    /**
     * Reports an EMPTY_AD failure with the helper's remaining ad count as cnt, and only when that
     * count is above 0; message 0 calls it right after a new ad list has been parsed.
     */
    private void reportEmptyAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34662, new
                Class[0], Void.TYPE).isSupported) {
            return;
        }
        int remainingAdCount = this.adInfoHelper == null ? 0 : this.adInfoHelper
                .getRemainingAdCount();
        if (remainingAdCount > 0) {
            try {
                SNStatsPlayParams sNStatsPlayParams = new SNStatsPlayParams();
                sNStatsPlayParams.setStatsAdType(2);
                sNStatsPlayParams.setNet_tp(NetworkUtils.getNetworkState(this.context));
                sNStatsPlayParams.setCnt(remainingAdCount);
                sNStatsPlayParams.setEt(AdErrorEnum.EMPTY_AD.getCode());
                AdStatsManager.getInstance(this.context).reportPlayFailure(sNStatsPlayParams);
            } catch (Exception e) {
                LogUtils.error("adlog: empty ad error, message:" + e.getMessage());
            }
        }
    }

    /**
     * Replaces the play timeout set in initBufferingMonitor with timeoutMs and starts it; on
     * expiry the ad is handled as a total block. Does nothing without a monitor.
     */
    public void startBlockMonitor(long timeoutMs) {
        if (PatchProxy.proxy(new Object[]{new Long(timeoutMs)}, this, changeQuickRedirect, false, 34663, new
                Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.bufferingMonitor != null) {
            this.bufferingMonitor.setPlayTimeout(timeoutMs, new ADBufferingMonitor
                    .OnBlockTimeoutListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTimeout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                            false, 34675, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    VastAdView.this.onAdBlocked(AdErrorEnum.AD_TOTAL_BLOCK.getCode());
                }
            });
            this.bufferingMonitor.schedulePlayTimeout();
        }
    }

    /**
     * Prepares the monitor for a new play: after the reset, buffering is marked as started, so the
     * play counts as buffering until onInfo reports what 1.
     */
    public void resetBufferingMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34664, new
                Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.bufferingMonitor != null) {
            this.bufferingMonitor.reset();
            this.bufferingMonitor.onBufferingStart();
        }
    }

    /**
     * Configures three timeouts from blockConfig: singleBlockTime fails the ad as a single block,
     * totalBlockTime as a total block, and maxLoadTime closes the whole ad with OTHER_USER_CLOSE,
     * sends outHandler message 6 and reports a skip. blockConfig must already exist, which init
     * ensures.
     */
    private void initBufferingMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34665, new
                Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.bufferingMonitor = new ADBufferingMonitor();
        this.bufferingMonitor.setBufferingTimeout(this.blockConfig.singleBlockTime, new ADBufferingMonitor
                .OnBlockTimeoutListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTimeout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        34676, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VastAdView.this.onAdBlocked(AdErrorEnum.AD_SINGLE_BLOCK.getCode());
            }
        });
        this.bufferingMonitor.setPlayTimeout(this.blockConfig.totalBlockTime, new ADBufferingMonitor
                .OnBlockTimeoutListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTimeout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34677,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VastAdView.this.onAdBlocked(AdErrorEnum.AD_TOTAL_BLOCK.getCode());
            }
        });
        this.bufferingMonitor.setPrepareTimeout(this.blockConfig.maxLoadTime, new ADBufferingMonitor
                .OnBlockTimeoutListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTimeout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34678,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.info("adlog: \u8d85\u8fc7\u4e86\u5e7f\u544a\u52a0\u8f7d\u7684\u6700\u5927\u65f6\u957fadBlockConfig.maxLoadTime\uff0c\u5173\u95ed\u5e7f\u544a");
                VastAdView.this.closeAd(AdErrorEnum.OTHER_USER_CLOSE.getCode());
                VastAdView.this.outHandler.sendEmptyMessage(6);
                AdSsaInfoManager.getInstance().onAdSkipped();
            }
        });
    }

    /**
     * Marks the ad skipped, removes a pending message 4 so a prepare posted before the block
     * cannot promote the skipped ad, and saves the player position of a playing manual ad. Single
     * blocks count in a row: with maxSkipCount 3, the third consecutive one closes all ads with
     * AD_BLOCK_SKIP_ALL and sends outHandler message 6. A total block sets the count back to 0;
     * otherwise only the current ad is skipped.
     */
    public void onAdBlocked(int errorType) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorType)}, this, changeQuickRedirect, false,
                34666, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.skipped = true;
        if (this.adStatus == AdStatusEnums.PREPAREING) {
            this.adHandler.removeMessages(4);
        }
        if (this.adStatus == AdStatusEnums.PLAYING && this.adInfoHelper != null) {
            VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
            if (!(currentAd == null || currentAd.playMode != VastAdInfo.PlayMode.manual || this
                    .adStatus != AdStatusEnums.PLAYING || this.playerController == null)) {
                this.lastPlayPosition = this.playerController.getCurrentPosition();
            }
        }
        if (errorType == AdErrorEnum.AD_SINGLE_BLOCK.getCode()) {
            this.consecutiveSkipCount++;
            if (this.consecutiveSkipCount >= this.blockConfig.maxSkipCount) {
                LogUtils.error("adlog: VastAD skip all rest AD, number of ADs is " + this
                        .adInfoHelper.getAdCount() + ", number of skipped ADs is " + this
                        .consecutiveSkipCount);
                closeAd(AdErrorEnum.AD_BLOCK_SKIP_ALL.getCode());
                this.outHandler.sendEmptyMessage(6);
                return;
            }
        } else {
            this.consecutiveSkipCount = 0;
        }
        skipCurrentAd(errorType);
        AdSsaInfoManager.getInstance().onAdSkipped();
    }

    /**
     * Reports the skip with errorType and the same lc encoding as closeAd, then sets ADFINISH and
     * runs onAdCycleEnd(false), so the next ad or round follows as after a normal finish.
     */
    public void skipCurrentAd(int errorType) {
        int lc = 1;
        if (PatchProxy.proxy(new Object[]{new Integer(errorType)}, this, changeQuickRedirect, false,
                34667, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("adlog: VastAD skip current AD, errorType: " + errorType + ", index of " +
                "current skipped AD is " + this.adInfoHelper.getCurrentIndex());
        try {
            VastAdInfo currentAd = this.adInfoHelper == null ? null : this.adInfoHelper
                    .getCurrentAd();
            SNStatsPlayParams sNStatsPlayParams = new SNStatsPlayParams();
            sNStatsPlayParams.setStatsAdType(2);
            sNStatsPlayParams.setNet_tp(NetworkUtils.getNetworkState(this.context));
            sNStatsPlayParams.setCnt(1);
            sNStatsPlayParams.setEt(errorType);
            sNStatsPlayParams.setMul((currentAd == null || currentAd.mediaFile == null) ? "" :
                    currentAd.mediaFile.getUrl());
            sNStatsPlayParams.setMtp((currentAd == null || currentAd.mediaFile == null) ? "" :
                    currentAd.mediaFile.getMimeType());
            if (currentAd == null) {
                lc = 0;
            } else if (!currentAd.cancelled) {
                lc = 2;
            }
            sNStatsPlayParams.setLc(lc);
            AdStatsManager.getInstance(this.context).reportPlayFailure(sNStatsPlayParams);
        } catch (Exception e) {
            LogUtils.error("adlog: skipCurrentAD, message:" + e.getMessage());
        }
        setAdStatus(AdStatusEnums.ADFINISH);
        onAdCycleEnd(false);
    }

    /**
     * Returns false here, so init never creates the buffering monitor and the monitor calls in
     * this class find it null unless a subclass sets it; a subclass returning true gets the block
     * and prepare timeouts.
     */
    public boolean supportsBuffering() {
        return false;
    }

    /**
     * Only a switch to FULL_SCREEN is reported to the XKX manager, with the current ad and the
     * elapsed seconds.
     */
    @Override
    public void onScreenFitTypeChanged(int fitType) {
        if (PatchProxy.proxy(new Object[]{new Integer(fitType)}, this, changeQuickRedirect, false,
                34670, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null) {
            return;
        }
        if (fitType == Constant.ScreenFitType.FULL_SCREEN) {
            VastAdInfo currentAd = this.adInfoHelper.getCurrentAd();
            if (this.xkxAdManager != null) {
                this.xkxAdManager.onVideoFullScreen(currentAd, getElapsedSeconds());
            }
        }
    }

    /**
     * Called by onAdCycleEnd before a new request round.
     */
    public void resetStartCount() {
        this.startCount = 0;
    }

    /**
     * Called by message 2 for positions 300002 and 300008 in place of startPrepare.
     */
    public abstract void showAdView();

    /**
     * Called from message 9 before the complete tracking event is sent.
     */
    public abstract void onAdCompleted();

    /**
     * Called from message 10 before the status becomes ADERROR.
     */
    public abstract void onAdFailed();

    /**
     * Called from message 11 unless the XKX manager takes a customClick ad.
     */
    public abstract void onAdClicked();

    /**
     * Read once in init as the number of request rounds allowed; see remainingAdCount.
     */
    public abstract int getAdCount();


    /**
     * Runs every step of the ad flow on the handler's thread. The view is held through a
     * WeakReference, so queued messages do not keep it reachable and are dropped once it is gone.
     * arg1 carries the session id and obj the payload; most cases check adStatus so messages that
     * arrive after the ad has moved on do nothing.
     */
    private static class AdProcessHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean firstQuartileReached = false;
        private WeakReference<VastAdView> viewRef;

        public AdProcessHandler(VastAdView vastAdView) {
            this.viewRef = new WeakReference<>(vastAdView);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 34679,
                    new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (this.viewRef == null || this.viewRef.get() == null) {
                return;
            }
            VastAdView view = this.viewRef.get();
            // Load results of an older session and messages with what -1 are dropped
            if (message.arg1 != view.sessionId && message.what == 0 || message.what == -1) {
                return;
            }
            switch (message.what) {
                case 0:
                    // Only a list arriving while REQUESTING is used. An empty list closes with
                    // EMPTY_AD and sends outHandler message 6; otherwise the helper is built on
                    // the application context, remaining ads are reported and message 1 starts the
                    // download on the next turn.
                    if (view.adStatus == AdStatusEnums.REQUESTING) {
                        LogUtils.info("adlog: load vastad info success");
                        ArrayList adList = (ArrayList) message.obj;
                        if (adList.isEmpty()) {
                            view.closeAd(AdErrorEnum.EMPTY_AD.getCode());
                            view.outHandler.sendEmptyMessage(6);
                            break;
                        }
                        AdSsaInfoManager.getInstance().setAdCount(adList.size());
                        view.adInfoHelper = new VastAdInfoHelper(adList, view.context.getApplicationContext());
                        view.reportEmptyAd();
                        view.adHandler.sendMessage(view.adHandler.obtainMessage(1, view.sessionId, 0, null));
                    }
                    break;
                case 1:
                    // Starts the download only while the status is still REQUESTING, so a close
                    // between messages 0 and 1 ends the flow.
                    if (view.adStatus == AdStatusEnums.REQUESTING) {
                        view.startDownload();
                    }
                    break;
                case 2:
                    // A completed download. Only the first-sequence, non-fallback ad, and only
                    // once per round through downloadTriggered, moves the flow on: index 0 becomes
                    // current and the ad is prepared. Results for later or fallback ads end here
                    // with nothing further.
                    if (view.adStatus != AdStatusEnums.IDLE && view.adStatus != AdStatusEnums.STOP
                            && view.adStatus != AdStatusEnums.ERROR) {
                        if (!view.checkInfoHelper()) {
                            return;
                        }
                        LogUtils.info("adlog: start download ad success");
                        VastAdInfo downloadedAd = (VastAdInfo) message.obj;
                        if (downloadedAd.sequenceIndex == 0 && !downloadedAd.fallback && !view.downloadTriggered) {
                            AdSsaInfoManager.getInstance().onDownloadEnd();
                            view.downloadTriggered = true;
                            view.adInfoHelper.setCurrentIndex(0);
                            // Positions 300002 and 300008 do not prepare here. They call
                            // showAdView, report adReadyFlag through outHandler message 12, and
                            // wait for startPrepare to be called from outside.
                            if (!view.getPosId().equals("300002") && !view.getPosId().equals("300008")) {
                                view.startPrepare();
                            } else {
                                view.showAdView();
                                Message readyMessage = new Message();
                                readyMessage.what = 12;
                                readyMessage.obj = view.adReadyFlag;
                                view.outHandler.sendMessage(readyMessage);
                            }
                            return;
                        }
                    }
                    break;
                case 3:
                    // A failed download of the first-sequence ad. A non-auto ad that the HTTP
                    // helper allows to play online is prepared from its URL without cache.
                    // Otherwise the helper moves on with afterError true; with no next ad the
                    // status becomes STOP and outHandler gets message 6, else the next ad is
                    // prepared.
                    if (view.adStatus != AdStatusEnums.IDLE && view.adStatus != AdStatusEnums.STOP
                            && view.adStatus != AdStatusEnums.ERROR) {
                        if (!view.checkInfoHelper()) {
                            return;
                        }
                        VastAdInfo failedAd = (VastAdInfo) message.obj;
                        LogUtils.info("adlog: start download ad fails");
                        if (failedAd != null && failedAd.sequenceIndex == 0 && !failedAd.fallback
                                && !view.downloadTriggered) {
                            AdSsaInfoManager.getInstance().onDownloadEnd();
                            view.downloadTriggered = true;
                            if (failedAd.playMode != VastAdInfo.PlayMode.auto && view.httpHelper.canPlayOnline()) {
                                AdSsaInfoManager.getInstance().setCacheMode(false);
                                view.adInfoHelper.setCurrentIndex(0);
                                view.startPrepare();
                                break;
                            }
                            AdSsaInfoManager.getInstance().onDownloadFailed();
                            if (view.adInfoHelper.moveToNextAd(true) == null) {
                                view.setAdStatus(AdStatusEnums.STOP);
                                view.outHandler.sendEmptyMessage(6);
                                break;
                            }
                            view.startPrepare();
                        }
                    }
                    break;
                case 4:
                    // The ad is prepared: PREPARED is set and an AdInfo with index, remaining
                    // duration and display settings goes to outHandler as message 4. completed is
                    // true only for arg2 1, while the posters in this class send 0. The ad is
                    // shown, exposed and its ids and prebg stats reported only if playStatus is
                    // PLAYING; in PAUSE it waits for resume, which shows a PREPARED ad.
                    if (view.checkInfoHelper() && view.adStatus == AdStatusEnums.PREPAREING) {
                        LogUtils.info("adlog: ad prepare success");
                        view.setAdStatus(AdStatusEnums.PREPARED);
                        AdInfo adInfo = new AdInfo();
                        adInfo.setIndex(view.adInfoHelper.getCurrentIndex());
                        adInfo.setTotalTime(view.adInfoHelper.getRemainingDuration());
                        adInfo.setDisplayFlag(view.adInfoHelper.getDisplayFlag());
                        adInfo.setDisplayConfig(view.adInfoHelper.getDisplayConfig());
                        adInfo.setCompleted(message.arg2 == 1);
                        adInfo.setDisplayValue(view.adInfoHelper.getDisplayValue());
                        adInfo.setDisplayExtra(view.adInfoHelper.getDisplayExtra());
                        Message preparedMessage = new Message();
                        preparedMessage.obj = adInfo;
                        preparedMessage.what = 4;
                        view.outHandler.sendMessage(preparedMessage);
                        if (view.playStatus == AdStatusEnums.PLAYING) {
                            view.showAd();
                            VastAdInfo currentAd = view.adInfoHelper.getCurrentAd();
                            if (view.xkxAdManager != null) {
                                view.xkxAdManager.onAdExposure(currentAd, view);
                            }
                            String vvId = view.adParam == null ? "" : view.adParam.getVvId();
                            String posId = view.adParam == null ? "" : view.adParam.getPosId();
                            String adUrl = currentAd == null ? "" : currentAd.getAdUrl();
                            AdStatsManager.getInstance(view.context).setAdIds(vvId, posId, adUrl);
                            view.reportPrebgStats(currentAd);
                        } else if (view.playStatus == AdStatusEnums.PAUSE) {
                            LogUtils.info("adlog: ad module has been paused, waiting for resume ");
                        }
                        // Clearing skipped makes currentPlayPosition read the player again for the
                        // new ad.
                        view.skipped = false;
                        // Apart from 300002, which ends it in onPrepared, and 300008, the prepare
                        // timeout ends once the ad is prepared.
                        if (!"300008".equals(view.adParam.getPosId()) && !"300002".equals(view.adParam.getPosId())
                                && view.bufferingMonitor != null) {
                            view.bufferingMonitor.endPrepare();
                        }
                        break;
                    }
                    return;
                case 5: {
                    // Start of an ad, posted by the countdown task at elapsed 0: reports the start
                    // with the play mode, tells the XKX manager and sends the start tracking URLs.
                    // Messages 5 to 9 act only while PLAYING or PAUSE.
                    if (view.adStatus != AdStatusEnums.PLAYING && view.adStatus != AdStatusEnums.PAUSE) {
                        break;
                    }
                    if (!view.checkInfoHelper()) {
                        return;
                    }
                    LogUtils.info("adlog: ad onstart");
                    VastAdInfo currentAd = view.adInfoHelper.getCurrentAd();
                    if (currentAd != null) {
                        AdSsaInfoManager.getInstance().onAdStart(currentAd.playMode);
                        if (view.xkxAdManager != null) {
                            view.xkxAdManager.onVideoStart(currentAd);
                        }
                    }
                    view.sendTrackingEvent("start");
                    break;
                }
                case 6:
                    // First quartile: besides tracking, it starts the look-ahead downloads of
                    // sendPreloadMonitors.
                    if (view.adStatus != AdStatusEnums.PLAYING && view.adStatus != AdStatusEnums.PAUSE) {
                        break;
                    }
                    if (!view.checkInfoHelper()) {
                        return;
                    }
                    LogUtils.info("adlog: ad onfirstquart");
                    view.sendTrackingEvent("firstQuartile");
                    view.sendPreloadMonitors();
                    this.firstQuartileReached = true;
                    break;
                case 7:
                    if (view.adStatus != AdStatusEnums.PLAYING && view.adStatus != AdStatusEnums.PAUSE) {
                        break;
                    }
                    if (!view.checkInfoHelper()) {
                        return;
                    }
                    LogUtils.info("adlog: ad onmid");
                    view.sendTrackingEvent("midpoint");
                    break;
                case 8:
                    // Third quartile; when more ads follow, outHandler also gets message 17.
                    if (view.adStatus != AdStatusEnums.PLAYING && view.adStatus != AdStatusEnums.PAUSE) {
                        break;
                    }
                    if (!view.checkInfoHelper()) {
                        return;
                    }
                    LogUtils.info("adlog: ad onthirdquart");
                    view.sendTrackingEvent("thirdQuartile");
                    if (!view.adInfoHelper.isLastAd()) {
                        view.outHandler.sendEmptyMessage(17);
                    }
                    break;
                case 9: {
                    // An ad finished, posted by the player with arg2 1 or by the countdown task
                    // with arg2 0.
                    if (view.adStatus != AdStatusEnums.PLAYING && view.adStatus != AdStatusEnums.PAUSE) {
                        break;
                    }
                    if (!view.checkInfoHelper()) {
                        return;
                    }
                    view.finishedAdCount++;
                    // Player completion of an auto ad stops here after being counted, since the
                    // countdown task completes auto ads itself.
                    if (message.arg2 == 1 && view.adInfoHelper.getCurrentAd() != null
                            && view.adInfoHelper.getCurrentAd().playMode == VastAdInfo.PlayMode.auto) {
                        return;
                    }
                    LogUtils.info("adlog: ad one ad finish");
                    if (view.countDownTask != null) {
                        view.countDownTask.pause();
                    }
                    view.onAdCompleted();
                    view.sendTrackingEvent("complete");
                    view.setAdStatus(AdStatusEnums.ADFINISH);
                    // currentAd is read before onAdCycleEnd moves the helper on, so the
                    // re-download of the first-sequence ad and the XKX complete report both refer
                    // to the ad that just finished.
                    VastAdInfo currentAd = view.adInfoHelper.getCurrentAd();
                    if (currentAd != null && currentAd.sequenceIndex == 0 && !currentAd.fallback) {
                        view.httpHelper.downloadAd(view.sessionId, currentAd, true, false);
                    }
                    view.onAdCycleEnd(false);
                    // An offline pre-roll whose helper has no ads left updates its offline entry
                    // through XmlInfoManager with offlineKey.
                    if (view.adParam.isOfflinePreAd()) {
                        int leftCount = view.adInfoHelper.getRemainingAdCount();
                        LogUtils.debug("adlog: isOfflinePreAd leftCount: " + leftCount);
                        if (leftCount <= 0) {
                            new XmlInfoManager().updateOfflineState(view.context, view.adParam.offlineKey, true);
                        }
                    }
                    view.consecutiveSkipCount = 0;
                    if (view.xkxAdManager != null) {
                        view.xkxAdManager.onVideoComplete(currentAd);
                    }
                    break;
                }
                case 10: {
                    // A player error for an ad that is preparing, prepared, playing or paused. The
                    // steps mirror a finish but set ADERROR and call onAdCycleEnd(true); the XKX
                    // manager gets what and extra from the Bundle, 0 when it is absent.
                    if (view.adStatus != AdStatusEnums.PREPAREING && view.adStatus != AdStatusEnums.PREPARED
                            && view.adStatus != AdStatusEnums.PLAYING && view.adStatus != AdStatusEnums.PAUSE) {
                        break;
                    }
                    if (!view.checkInfoHelper()) {
                        return;
                    }
                    LogUtils.info("adlog: ad one ad error");
                    if (view.countDownTask != null) {
                        view.countDownTask.pause();
                    }
                    view.onAdFailed();
                    view.setAdStatus(AdStatusEnums.ADERROR);
                    VastAdInfo currentAd = view.adInfoHelper.getCurrentAd();
                    if (currentAd != null && currentAd.sequenceIndex == 0 && !currentAd.fallback) {
                        view.httpHelper.downloadAd(view.sessionId, currentAd, true, false);
                    }
                    view.onAdCycleEnd(true);
                    if (view.xkxAdManager != null) {
                        Bundle errorInfo = (Bundle) message.obj;
                        int what = errorInfo == null ? 0 : errorInfo.getInt("what");
                        int extra = errorInfo != null ? errorInfo.getInt("extra") : 0;
                        view.xkxAdManager.onVideoError(currentAd, what, extra);
                    }
                    break;
                }
                case 11: {
                    // A click: the click tracking URLs go out with touch macros replaced, then an
                    // ad with customClick goes to the XKX manager and any other to onAdClicked.
                    if (view.adStatus != AdStatusEnums.PLAYING && view.adStatus != AdStatusEnums.PAUSE) {
                        break;
                    }
                    if (!view.checkInfoHelper()) {
                        return;
                    }
                    LogUtils.info("adlog: ad clicked");
                    view.sendTrackingEvent("click");
                    VastAdInfo currentAd = view.adInfoHelper.getCurrentAd();
                    if (view.xkxAdManager != null && currentAd != null && currentAd.customClick) {
                        view.xkxAdManager.onAdClick(currentAd, view);
                        return;
                    }
                    view.onAdClicked();
                    break;
                }
                case 12: {
                    // Posted by closeAd with the elapsed seconds in arg2, which the XKX manager
                    // receives with the current ad.
                    if (view.adInfoHelper == null) {
                        return;
                    }
                    VastAdInfo currentAd = view.adInfoHelper.getCurrentAd();
                    if (view.xkxAdManager != null) {
                        view.xkxAdManager.onVideoClose(currentAd, message.arg2);
                    }
                    break;
                }
                case 13: {
                    // Countdown data from the timer task is forwarded to outHandler as message 14
                    // with the same obj; messages 14 and 15 forward in turn as 15 and an empty 16.
                    Message countDownMessage = new Message();
                    countDownMessage.what = 14;
                    countDownMessage.obj = message.obj;
                    view.outHandler.sendMessage(countDownMessage);
                    break;
                }
                case 14: {
                    Message forwardMessage = new Message();
                    forwardMessage.what = 15;
                    forwardMessage.obj = message.obj;
                    view.outHandler.sendMessage(forwardMessage);
                    break;
                }
                case 15: {
                    view.outHandler.sendEmptyMessage(16);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer thread every 200 ms. Each tick, under the lock, turns elapsed time into
     * countdown data for outHandler and posts start, quartile and completion messages once each;
     * reset clears those once-flags for the next ad. The volatile fields are written from other
     * threads by updateTimerState and reset.
     */
    private class CountDownTimerTask extends TimerTask {
        public ChangeQuickRedirect changeQuickRedirect;
        public volatile int remainingSeconds;
        public volatile int totalSeconds;
        public volatile int durationSeconds;
        public volatile boolean unlimited;
        public volatile int playMode;
        public volatile int displaySeconds;
        private int elapsedMillis;
        private volatile boolean paused = false;
        private boolean startSent = false;
        private boolean firstQuartileSent = false;
        private boolean midpointSent = false;
        private boolean thirdQuartileSent = false;
        private boolean completeSent = false;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34680,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // paused is tested before and again after taking the lock, because pause can be called
            // while a tick waits for the lock.
            if (!this.paused) {
                VastAdView.this.lock.lock();
                try {
                    if (!this.paused) {
                        // Video ads follow the player position, other ads advance by the timer period
                        if (this.playMode == VastAdInfo.PlayMode.manual && VastAdView.this.playerController != null) {
                            this.elapsedMillis = VastAdView.this.currentPlayPosition();
                        } else {
                            this.elapsedMillis += progressIntervalMs;
                        }
                        int elapsed = this.elapsedMillis / 1000;
                        // Unless the ad is unlimited, remainingSeconds counts down from
                        // totalSeconds but never below totalSeconds minus durationSeconds: with 45
                        // and 15, elapsed 5 gives 40, and elapsed 20 gives 25, which is raised to
                        // 30.
                        if (!this.unlimited) {
                            this.remainingSeconds = this.totalSeconds - elapsed;
                            if (this.remainingSeconds <= this.totalSeconds - this.durationSeconds) {
                                this.remainingSeconds = this.totalSeconds - this.durationSeconds;
                            }
                        }
                        // countDown uses displaySeconds, not the duration; with displaySeconds 5
                        // it reads 5, 4 and so on and stays 0 from elapsed 5 onward.
                        int countDown = Math.max(this.displaySeconds - elapsed, 0);
                        AdCountDownData data = new AdCountDownData();
                        data.setType(0);
                        data.setTotalTime(this.totalSeconds);
                        data.setLeftTime(this.remainingSeconds);
                        data.setCountDown(countDown);
                        data.setCountDownFlag(VastAdView.this.adInfoHelper.getCountDownFlag());
                        data.setDisplayFlag(VastAdView.this.adInfoHelper.getDisplayFlag());
                        data.setDisplayConfig(VastAdView.this.adInfoHelper.getDisplayConfig());
                        data.setDisplayValue(VastAdView.this.adInfoHelper.getDisplayValue());
                        data.setDisplayExtra(VastAdView.this.adInfoHelper.getDisplayExtra());
                        Message message = new Message();
                        message.what = 13;
                        message.obj = data;
                        VastAdView.this.adHandler.sendMessage(message);
                        // onProgress runs here on the timer thread, so progress tracking URLs are
                        // sent from this thread rather than from adHandler.
                        VastAdView.this.onProgress(elapsed, this.totalSeconds, this.displaySeconds);
                        // Start fires on the first tick whose whole second is 0, which is the
                        // first tick for an ad that starts from zero.
                        if (elapsed == 0 && !this.startSent) {
                            this.startSent = true;
                            VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler.obtainMessage(5,
                                    VastAdView.this.sessionId, 0, null));
                        }
                        // Quartiles compare whole seconds with integer divisions of
                        // durationSeconds: for 15 they fall at 3, 7 and 11. Each fires once, on a
                        // tick that lands in that exact second.
                        if (elapsed == this.durationSeconds / 4 && !this.firstQuartileSent) {
                            this.firstQuartileSent = true;
                            VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler.obtainMessage(6,
                                    VastAdView.this.sessionId, 0, null));
                        }
                        if (elapsed == this.durationSeconds / 2 && !this.midpointSent) {
                            this.midpointSent = true;
                            VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler.obtainMessage(7,
                                    VastAdView.this.sessionId, 0, null));
                        }
                        if (elapsed == this.durationSeconds * 3 / 4 && !this.thirdQuartileSent) {
                            this.thirdQuartileSent = true;
                            VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler.obtainMessage(8,
                                    VastAdView.this.sessionId, 0, null));
                        }
                        // Only auto ads complete from the timer, once elapsed reaches
                        // durationSeconds; manual ads complete through the player's onCompletion.
                        if (elapsed >= this.durationSeconds && this.playMode == VastAdInfo.PlayMode.auto
                                && !this.completeSent) {
                            this.completeSent = true;
                            VastAdView.this.adHandler.sendMessage(VastAdView.this.adHandler.obtainMessage(9,
                                    VastAdView.this.sessionId, 0, null));
                        }
                    }
                } finally {
                    VastAdView.this.lock.unlock();
                }
            }
        }

        /**
         * Truncates, so 7999 ms gives 7.
         */
        public int elapsedSeconds() {
            return this.elapsedMillis / 1000;
        }

        public void pause() {
            this.paused = true;
        }

        public void resume() {
            this.paused = false;
        }

        /**
         * Clears progress and once-flags for the next ad; playMode is left as is, and startTimer
         * calls updateTimerState right after to set it again.
         */
        public void reset() {
            this.paused = false;
            this.elapsedMillis = 0;
            this.startSent = false;
            this.firstQuartileSent = false;
            this.midpointSent = false;
            this.thirdQuartileSent = false;
            this.completeSent = false;
            this.remainingSeconds = 0;
            this.totalSeconds = 0;
            this.durationSeconds = 0;
            this.unlimited = false;
            this.displaySeconds = 0;
        }
    }
}
