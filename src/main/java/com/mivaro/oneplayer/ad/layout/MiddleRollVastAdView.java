/*
 * Shows a mid-roll VAST ad in a layout holding an image, runs a five-second pre-roll countdown,
 * then shows the ad either as a still image or through the external player. The countdown runs as
 * a ShowCountDownTimer task on timer2 every 100 ms and posts each tick to outHandler, so elapsed
 * time counts only while playStatus is PLAYING. The flags adReadyFlag, countDownStarted and
 * countDownFinished are shared between the countdown, sendPreloadMonitors and the player callbacks
 * set up in init. A prepared player is seeked and block-monitored only after the countdown has set
 * countDownFinished. Progress and results leave as numbered messages on adHandler and outHandler.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Mid-roll VAST Ad
 *
 */
public class MiddleRollVastAdView extends VastAdView {
    /**
     * Passed to PatchProxy.proxy at the top of each method; when the proxy reports a supported
     * result, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView adImage;

    /**
     * The current countdown task. prepareAd replaces it and stopTimer cancels it and sets it to
     * null, so null means no countdown is scheduled.
     */
    private ShowCountDownTimer countDownTimer;
    /**
     * Runs countDownTimer every 100 ms. prepareAd creates it when it is null, and stopTimer
     * cancels it and sets it to null.
     */
    private Timer timer2;

    /**
     * Set once the countdown reaches 5000 ms, or at once when sendPreloadMonitors finds
     * adReadyFlag set. It gates currentPlayPosition and stops resume from restarting the
     * countdown.
     */
    private boolean countDownFinished;
    /**
     * True from the first countdown tick that does not finish until the final tick. While it is
     * true, sendPreloadMonitors will not start a second countdown.
     */
    private boolean countDownStarted;

    /**
     * Copy of super.playerController made in init. stopAd and restoreAudio read this field, so
     * they need init to have succeeded first.
     */
    private IOutPlayerController playerController;
    private AudioManager audioManager;

    /**
     * Assigned before reportEmptyAd runs, because that method inflates the layout through this
     * context.
     */
    private Context viewContext;

    public MiddleRollVastAdView(Context context) {
        super(context);
        this.viewContext = context;
        reportEmptyAd();
    }

    /**
     * Resets the three flags only when the superclass release succeeds. A false result leaves them
     * as they were.
     */
    @Override
    public boolean release() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34589, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!super.release()) {
            return false;
        }
        this.adReadyFlag = false;
        this.countDownFinished = false;
        this.countDownStarted = false;
        return true;
    }

    /**
     * Inflates ad_middle_layout into this view, then looks up the audio manager and the image view
     * used by showAdContent and reportPrebgStats.
     */
    private void reportEmptyAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) this.viewContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_middle_layout, this);
        this.audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.adImage = (ImageView) this.findViewById(R.id.image_ad);
        // Taps anywhere on this view, not only on the image, go to adHandler as message 11 with
        // sessionId in arg1.
        this.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 34609, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MiddleRollVastAdView.this.adHandler.sendMessage(MiddleRollVastAdView.this.adHandler.obtainMessage(11, MiddleRollVastAdView.this.sessionId, 0, null));
            }
        });
    }

    /**
     * adReadyFlag becomes true only when the current ad's landingPage equals "1". A null current
     * ad throws inside the try, is logged, and leaves the flag false.
     */
    public void checkInfoHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if ("1".equals(this.adInfoHelper.getCurrentAd().landingPage)) {
                this.adReadyFlag = true;
                return;
            }
        } catch (Exception e) {
            LogUtils.error("adlog midAd: setCreative 错误");
        }
        this.adReadyFlag = false;
    }

    /**
     * If adReadyFlag is set, the countdown is skipped: it is marked finished and all timers stop.
     * Otherwise a countdown starts only when none is running and none has finished, so repeated
     * calls do not restart it.
     */
    public void sendPreloadMonitors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper == null || this.adInfoHelper.getCurrentAd() == null) {
            return;
        }
        if (this.adReadyFlag) {
            this.countDownFinished = true;
            this.stopTimer();
        } else {
            if (!this.countDownFinished && !this.countDownStarted) {
                this.initBufferingMonitor();
            }
        }
    }

    /**
     * Logs and then hands off to prepareAd, which starts the countdown.
     */
    private void initBufferingMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.info("adlog midRoll: goneAdContent");
        this.prepareAd();
    }

    /**
     * Restarts the countdown from zero on the shared Timer, creating the Timer first if stopTimer
     * has cleared it.
     */
    public void prepareAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.timer2 == null) {
            this.timer2 = new Timer();
        }
        // A TimerTask cannot be scheduled twice, so the old task is stopped and a new one is made.
        // Without this, two tasks would tick and double the speed of the count.
        if (this.countDownTimer != null) {
            this.countDownTimer.pause();
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new ShowCountDownTimer();
        this.countDownTimer.elapsedMs = 0;
        this.countDownTimer.paused = false;
        // No initial delay, then one run every 100 ms. Fifty PLAYING ticks reach the 5000 ms
        // limit.
        this.timer2.schedule(this.countDownTimer, 0, 100);
    }

    /**
     * While the countdown is running, pause freezes it, resets the buffering monitor and returns
     * true without pausing the superclass. Otherwise the superclass handles the pause.
     */
    @Override
    public boolean pause() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34595, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.countDownTimer != null && !this.countDownTimer.isPaused()) {
            this.countDownTimer.pause();
            if (this.bufferingMonitor != null) {
                this.bufferingMonitor.reset();
            }
            return true;
        }
        return super.pause();
    }

    public void currentPlayPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until the countdown has finished. arg2 of message 4 carries adReadyFlag as 1 or
        // 0.
        if (this.countDownFinished) {
            LogUtils.info("adlog midRoll:ad player vast ad on prepared 2");
            this.adHandler.sendMessage(this.adHandler.obtainMessage(4, this.sessionId, this.adReadyFlag ? 1 : 0, null));

            // Moves the ad player to seekPosition once the countdown has finished and the player
            // is prepared.
            super.playerController.seekTo(this.seekPosition);

            VastAdInfo adInfo = this.adInfoHelper.getCurrentAd();
            if (adInfo != null && this.bufferingMonitor != null && this.blockConfig != null) {
                // The block-monitor limit is the configured block time plus the ad length in ms,
                // minus buffering already spent. For example, 3000 + 15 s × 1000 − 500 = 17500 ms.
                long adTotalTime = this.blockConfig.totalBlockTime + adInfo.duration * 1000L - this.bufferingMonitor.getLastBufferingCost();
                LogUtils.info("adlog midRoll: midRoll + maxBlockedTime: " + this.blockConfig.totalBlockTime + " adTotalTime: " + adTotalTime);
                this.startBlockMonitor(adTotalTime);
            }
        }
    }

    /**
     * Chooses how to present the current ad by playMode. auto shows the bitmap loaded from
     * failReason, manual hides the image and starts the external player, and any other mode ends
     * the ad through message 10. Only the two shown cases reach startTimer.
     */
    private void showAdContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34597, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.info("adlog midRoll:midRoll showAdContent");
        VastAdInfo adInfo = this.adInfoHelper.getCurrentAd();
        if (adInfo != null) {
            // Runs before the branch, but it only changes audio for manual ads.
            this.reportPrebgStats(adInfo);
            if (adInfo.playMode == VastAdInfo.PlayMode.auto) {
                String failReason = adInfo.failReason;
                Bitmap bk = AdUtils.loadBitmap(this.viewContext, failReason);
                if (bk != null) {
                    this.adImage.setVisibility(VISIBLE);
                    this.adImage.setImageBitmap(bk);
                    // outHandler gets message 10 when the ad is shown. adHandler gets message 10
                    // with sessionId when the ad is ended.
                    this.outHandler.sendEmptyMessage(10);
                } else {
                    // image is missing: report the failure and finish the ad
                    try {
                        SNStatsPlayParams params = new SNStatsPlayParams();
                        params.setStatsAdType(2);
                        params.setNet_tp(NetworkUtils.getNetworkState(this.viewContext));
                        params.setCnt(1);
                        params.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode());
                        params.setMul(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getUrl());
                        params.setMtp(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getMimeType());
                        params.setLc(adInfo.cancelled ? 1 : 2);
                        AdStatsManager.getInstance(this.viewContext).reportPlayFailure(params);
                    } catch (Exception e) {
                        LogUtils.error("adlog: midroll showad error, message:" + e.getMessage());
                    }
                    this.adHandler.sendMessage(this.adHandler.obtainMessage(10, this.sessionId, 0, null));
                    return;
                }
            } else if (adInfo.playMode == VastAdInfo.PlayMode.manual) {
                this.adImage.setVisibility(GONE);
                super.playerController.startPlay();
                this.outHandler.sendEmptyMessage(10);
            } else {
                this.adHandler.sendMessage(this.adHandler.obtainMessage(10, this.sessionId, 0, null));
                return;
            }

            // Reached only after a successful auto image or a manual start. Failure paths return
            // before the ad timer starts.
            this.startTimer(adInfo);
        } else {
            LogUtils.error("adlog midRoll: midRoll never happen, show ad can not be null");
        }
    }

    /**
     * Runs only after the superclass accepts the show. It tells adHandler with message 15 before
     * the content is set up. Every path returns false, including the one that shows the ad.
     */
    @Override
    public boolean showAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34598, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!super.showAd()) {
            return false;
        }
        if (this.adInfoHelper == null) {
            LogUtils.error("adlog midRoll: never happen, show ad can not be null");
            // Sent with no sessionId in arg1, unlike the other message 10 sends.
            this.adHandler.sendEmptyMessage(10);
            return false;
        }

        this.adHandler.sendMessage(this.adHandler.obtainMessage(15, this.sessionId, 0, null));

        this.showAdContent();
        return false;
    }

    /**
     * Only for manual ads: clears any earlier mute on the music stream, then mutes it again when
     * the ad is not skippable. Skippable ads play with sound.
     */
    private void reportPrebgStats(VastAdInfo adInfo) {
        if (PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 34599, new Class[]{VastAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adInfo != null && adInfo.playMode == VastAdInfo.PlayMode.manual) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !adInfo.skippable);
            LogUtils.info("adlog midRoll: set ad mute VOL: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Hides the view only when the superclass accepts the close.
     */
    @Override
    public boolean closeAd(int reason) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 34600, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!super.closeAd(reason)) {
            return false;
        }

        this.setVisibility(GONE);
        return true;
    }

    @Override
    public void onAdCompleted() {

    }

    @Override
    public void onAdFailed() {

    }

    /**
     * Click-through opens only when a helper exists and reports a click-through target.
     */
    @Override
    public void onAdClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper != null && this.adInfoHelper.hasClickThrough()) {
            this.clickThrough();
        }
    }

    /**
     * After the superclass init succeeds, copies the controller and installs the player listener
     * that sends buffering, completion, error and prepared events into this view.
     */
    @Override
    public boolean init(AdParam param, Handler handler, IOutPlayerController controller, IOutInfoProvider infoProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param, handler, controller, infoProvider}, this, changeQuickRedirect, false, 34603, new Class[]{AdParam.class, Handler.class, IOutPlayerController.class, IOutInfoProvider.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        if (!super.init(param, handler, controller, infoProvider)) {
            return false;
        }

        this.playerController = super.playerController;

        this.playerListener = new IOutAdPlayerListener.SimpleAdPLayerListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onInfo(int what, int extra) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 34610, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Info code 0 starts buffering timing and code 1 ends it. Other codes are ignored,
                // and false is always returned.
                if (MiddleRollVastAdView.this.bufferingMonitor != null) {
                    if (what == 0) {
                        MiddleRollVastAdView.this.bufferingMonitor.onBufferingStart();
                    } else if (what == 1) {
                        MiddleRollVastAdView.this.bufferingMonitor.onBufferingEnd();
                    }
                }
                return false;
            }

            @Override
            public void onCompletion() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34611, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Clearing adReadyFlag before message 9 means showAdView must be called again to set it.
                MiddleRollVastAdView.this.adReadyFlag = false;
                MiddleRollVastAdView.this.adHandler.sendMessage(MiddleRollVastAdView.this.adHandler.obtainMessage(9, MiddleRollVastAdView.this.sessionId, 1, null));
            }

            @Override
            public boolean onError(int what, int extra) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 34612, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Errors clear the ready flag and end the ad with message 10. Returning true marks
                // the error as handled.
                MiddleRollVastAdView.this.adReadyFlag = false;
                LogUtils.info("adlog midRoll:ad player vast ad onError");
                MiddleRollVastAdView.this.adHandler.sendMessage(MiddleRollVastAdView.this.adHandler.obtainMessage(10, MiddleRollVastAdView.this.sessionId, 0));
                return true;
            }

            @Override
            public void onPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34613, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Acts only while adStatus is PREPAREING. If playback was paused during preparing,
                // outHandler message 12 and the seek in currentPlayPosition are skipped.
                if (MiddleRollVastAdView.this.adStatus == AdStatusEnums.PREPAREING) {
                    if (MiddleRollVastAdView.this.bufferingMonitor != null) {
                        MiddleRollVastAdView.this.bufferingMonitor.endPrepare();
                    }
                    if (MiddleRollVastAdView.this.playStatus == AdStatusEnums.PAUSE) {
                        LogUtils.info("adlog midroll ad has been pause");
                        return;
                    }

                    MiddleRollVastAdView.this.outHandler.sendEmptyMessage(12);
                    MiddleRollVastAdView.this.currentPlayPosition();
                } else {
                    LogUtils.info("adlog midRoll: vast ad on prepared fails, wrong adstatus: " + MiddleRollVastAdView.this.adStatus.name());
                }
            }
        };
        return true;
    }

    /**
     * Cancels the task, then the Timer, and sets both to null. A cancelled java.util.Timer cannot
     * schedule again, so prepareAd must create a new one.
     */
    @Override
    public void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.pause();
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        if (this.timer2 != null) {
            this.timer2.cancel();
            this.timer2.purge();
            this.timer2 = null;
        }
        super.stopTimer();
    }

    /**
     * A countdown that is paused and not finished resumes on its own and returns true. Otherwise
     * the superclass resumes with false, whatever the argument was.
     */
    @Override
    public boolean resume(boolean resume) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte((byte) (resume ? 1 : 0))}, this, changeQuickRedirect, false, 34605, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.countDownTimer != null && this.countDownTimer.isPaused() && !this.countDownFinished) {
            this.countDownTimer.resume();
            return true;
        }
        return super.resume(false);
    }

    /**
     * Hides the view, stops the external player and unmutes music, undoing the mute
     * reportPrebgStats may have set.
     */
    @Override
    public void stopAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34606, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.setVisibility(GONE);
        this.playerController.stopPlay();
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public void restoreAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.playerController.stopPlay();
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        LogUtils.info("adlog midRoll: set ad mute:getMode " + this.audioManager.getMode() + " MUTE: " + this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public int getAdCount() {
        return 1;
    }

    /**
     * Sets adReadyFlag from the current ad through checkInfoHelper, then ends the buffering
     * monitor's prepare phase.
     */
    @Override
    public void showAdView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.checkInfoHelper();

        if (this.bufferingMonitor != null) {
            this.bufferingMonitor.endPrepare();
        }
    }

    /**
     * Buffering support needs a block config that is present and enabled.
     */
    @Override
    public boolean supportsBuffering() {
        return this.blockConfig != null && this.blockConfig.enabled;
    }

    /**
     * TimerTask for the five-second countdown. Timer threads only check paused and post work,
     * while elapsedMs and the flags are updated on outHandler's thread. pause only sets a flag, so
     * a paused task keeps being scheduled but does nothing.
     */
    private class ShowCountDownTimer extends TimerTask {
        public ChangeQuickRedirect changeQuickRedirect;

        int elapsedMs;
        boolean paused;

        ShowCountDownTimer() {
            this.elapsedMs = 0;
            this.paused = false;
        }

        public void pause() {
            this.paused = true;
        }

        public void resume() {
            this.paused = false;
        }

        public boolean isPaused() {
            return this.paused;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34614, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LogUtils.info("adlog midRoll: midRoll showCountDownTimer: " + this.elapsedMs + (MiddleRollVastAdView.this.playStatus == AdStatusEnums.PLAYING));
            if (this.paused) {
                return;
            }
            if (MiddleRollVastAdView.this.outHandler == null) {
                return;
            }
            // Posting moves the counting and message sends onto outHandler's thread. When
            // outHandler is null, the tick is dropped.
            MiddleRollVastAdView.this.outHandler.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34615, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Time advances only while the ad reports PLAYING, so buffering or pause
                    // stretches the countdown.
                    if (!(MiddleRollVastAdView.this.playStatus == AdStatusEnums.PLAYING)) {
                        return;
                    }
                    MiddleRollVastAdView.ShowCountDownTimer.this.elapsedMs += 100;
                    // Sent on every tick until the first one that sets countDownStarted. arg1
                    // carries countDownEnabled as 1 or 0.
                    if (!MiddleRollVastAdView.this.countDownStarted) {
                        LogUtils.info("adlog midRoll: midRoll AD_PRE_COUNTDOWN event send");
                        Message msg = new Message();
                        msg.what = 11;
                        msg.arg1 = MiddleRollVastAdView.this.adParam.countDownEnabled ? 1 : 0;
                        MiddleRollVastAdView.this.outHandler.sendMessage(msg);
                    }
                    LogUtils.info("adlog midRoll: midRoll showCountDown: " + MiddleRollVastAdView.this.adParam.countDownEnabled);
                    // On the 50th counted tick elapsedMs reaches 5000. Message 13 reports zero
                    // remaining, the flags switch to finished, and the task cancels itself, so
                    // later Timer runs do nothing.
                    if (MiddleRollVastAdView.ShowCountDownTimer.this.elapsedMs >= 5 * 1000) {
                        AdCountDownData data = new AdCountDownData();
                        data.setType(1);
                        data.setRemainingTime(0);
                        data.setShowCountDown(MiddleRollVastAdView.this.adParam.countDownEnabled);

                        Message msg = new Message();
                        msg.what = 13;
                        msg.obj = data;
                        MiddleRollVastAdView.this.adHandler.sendMessage(msg);

                        MiddleRollVastAdView.ShowCountDownTimer.this.elapsedMs = 0;
                        MiddleRollVastAdView.this.countDownFinished = true;
                        MiddleRollVastAdView.this.countDownStarted = false;
                        MiddleRollVastAdView.ShowCountDownTimer.this.pause();
                        MiddleRollVastAdView.ShowCountDownTimer.this.cancel();
                        return;
                    }
                    MiddleRollVastAdView.this.countDownStarted = true;

                    AdCountDownData data = new AdCountDownData();
                    data.setType(1);
                    // Remaining time is 5000 minus elapsed. After three counted ticks, message 14
                    // carries 4700.
                    data.setRemainingTime(5000 - MiddleRollVastAdView.ShowCountDownTimer.this.elapsedMs);
                    data.setShowCountDown(MiddleRollVastAdView.this.adParam.countDownEnabled);

                    Message msg = new Message();
                    msg.what = 14;
                    msg.obj = data;
                    MiddleRollVastAdView.this.adHandler.sendMessage(msg);
                }
            });
        }
    }
}
