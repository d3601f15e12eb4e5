/*
 * Plays a video through a PlayerSDKBridge and keeps a control view in step with it. initViews must
 * run first: it builds the PlayerParam with the fixed app-info provider and the callback listener,
 * creates the bridge on bottomContainer, and sets up the tick source that calls onProgress.
 * playVideo and togglePlay start, pause or resume playback, while the listener reacts to
 * completion, errors, state changes and seeks. The playing flag is shared by these paths; once it
 * is cleared, the next togglePlay submits a new request rather than resuming. Each view call is
 * guarded by a null check, and many methods first ask PatchProxy.proxy whether a Robust patch
 * supplies the result.
 */
package com.mivaro.mobile.snsoda.found.framework;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.MediaSDK;
import com.mivaro.mobile.snsoda.found.framework.base.AbstractPresenter;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.UserModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves both as the view's presenter and as the ProgressCallback that progressControl invokes on
 * the main thread about once per second while its state is 0.
 */
public class PlayerPresenter extends AbstractPresenter<ControlContract.View> implements PlayerProgressControl.ProgressCallback, ControlContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initViews; start lets ticks through, resume sets state 1 so they are dropped, and
     * pause cancels the timer task.
     */
    private PlayerProgressControl progressControl;
    /**
     * HH:mm:ss formatter, used by formatTime only when the value it would format is zero or
     * negative.
     */
    private SimpleDateFormat timeFormat;


    private PlayerParam playerParam;
    private PlayerSDKBridge bridge;
    private Context context;
    private BaseRequest request;
    /**
     * Set true by the first branch of togglePlay and by release; cleared by onCompletion, onError,
     * play and pause.
     */
    private boolean playing = false;
    /**
     * Only its initializer sets it in this class, so it stays 0 for getElapsedTime and for the
     * fallback progress in onProgress.
     */
    private long startTime = 0L;
    /**
     * Gives the SDK fixed policy answers: every ad slot off, no title or trailer skipping,
     * playback allowed and the carrier check disabled.
     */
    private AbsAppInfoProvider appInfoProvider = new AbsAppInfoProvider()  {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserModel getUserModel() {
            // When PatchProxy reports isSupported, the patched result is returned as the UserModel
            // and the body below is skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16386, new Class[0], UserModel.class);
            if (result.isSupported) {
                return (UserModel) result.result;
            }
            // Builds a new UserModel on each call, with the port MediaSDK reports for "http" and a
            // fixed ad platform string.
            UserModel userModel = new UserModel();
            userModel.port = MediaSDK.getPort("http");
            userModel.adPlatform = "phone.android";
            return userModel;
        }

        @Override
        public boolean preAdEnable() {
            return false;
        }

        @Override
        public boolean midAdEnable() {
            return false;
        }

        @Override
        public boolean endAdEnable() {
            return false;
        }

        @Override
        public boolean pauseAdEnable() {
            return false;
        }

        @Override
        public boolean skipTitlesAndTrailers() {
            return false;
        }

        @Override
        public boolean videoCanPlay() {
            return true;
        }

        @Override
        public boolean disableCarrierCheck() {
            return true;
        }
    };


    /**
     * Registered as the player callback in initViews; its overrides reach presenter state through
     * PlayerPresenter.this.
     */
    private EmptyPlayingCallback playerListener = new EmptyPlayingCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStreamingDataUpdate(BaseStreamData baseStreamData) {
            if (PatchProxy.proxy(new Object[]{baseStreamData}, this, changeQuickRedirect, false, 16387, new Class[]{BaseStreamData.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onStreamingDataUpdate(baseStreamData);
        }

        @Override
        public void onCompletion(PlayCallBackInfo playCallBackInfo) {
            if (PatchProxy.proxy(new Object[]{playCallBackInfo}, this, changeQuickRedirect, false, 16388, new Class[]{PlayCallBackInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onCompletion(playCallBackInfo);
            // Clearing playing makes the next togglePlay resubmit a request; ticks are cancelled
            // and one last onProgress is posted so the view shows the final position before it
            // switches to the play view.
            PlayerPresenter.this.playing = false;
            PlayerPresenter.this.progressControl.pause();
            PlayerPresenter.this.progressControl.notifyProgress();
            if (PlayerPresenter.this.view != null) {
                ((ControlContract.View) PlayerPresenter.this.view).showPlayView();
                ((ControlContract.View) PlayerPresenter.this.view).complete();
            }
        }

        @Override
        public void onBufferingUpdate(int i) {
        }

        @Override
        public void onError(ArrayList<ErrMsg> arrayList) {
            if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 16389, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onError(arrayList);
            // Unlike completion, an error leaves the view untouched and posts no final progress,
            // but it still clears playing so the next toggle starts over.
            PlayerPresenter.this.playing = false;
            PlayerPresenter.this.progressControl.pause();
        }

        @Override
        public void onStatusChanged(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 16390, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // PlayState.e formats the bridge's duration (isDuration true) and resets the seek bar
            // before the control view shows it; 8 and 9 show and hide the loading view,
            // PlayState.f also hides it, and any other state is ignored.
            if (i == Constant.PlayState.e) {
                if (PlayerPresenter.this.view != null) {
                    int duration = PlayerPresenter.this.bridge.getDuration();
                    String formatDuration = PlayerPresenter.this.formatTime(0, duration, true);
                    ((ControlContract.View) PlayerPresenter.this.view).initializeSeekBarData();
                    ((ControlContract.View) PlayerPresenter.this.view).showControlView(formatDuration);
                }
            } else if (i == 8) {
                if (PlayerPresenter.this.view != null) {
                    ((ControlContract.View) PlayerPresenter.this.view).showVideoLoadingView();
                }
            } else if (i == 9) {
                if (PlayerPresenter.this.view != null) {
                    ((ControlContract.View) PlayerPresenter.this.view).hideVideoLoadingView();
                }
            } else if (i == Constant.PlayState.f && PlayerPresenter.this.view != null) {
                ((ControlContract.View) PlayerPresenter.this.view).hideVideoLoadingView();
            }
        }

        @Override
        public void onSeekComplete() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16391, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onSeekComplete();
            // After a seek the view switches to the pause view, ticks restart and the bridge
            // resumes; start adds no second task if seekTo already started one.
            if (PlayerPresenter.this.view != null) {
                ((ControlContract.View) PlayerPresenter.this.view).showPauseView();
            }
            PlayerPresenter.this.progressControl.start();
            PlayerPresenter.this.bridge.resume();
        }

        @Override
        public void onGrabDisPlayShot(boolean success) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16392, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onGrabDisPlayShot(success);
        }
    };

    /**
     * Milliseconds since startTime by the wall clock; formatTime passes this to timeFormat when it
     * has no positive value to show.
     */
    private long getElapsedTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16375, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return System.currentTimeMillis() - this.startTime;
    }

    @Override
    public void initViews(final Context context, ViewGroup parent, ViewGroup toolBar, ViewGroup bottomContainer, String clarity) {
        if (PatchProxy.proxy(new Object[]{context, parent, toolBar, bottomContainer, clarity}, this, changeQuickRedirect, false, 16369, new Class[]{Context.class, ViewGroup.class, ViewGroup.class, ViewGroup.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // A null or empty clarity falls back to "default.oneplayer", which becomes the player's
        // setting id.
        String str = !TextUtils.isEmpty(clarity) ? clarity : "default.oneplayer";
        P2pEngineHelper.startEngine(context, null, null);
        // Uses the default locale and time zone, so the HH:mm:ss fallback text follows the device
        // settings.
        this.timeFormat = new SimpleDateFormat("HH:mm:ss");

        // The progress callback is attached before any start call can schedule ticks, so the very
        // first tick already reaches onProgress.
        this.progressControl = new PlayerProgressControl();
        this.progressControl.setProgressCallback(this);
        // The numeric view, decode, player and scale settings are passed as they stand; the
        // provider and listener are field initializers, so both exist before initViews runs.
        this.playerParam = new PlayerParam.Builder().setAppPlatform("pptv.aphone.yigou.tuike").setViewType(2).setDecodeMode(1).setPlayerType(0).setScaleMode(1).setSettingId(str).setAppInfoProvider(this.appInfoProvider).setPlayerCallBack(playerListener).build();
        // The player surface is hosted in bottomContainer.
        this.bridge = new PlayerSDKBridge(bottomContainer, this.playerParam);
    }


    @Override
    public void playVideo(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 16370, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh request is built on each call, but its url only matters when playing is false;
        // otherwise togglePlay just pauses or resumes the current stream.
        UrlPlayRequest urlPlayRequest = new UrlPlayRequest();
        urlPlayRequest.url = videoUrl;
        togglePlay(urlPlayRequest);
    }

    /**
     * The first call submits the request; later calls go to bridge.pause() with the play view when
     * bridge.isPlaying() is true, otherwise to bridge.resume() with the pause view.
     */
    public void togglePlay(BaseRequest baseRequest) {
        if (PatchProxy.proxy(new Object[]{baseRequest}, this, changeQuickRedirect, false, 16372, new Class[]{BaseRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.playing) {
            this.playing = true;
            // Ticks start before the request reaches the bridge, so progress updates begin at once
            // and use the startTime fallback until the bridge reports a positive position.
            this.progressControl.start();
            prepareRequest(baseRequest);
            if (this.view != null) {
                this.view.showPauseView();
            }
        } else if (this.bridge.isPlaying()) {
            // resume() sets the tick state to 1, so ticks are skipped while paused without
            // cancelling the timer task, and a later start re-enables them.
            this.progressControl.resume();
            this.bridge.pause();
            if (this.view != null) {
                this.view.showPlayView();
            }
        } else {
            this.progressControl.start();
            this.bridge.resume();
            if (this.view != null) {
                this.view.showPauseView();
            }
        }
    }

    private void prepareRequest(BaseRequest generalRequest) {
        if (PatchProxy.proxy(new Object[]{generalRequest}, this, changeQuickRedirect, false, 16373, new Class[]{BaseRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        // The start position and audio flag are overwritten on every request, whatever the caller set.
        generalRequest.seekTo = 0;
        generalRequest.isAudio = false;

        // The caller's object itself is changed and kept as the current request before the bridge
        // plays it.
        this.request = generalRequest;

        this.bridge.play(generalRequest);
    }


    /**
     * Returns "mm:ss" or "HH:mm:ss" text; isDuration picks whether duration or millis is
     * formatted, and a value of zero or less shows timeFormat applied to getElapsedTime instead.
     */
    private String formatTime(long millis, long duration, boolean isDuration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis), new Long(duration), new Byte(isDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16374, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        long millis2 = isDuration ? duration : millis;
        String timeStr = "";
        if (isDuration) {
            if (duration <= 0) {
                timeStr = this.timeFormat.format(Long.valueOf(getElapsedTime()));
            } else {
                // hour, minute and second hold the value's remainder modulo the day, hour and
                // minute products of the per-unit fields, so dividing each by the next smaller
                // product yields the hours, minutes and seconds fields.
                long hour = duration % (millisPerSecond * secondsPerMinute * minutesPerHour * hoursPerDay);
                long minute = hour % (millisPerSecond * secondsPerMinute * minutesPerHour);
                long second = minute % (millisPerSecond * secondsPerMinute);
                // Durations below millisPerSecond*secondsPerMinute*minutesPerHour get two fields
                // and longer ones get three; the first remainder keeps the hours field below
                // hoursPerDay.
                if (duration < millisPerSecond * secondsPerMinute * minutesPerHour) {
                    timeStr = String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Long.valueOf(minute / (millisPerSecond * secondsPerMinute)), Long.valueOf(second / millisPerSecond)});
                } else {
                    timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", new Object[]{Long.valueOf(hour / (millisPerSecond * secondsPerMinute * minutesPerHour)), Long.valueOf(minute / (millisPerSecond * secondsPerMinute)), Long.valueOf(second / millisPerSecond)});
                }
            }
        } else if (millis2 <= 0) {
            timeStr = this.timeFormat.format(Long.valueOf(getElapsedTime()));
        } else {
            long hour = millis2 % (millisPerSecond * secondsPerMinute * minutesPerHour * hoursPerDay);
            long minute = hour % (millisPerSecond * secondsPerMinute * minutesPerHour);
            long second = minute % (millisPerSecond * secondsPerMinute);
            // The layout here is chosen by the total duration, not by the position, so a position
            // early in a long video still gets an hours field.
            if (duration < millisPerSecond * secondsPerMinute * minutesPerHour) {
                timeStr = String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Long.valueOf(minute / (millisPerSecond * secondsPerMinute)), Long.valueOf(second / millisPerSecond)});
            } else {
                timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", new Object[]{Long.valueOf(hour / (millisPerSecond * secondsPerMinute * minutesPerHour)), Long.valueOf(minute / (millisPerSecond * secondsPerMinute)), Long.valueOf(second / millisPerSecond)});
            }
        }
        return timeStr;
    }

    @Override
    public void seekTo(int seekPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(seekPosition)}, this, changeQuickRedirect, false, 16376, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Ticks restart before the seek is issued; onSeekComplete later resumes the bridge and
        // calls start again, which schedules no second task.
        this.progressControl.start();
        this.bridge.vodSeek(seekPosition);
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16377, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.bridge.getDuration();
    }

    @Override
    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16378, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only acts while playing: it stops the bridge, clears the flag and sets the tick state to
        // 1, leaving the timer task scheduled.
        if (this.playing) {
            this.playing = false;
            this.bridge.stop();
            this.progressControl.resume();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16379, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Clears playing unconditionally, so the next togglePlay resubmits a request rather than
        // resuming.
        this.playing = false;
        this.bridge.pause();
        this.progressControl.resume();
    }

    @Override
    public void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16380, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // playing stays true here, so hideControls can later resume the same stream.
        if (this.playing) {
            this.bridge.pause();
            this.progressControl.resume();
        }
    }

    @Override
    public void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16381, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.playing) {
            this.bridge.resume();
            this.progressControl.start();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16382, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Setting playing makes later togglePlay calls pause or resume instead of submitting a new
        // request.
        this.playing = true;
        this.bridge.resume();
        this.progressControl.start();
    }

    @Override
    public void toggleControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16383, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // After this, progressControl.start no longer schedules ticks and notifyProgress posts
        // nothing, because release nulls the timer and the handler.
        this.bridge.destroy();
        this.progressControl.release();
    }

    @Override
    public void onProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16385, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Runs on the main thread through the progress control's handler; with no view attached
        // the tick is ignored.
        if (this.view != null) {
            long currentPosition = this.bridge.getCurrentPosition();
            long duration = this.bridge.getDuration();

            if (currentPosition > 0) {
                // The position is in milliseconds and the view gets whole seconds: 65432 ms gives
                // 65.432f, truncated to 65.
                int progress = (int) (currentPosition / 1000.0f);
                String formatTime = formatTime(currentPosition, duration, false);
                this.view.updateProgress(progress, formatTime);
            } else {
                // While there is no positive position yet, progress falls back to startTime and no
                // time text is sent.
                int progress = (int) this.startTime;
                this.view.updateProgress(progress, null);
            }
        }
    }

}
