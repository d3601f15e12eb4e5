/*
 * Drives mid-roll ads from player position updates through one CommonAdWrapper. init(...) stores
 * the player-side interfaces, closes any ad left from an earlier init, and starts a background
 * policy request whose result fills the list of play times. Each onPositionUpdate(...) is posted
 * to a Handler, where resolvePlayAction compares the position with the nearest eligible play time
 * and picks load, pre-count-down or prepare on the wrapper. A load also starts a 100 ms watchdog
 * that onAdReady or onAllAdsEnded stops; if neither arrives, the watchdog closes an ad that is
 * still playing. Wrapper callbacks pass through outActionProxy, which forwards them to the
 * caller's IOutAction and updates the bridge's own flags and timer.
 */
package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdService;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.layout.CommonAdWrapper;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Connects player position updates to one CommonAdWrapper for mid-roll ads. It loads the policy on
 * each init(...) call and decides from each position whether to act. It stops the ad if loading has
 * not been reported within 5000 ms.
 */
public class MidAdBridgeImpl implements IMidAdBridge {

    /**
     * Passed to each PatchProxy.proxy call in this class. When that call reports isSupported, the
     * method returns at once, with the proxied result where it has a return type, and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept from init(...) only for PolicyLoadTask, which hands it to AdService.create when
     * requesting the policy.
     */
    private Context context;

    /**
     * The single wrapper for every mid-roll ad. It is created on the first init(...) and is
     * released and initialised again for each load, so any call made before init(...) sees null
     * here.
     */
    private CommonAdWrapper adWrapper;

    /**
     * Taken from adParam.getPosId(). isParamValid rejects every position update while it is null
     * or empty.
     */
    private String adId;

    /**
     * Holds the play times from the latest non-null policy result. It stays null until the first
     * request returns, and resolvePlayAction returns -1 until then.
     */
    private VastMidRollAdPolicy policy;

    /**
     * The caller's listener. It may be null, and every forward in outActionProxy checks for that
     * first.
     */
    private IOutAction outAction;

    private IOutPlayerController playerController;

    private IOutInfoProvider infoProvider;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this bridge. Position handling and the watchdog's give-up step both run there.
     */
    private Handler handler = new Handler();

    /**
     * Both the Timer and the task are null when no watchdog runs. stopTimer nulls the Timer
     * because a cancelled Timer cannot schedule again, and startTimer then makes a new one.
     */
    private Timer timer;

    private LoadTimerTask loadTask;

    /**
     * Shared with the wrapper at each load. resolvePlayAction writes the chosen play time's
     * duration into h and its count into i just before returning 0.
     */
    private AdParam adParam;

    /**
     * Set by setSeekedByUser. It is cleared when a load is chosen, by stop(int) when an ad is
     * active, and by destroy(int).
     */
    private boolean seekedByUser;

    /**
     * Set true by onAdShow. It is set false by onAdClosed, onAllAdsEnded, destroy(int), and by
     * stop(int) when an ad is active.
     */
    private boolean adShowing;

    /**
     * Only the flag changes. The task keeps firing every 100 ms, but a paused tick neither checks
     * nor adds to elapsedMs. With no watchdog running, this does nothing.
     */
    private void pauseLoadTask() {
        if (loadTask != null) {
            loadTask.paused = true;
        }
    }

    private void resumeLoadTask() {
        if (loadTask != null) {
            loadTask.paused = false;
        }
    }

    private void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34325, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.info("adlog midRoll midRoll stopTimer");
        // The task is cancelled before the Timer, and both references are dropped. Called with no
        // watchdog running, this only logs.
        if (loadTask != null) {
            loadTask.paused = true;
            loadTask.cancel();
            loadTask = null;
        }

        if (timer != null) {
            // cancel() ends the Timer's thread, and purge() removes the cancelled tasks from its
            // queue.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.info("adlog midRoll startTimer");
        // An existing Timer is reused. Any earlier task is cancelled, so only one count runs at a
        // time.
        if (timer == null) {
            timer = new Timer();
        }
        if (loadTask != null) {
            loadTask.cancel();
        }
        loadTask = new LoadTimerTask(new WeakReference<>(this));
        loadTask.paused = false;
        loadTask.elapsedMs = 0;
        // The first tick runs at once and then every 100 ms on the Timer's thread, so each load's
        // count starts again from 0.
        timer.schedule(loadTask, 0, 100);
    }

    private void loadPolicy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34327, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The policy arrives later in onPostExecute. Until then resolvePlayAction keeps using the
        // current policy field, which is null before the first result.
        new PolicyLoadTask(new WeakReference<>(this)).execute(adParam);
    }

    public boolean hasAdPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34328, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // This query and the others below return false, or null for the view, when init(...) has
        // not yet created the wrapper.
        if (adWrapper == null) {
            return false;
        }
        return adWrapper.isAdPlaying();
    }

    @Override
    public boolean isAdActive() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34329, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (adWrapper == null) {
            return false;
        }
        return adWrapper.isAdActive();
    }

    @Override
    public boolean isAdPaused() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34330, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (adWrapper == null) {
            return false;
        }
        return adWrapper.isAdPaused();
    }

    @Override
    public ViewGroup getAdView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34331, new Class[0], ViewGroup.class);
        if (proxyResult.isSupported) {
            return (ViewGroup) proxyResult.result;
        }
        if (adWrapper == null) {
            return null;
        }
        return adWrapper.getContainer();
    }

    @Override
    public AdSsaInfo getAdSsaInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34332, new Class[0], AdSsaInfo.class);
        if (proxyResult.isSupported) {
            return (AdSsaInfo) proxyResult.result;
        }
        return adWrapper.getAdSsaInfo();
    }

    @Override
    public boolean adjustLayout(boolean isForLand, int bottomMargin) {
        // The boolean goes into the proxy arguments as a Byte of 1 or 0, while its declared type
        // stays Boolean.TYPE.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(isForLand ? (byte) 1 : (byte) 0), Integer.valueOf(bottomMargin)}, this, changeQuickRedirect, false, 34333, new Class[]{Boolean.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (adWrapper == null) {
            return false;
        }
        return adWrapper.adjustLayout(isForLand, bottomMargin);
    }

    @Override
    public boolean isAdReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34334, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (adWrapper == null) {
            return false;
        }
        return adWrapper.isAdReady();
    }

    @Override
    public void init(Context context, AdParam adParam, IOutAction outAction, IOutPlayerController outPlayerController, IOutInfoProvider infoProvider) {
        if (PatchProxy.proxy(new Object[]{context, adParam, outAction, outPlayerController, infoProvider}, this, changeQuickRedirect, false, 34336, new Class[]{Context.class, AdParam.class, IOutAction.class, IOutPlayerController.class, IOutInfoProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must run before pause(), resume() and onPositionUpdate(...) do any work. adParam must be
        // non-null since getPosId() is read at once. The wrapper is created only on the first call and
        // reused after.
        this.context = context;
        if (this.adWrapper == null) {
            this.adWrapper = new CommonAdWrapper(context);
        }
        this.adParam = adParam;
        this.adId = adParam.getPosId();
        this.outAction = outAction;
        this.playerController = outPlayerController;
        this.infoProvider = infoProvider;
        // This closes whatever ad is left from a previous init with the ignore code, before the
        // new policy is requested.
        this.adWrapper.closeAd(AdErrorEnum.VAST_REQ_IGNORE.getCode());
        // The policy field is not cleared here. Updates that arrive before the new result is
        // stored still use the previous policy.
        loadPolicy();
        LogUtils.info("adlog midRoll adParam: " + adParam);
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pausing the task freezes the 5000 ms count while the ad is paused. adWrapper is
        // dereferenced directly, so init(...) must have run first.
        pauseLoadTask();
        this.adWrapper.pause();
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Mirrors pause(). The watchdog goes on counting from the elapsedMs it had reached.
        resumeLoadTask();
        this.adWrapper.resume();
    }

    @Override
    public void stop(int action) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(action)}, this, changeQuickRedirect, false, 34339, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.info("adlog midRoll stop: ");
        // The timer stops on every call, but the wrapper is told and the flags are reset only when
        // adWrapper.isAdActive() is true.
        stopTimer();
        if (this.adWrapper == null || !this.adWrapper.isAdActive()) {
            return;
        }
        // The caller's action code is passed to closeAd unchanged.
        this.adWrapper.closeAd(action);
        this.seekedByUser = false;
        this.adShowing = false;
    }

    @Override
    public void destroy(int action) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(action)}, this, changeQuickRedirect, false, 34340, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.info("adlog midRoll destroy: ");
        // Unlike stop(int), this always calls the wrapper's closeAd(action) before destroy(action) when a wrapper
        // exists.
        stopTimer();
        if (this.adWrapper != null) {
            this.adWrapper.closeAd(action);
            this.seekedByUser = false;
            this.adShowing = false;
            // The flags are reset between closeAd and destroy, so callbacks raised during the
            // wrapper's destroy see them already cleared.
            this.adWrapper.destroy(action);
        }
    }

    @Override
    public void onScreenFitTypeChanged(int actionType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(actionType)}, this, changeQuickRedirect, false, 34342, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.adWrapper != null) {
            // This is forwarded only when a wrapper exists, so calls made before init(...) are
            // dropped.
            this.adWrapper.onScreenFitTypeChanged(actionType);
        }
    }

    @Override
    public void setSeekedByUser(boolean seekedByUser) {
        // The player sets this on a user seek. It lets resolvePlayAction reload a play time whose
        // isPlayed() is true, once.
        this.seekedByUser = seekedByUser;
    }

    @Override
    public void a() {
    }

    @Override
    public void onPositionUpdate(final int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 34343, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The position is captured and handled later on the handler's thread. Validation, policy
        // lookup and wrapper calls all happen there, not on the caller's thread.
        this.handler.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34357, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // This fails before init(...), or when adParam's position id is empty.
                if (!MidAdBridgeImpl.this.isParamValid()) {
                    LogUtils.error("adlog midRoll param error");
                    return;
                }
                // -1 does nothing. 0 starts a fresh load, 1 starts the pre-ad countdown, and 2
                // starts preparing the ad at its play time.
                switch (MidAdBridgeImpl.this.resolvePlayAction(position)) {
                    case -1:
                        return;
                    case 0:
                        // Order matters here. release() runs first. Then the wrapper gets adParam, with
                        // h and i just set by resolvePlayAction, and outActionProxy rather than
                        // outAction so the bridge sees the callbacks. Then loadAd() runs, and the
                        // watchdog starts last.
                        MidAdBridgeImpl.this.adWrapper.release();
                        MidAdBridgeImpl.this.adWrapper.init(MidAdBridgeImpl.this.adParam, MidAdBridgeImpl.this.outActionProxy, MidAdBridgeImpl.this.playerController, MidAdBridgeImpl.this.infoProvider);
                        MidAdBridgeImpl.this.adWrapper.loadAd();
                        MidAdBridgeImpl.this.startTimer();
                        return;
                    case 1:
                        // A repeated update at the same 5-before position calls this again,
                        // because resolvePlayAction sets no flag for this case.
                        MidAdBridgeImpl.this.adWrapper.startPreAdCountDown();
                        return;
                    case 2:
                        MidAdBridgeImpl.this.adWrapper.startPrepare();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Watchdog run by the Timer every 100 ms. Only unpaused ticks count: tick n sees elapsedMs of
     * 100·n, so the 51st counted tick, about 5000 ms of unpaused time, is the first to reach the
     * limit and post the give-up to the owner's handler.
     */
    private static class LoadTimerTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int elapsedMs;
        public boolean paused;
        private WeakReference<MidAdBridgeImpl> ownerRef;

        public LoadTimerTask(WeakReference<MidAdBridgeImpl> ownerRef) {
            this.ownerRef = ownerRef;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34358, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!this.paused) {
                try {
                    // Give up on the ad if it has not reported loading within 5 seconds
                    if (this.elapsedMs >= 5000) {
                        // Posting moves closeAd and stopTimer off the Timer thread and onto the
                        // handler's thread, where the wrapper is used elsewhere.
                        this.ownerRef.get().handler.post(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34359, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                LogUtils.info("adlog midRoll 没拿到广告加载成功状态，5s停掉广告");
                                // The ad is closed with the pre-count-down block code only if it
                                // reports playing. The timer is stopped in either case.
                                if (LoadTimerTask.this.ownerRef.get().hasAdPlaying()) {
                                    LoadTimerTask.this.ownerRef.get().adWrapper.closeAd(AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.getCode());
                                }
                                LoadTimerTask.this.ownerRef.get().stopTimer();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception thrown while checking or posting is logged, and the tick still
                    // adds 100 below.
                    LogUtils.error("adlog midRoll LoadTimerTask error");
                }
                // The increment comes after the check, so the first tick checks at 0.
                this.elapsedMs += 100;
            }
        }
    }

    private boolean isParamValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34344, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // TextUtils.isEmpty treats both null and "" as empty.
        if (this.adWrapper == null || TextUtils.isEmpty(this.adId) || this.adParam == null) {
            return false;
        }
        return true;
    }

    // Returns 0 to load the ad 10s before its time, 1 at 5s before, 2 at its time, -1 otherwise
    private int resolvePlayAction(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 34345, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A provider that answers false to canPlayMidAd() blocks every action, while a null provider blocks
        // nothing.
        if (this.infoProvider != null && !this.infoProvider.canPlayMidAd()) {
            return -1;
        }
        // A missing policy or one with zero play times means nothing to schedule.
        if (this.policy == null || this.policy.getPlayTimeCount() == 0) {
            return -1;
        }
        VastMidRollAdPolicy.PlayTime nearestPlayTime = null;
        // Example: play times 30 and 60, neither played. At position 20, 30 is chosen (20 ≤ 30 ≤
        // 60), and 30−20 = 10 gives 0. At 25 the gap is 5, giving 1. At 30 the times match, giving
        // 2. At 31, 30 is no longer a candidate; 60 is chosen with a gap of 29, giving -1.
        ArrayList<VastMidRollAdPolicy.PlayTime> playTimes = this.policy.getPlayTimes();
        // This picks the smallest play time not before position. It skips entries whose isPlayed() is
        // true unless their isRepeatable() is also true. On equal times the later entry wins because the test
        // uses >=. A null list ends the search with -1.
        for (int i = 0; i < this.policy.getPlayTimeCount(); i++) {
            if (playTimes == null) {
                return -1;
            }
            VastMidRollAdPolicy.PlayTime pt = playTimes.get(i);
            if (pt != null) {
                if (nearestPlayTime == null || nearestPlayTime.getTime() >= pt.getTime()) {
                    if (pt.getTime() >= position && (!pt.isPlayed() || pt.isRepeatable())) {
                        nearestPlayTime = pt;
                    }
                }
            }
        }
        // The gaps are tested for exact equality, so an update must land on time−10 or time−5.
        // With a play time of 30, updates that jump from 19 to 21 never trigger the load.
        if (nearestPlayTime == null || nearestPlayTime.getTime() - position != 10) {
            if (nearestPlayTime == null || nearestPlayTime.getTime() - position != 5) {
                if (nearestPlayTime != null && nearestPlayTime.getTime() == position) {
                    // setPlayed(true) is called only when position hits the play time exactly, not when
                    // the position jumps past it.
                    nearestPlayTime.setPlayed(true);
                    LogUtils.info("adlog midRoll: currentPos---nearestTime： " + position);
                    // A second update at the same position finds this entry played and, unless
                    // isRepeatable() is true, skips it. For a non-repeatable entry, prepare
                    // therefore fires once.
                    return 2;
                }
            } else {
                LogUtils.info("adlog midRoll: currentPos---nearestTime： " + position);
                return 1;
            }
        } else {
            LogUtils.info("adlog midRoll: hasplayed---seekToByUser： " + nearestPlayTime.isPlayed() + this.seekedByUser);
            // This loads only if isPlayed() is false for this play time or the user has just seeked. It
            // returns -1 while adWrapper.isAdActive() is true, so a second load is not started.
            if (!nearestPlayTime.isPlayed() || this.seekedByUser) {
                if (this.adWrapper.isAdActive()) {
                    return -1;
                }
                LogUtils.info("adlog midRoll: currentPos---nearestTime： " + position);
                // Entries with isPlayed() true reach this branch only when isRepeatable() is true,
                // so the seek flag changes the result only for those.
                this.adParam.h = nearestPlayTime.getDuration();
                this.adParam.i = nearestPlayTime.getCount();
                // Clearing the flag here means one user seek allows at most one extra load.
                this.seekedByUser = false;
                return 0;
            }
        }
        if (nearestPlayTime != null && position > nearestPlayTime.getTime() && this.seekedByUser) {
            this.seekedByUser = false;
        }
        return -1;
    }

    /**
     * Requests the mid-roll policy off the main thread. It holds the bridge weakly, so a pending
     * request does not keep the bridge reachable; a cleared reference makes doInBackground return
     * null.
     */
    private static class PolicyLoadTask extends AsyncTask<AdParam, Integer, VastMidRollAdPolicy> {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<MidAdBridgeImpl> ownerRef;

        public PolicyLoadTask(WeakReference<MidAdBridgeImpl> ownerRef) {
            this.ownerRef = ownerRef;
        }

        @Override
        public VastMidRollAdPolicy doInBackground(AdParam... adParams) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adParams}, this, changeQuickRedirect, false, 34360, new Class[]{AdParam[].class}, VastMidRollAdPolicy.class);
            if (proxyResult.isSupported) {
                return (VastMidRollAdPolicy) proxyResult.result;
            }
            if (this.ownerRef == null || this.ownerRef.get() == null) {
                return null;
            }
            // Context and adParam are read from the bridge when the request runs, not when it was
            // created.
            return AdService.create(this.ownerRef.get().context).requestMidRollPolicy(this.ownerRef.get().adParam);
        }

        @Override
        public void onPostExecute(VastMidRollAdPolicy result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 34361, new Class[]{VastMidRollAdPolicy.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPostExecute(result);
            // A null result leaves the existing policy in place, and nothing is reported.
            if (result != null && this.ownerRef != null && this.ownerRef.get() != null) {
                this.ownerRef.get().policy = result;
                if (this.ownerRef.get().outActionProxy != null) {
                    // The result goes through outActionProxy with action type 10000, which passes
                    // it on to outAction when one is set.
                    this.ownerRef.get().outActionProxy.onPolicyLoaded(10000, result);
                }
                LogUtils.info("adlog midRoll policy count: " + this.ownerRef.get().policy.getPlayTimeCount());
            }
        }
    }

    /**
     * The wrapper receives this object instead of outAction at each load, so the bridge sees every
     * ad event first. Each override forwards to outAction only when it is non-null.
     */
    protected final IOutAction outActionProxy = new IOutAction.SimpleOutAction() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPolicyLoaded(int actionType, VastMidRollAdPolicy policy) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(actionType), policy}, this, changeQuickRedirect, false, 34347, new Class[]{Integer.TYPE, VastMidRollAdPolicy.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPolicyLoaded(actionType, policy);
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onPolicyLoaded(actionType, policy);
            }
        }

        @Override
        public void onAdPrepared(AdInfo adInfo) {
            if (PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 34348, new Class[]{AdInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onAdPrepared(adInfo);
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onAdPrepared(adInfo);
            }
        }

        @Override
        public void onAllAdsEnded() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34350, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onAllAdsEnded();
            // The flag is cleared before the caller is told, and the watchdog stops after it.
            MidAdBridgeImpl.this.adShowing = false;
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onAllAdsEnded();
            }
            MidAdBridgeImpl.this.stopTimer();
        }

        @Override
        public void onAdReady(boolean continuePlay) {
            if (PatchProxy.proxy(new Object[]{Byte.valueOf(continuePlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34351, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onAdReady(continuePlay);
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onAdReady(continuePlay);
            }
            // The watchdog also stops here, so either this or onAllAdsEnded() ends the 5000 ms wait before
            // the block error.
            MidAdBridgeImpl.this.stopTimer();
        }

        @Override
        public void onAdClick(ClickMsg cm) {
            if (PatchProxy.proxy(new Object[]{cm}, this, changeQuickRedirect, false, 34352, new Class[]{ClickMsg.class}, Void.TYPE).isSupported) {
                return;
            }
            // This override, along with the two countdown overrides below, skips the
            // SimpleOutAction super call and only forwards.
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onAdClick(cm);
            }
        }

        @Override
        public void onAdCountDown(AdCountDownData adCountDownData) {
            if (PatchProxy.proxy(new Object[]{adCountDownData}, this, changeQuickRedirect, false, 34353, new Class[]{AdCountDownData.class}, Void.TYPE).isSupported) {
                return;
            }
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onAdCountDown(adCountDownData);
            }
        }

        @Override
        public void onPreAdCountDown(AdCountDownData adCountDownData) {
            if (PatchProxy.proxy(new Object[]{adCountDownData}, this, changeQuickRedirect, false, 34354, new Class[]{AdCountDownData.class}, Void.TYPE).isSupported) {
                return;
            }
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onPreAdCountDown(adCountDownData);
            }
        }

        @Override
        public void onAdShow(boolean playback) {
            if (PatchProxy.proxy(new Object[]{Byte.valueOf(playback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34355, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onAdShow(playback);
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onAdShow(playback);
            }
            // The flag is set after the caller's onAdShow returns, so that callback still sees the
            // earlier value.
            MidAdBridgeImpl.this.adShowing = true;
        }

        @Override
        public void onAdClosed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34356, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onAdClosed();
            if (MidAdBridgeImpl.this.outAction != null) {
                MidAdBridgeImpl.this.outAction.onAdClosed();
            }
            // The flag is cleared after the caller is told. This callback does not stop the
            // watchdog.
            MidAdBridgeImpl.this.adShowing = false;
        }
    };
}
