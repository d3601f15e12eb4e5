/*
 * Drives a video player through PlayerSDKBridge for a ControlContract view, and runs a
 * PlayerProgressControl so that onProgress can push the playback position to that view. initViews
 * or initializeSingleView must run first, because they build the PlayerParam, the progress control
 * and the bridge that the playback methods dereference. Requests flow from playVideo to
 * playRequest to startRequest to bridge.play. The bridge reports back through the playerCallback
 * field, which changes the shared active flag and updates the view. The active flag decides
 * whether playRequest starts a new request or toggles pause and resume, and it gates play, pause,
 * showControls and hideControls.
 */
package com.mivaro.mobile.snsoda.found.framework;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.found.framework.base.AbstractPresenter;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PlayerControlPresenter extends AbstractPresenter<ControlContract.View> implements PlayerProgressControl.ProgressCallback, ControlContract.Presenter {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when the returned result
     * reports isSupported, the method returns at once (value methods return the proxied result)
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /*视频播放辅助类*/
    private PlayerSDKBridge bridge;
    /*当前状态*/
    private boolean active = false;
    /*视频播放进度控制类*/
    private PlayerProgressControl progressControl;
    /*当前请求*/
    private BaseRequest pendingRequest;
    private PlayerParam playerParam;
    private Context context;
    /*进度时间格式化*/
    private SimpleDateFormat timeFormat;
    /*开始时间*/
    private long startTime = 0;


    @Override
    public void initViews(Context context, ViewGroup mainstageView, ViewGroup suspendView, ViewGroup bufferView, String fileName) {
        // Every method opens with this check. Primitive arguments are boxed for it, and booleans
        // are passed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{context, mainstageView, suspendView, bufferView, fileName}, this, changeRedirect, false, 16425, new Class[]{Context.class, ViewGroup.class, ViewGroup.class, ViewGroup.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        /*初始化参数*/
        if (TextUtils.isEmpty(fileName)) {
            // A null or empty fileName falls back to this setting id for the player.
            fileName = "default.oneplayer";
        }
        // formatTime needs this formatter for non-positive times, so formatTime must not be called
        // with such a value before one of the two init methods has run.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        /*初始化数据*/
        progressControl = new PlayerProgressControl();
        // Registers this presenter as the progress control's ProgressCallback.
        progressControl.setProgressCallback(PlayerControlPresenter.this);
        // playerCallback is a field initialised when the presenter is constructed, so it is
        // already set when the builder reads it; view type 1 is what separates this setup from
        // initializeSingleView, which uses 2.
        playerParam = new PlayerParam.Builder()
                .setAppPlatform("com.zalnera.androidphone")
                .setViewType(1)
                .setDecodeMode(1)
                .setPlayerType(0)
                .setScaleMode(1)
                .setSettingId(fileName)
                .setPlayerCallBack(playerCallback)
                .build();

        // In this setup the player is hosted in bufferView.
        bridge = new PlayerSDKBridge(bufferView, playerParam);
    }

    /**
     * Receives player events from the bridge; each handler that touches the view checks it for
     * null, because detachView can clear it while playback goes on.
     */
    private EmptyPlayingCallback playerCallback = new EmptyPlayingCallback() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onCompletion(PlayCallBackInfo playCallBackInfo) {
            if (PatchProxy.proxy(new Object[]{playCallBackInfo}, this, changeRedirect, false, 16449, new Class[]{PlayCallBackInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onCompletion(playCallBackInfo);
            active = false;
            progressControl.pause();
            // The progress control is paused first and then notified once more, so a last position
            // update follows completion.
            progressControl.notifyProgress();
            if (view != null) {
                // The view is switched back to the play control before it is told that playback is
                // complete.
                view.showPlayView();
                view.complete();
            }
        }

        @Override
        public void onError(ArrayList<ErrMsg> arrayList) {
            if (PatchProxy.proxy(new Object[]{arrayList}, this, changeRedirect, false, 16450, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onError(arrayList);
            // Unlike completion, an error leaves the view as it is; only the flag and the progress
            // control are reset.
            active = false;
            progressControl.pause();
        }

        @Override
        public void onStatusChanged(int status) {
            if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeRedirect, false, 16451, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            //视频初始化完毕
            if (status == Constant.PlayState.e) {
                if (view != null) {
                    int duration = bridge.getDuration();
                    // A non-positive duration here makes formatTime fall back to the elapsed-clock
                    // format rather than 00:00.
                    String totalTime = (formatTime(duration));
                    view.initializeSeekBarData();
                    view.showControlView(totalTime);
                }
            } else if (status == 8) {
                //视频播放卡顿
                if (view != null)
                    view.showVideoLoadingView();
            } else if (status == 9) {
                //视频卡顿结束
                if (view != null)
                    view.hideVideoLoadingView();
            } else if (status == Constant.PlayState.f) {
                // This state only hides the loading view, as the end of stalling does.
                if (view != null)
                    view.hideVideoLoadingView();
            }
        }

        @Override
        public void onSeekComplete() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16452, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onSeekComplete();
            if (view != null) {
                // After any seek finishes, playback and progress ticks resume and the view shows
                // the pause control, whatever state came before the seek.
                view.showPauseView();
            }
            progressControl.start();
            bridge.resume();
        }

        @Override
        public void onGrabDisPlayShot(boolean result) {
            if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 16453, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onGrabDisPlayShot(result);
        }

        @Override
        public void onStreamingDataUpdate(BaseStreamData data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeRedirect, false, 16448, new Class[]{BaseStreamData.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onStreamingDataUpdate(data);
        }
    };

    @Override
    public void playVideo(String mVideoUrl) {
        if (PatchProxy.proxy(new Object[]{mVideoUrl}, this, changeRedirect, false, 16426, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only url is set here; startRequest fills in seekTo and isAudio.
        UrlPlayRequest streamRequest = new UrlPlayRequest();
        streamRequest.url = mVideoUrl;
        playRequest(streamRequest);
    }

    /**
     * Works as a play/pause toggle for the view: while active, the request argument is ignored and
     * the bridge's playing state picks the branch.
     */
    public void playRequest(BaseRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeRedirect, false, 16427, new Class[]{BaseRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first call, or the first after completion or error, starts a new request. Later
        // calls switch between the two branches below depending on bridge.isPlaying().
        if (!active) {
            active = true;
            progressControl.start();
            startRequest(request);
            if (view != null) {
                view.showPauseView();
            }
        } else {
            if (bridge.isPlaying()) {
                progressControl.resume();
                bridge.pause();
                if (view != null) {
                    view.showPlayView();
                }
            } else {
                progressControl.start();
                bridge.resume();
                if (view != null) {
                    view.showPauseView();
                }
            }
        }
    }

    /**
     * 点击播放
     */
    private void startRequest(BaseRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeRedirect, false, 16428, new Class[]{BaseRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        // The start position and audio flag are reset on every request, so the same request object can be passed
        // again.
        request.seekTo = 0;
        request.isAudio = false;
        // Keeps the most recent request handed to the bridge.
        pendingRequest = request;
        bridge.play(request);
    }

    /**
     * 时间格式化
     *
     * @param time
     * @return 00:00
     */
    public String formatTime(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeRedirect, false, 16429, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Positive input is milliseconds: 125000 is under an hour and prints as 02:05, while
        // 3725000 gives hours 1, minutes 2 and seconds 5 and prints as 01:02:05.
        if (time > 0) {
            long millisPerHour = millisPerSecond * minutesPerHour * secondsPerMinute;
            // Hours are taken modulo a day, so 90000000 ms (25 hours) prints as 01:00:00.
            long hours = (time % (millisPerSecond * minutesPerHour * secondsPerMinute * hoursPerDay)) / millisPerHour;
            long minutes = (time % (millisPerSecond * minutesPerHour * secondsPerMinute)) / (millisPerSecond * secondsPerMinute);
            long seconds = (time % (millisPerSecond * secondsPerMinute)) / millisPerSecond;
            if (time < millisPerSecond * minutesPerHour * secondsPerMinute) {
                return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            } else {
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            }
        } else {
            // Zero or negative input formats getElapsedTime through timeFormat, which stays null
            // until initViews or initializeSingleView runs.
            return timeFormat.format(getElapsedTime());
        }
    }

    /**
     * 进度格式化
     *
     * @param time
     * @return 00:00
     */
    public String formatDuration(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeRedirect, false, 16430, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same arithmetic as formatTime, but a non-positive time gives the fixed text 00:00, so
        // this method needs no timeFormat and never reads the clock.
        if (time > 0) {
            long millisPerHour = millisPerSecond * minutesPerHour * secondsPerMinute;
            long hours = (time % (millisPerSecond * minutesPerHour * secondsPerMinute * hoursPerDay)) / millisPerHour;
            long minutes = (time % (millisPerSecond * minutesPerHour * secondsPerMinute)) / (millisPerSecond * secondsPerMinute);
            long seconds = (time % (millisPerSecond * secondsPerMinute)) / millisPerSecond;
            if (time < millisPerSecond * minutesPerHour * secondsPerMinute) {
                return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            } else {
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            }
        } else {
            return "00:00";
        }
    }

    private long getElapsedTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16431, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // startTime is never reassigned in this class, so this returns the current time in
        // milliseconds since the epoch.
        return System.currentTimeMillis() - startTime;
    }


    @Override
    public void seekTo(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeRedirect, false, 16432, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        progressControl.start();
        // Setting active here means a playRequest made during or after the seek toggles pause and
        // resume instead of starting a new request; the bridge itself is resumed in
        // onSeekComplete.
        active = true;
        bridge.vodSeek(progress);
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16433, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return bridge.getDuration();
    }

    @Override
    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing unless active; otherwise it stops the bridge and clears active, so the next
        // playRequest sends a fresh request.
        if (active) {
            active = false;
            bridge.stop();
            progressControl.resume();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears active as play() does but pauses instead of stopping, so a later playRequest
        // still goes through startRequest, which sets seekTo back to 0.
        if (active) {
            active = false;
            bridge.pause();
            progressControl.resume();
        }
    }

    @Override
    public void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16436, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pauses without clearing active, so a later hideControls resumes the same stream.
        if (active) {
            bridge.pause();
            progressControl.resume();
        }
    }

    @Override
    public void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (active) {
            bridge.resume();
            progressControl.start();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike hideControls, this resumes the bridge and the progress ticks without checking
        // active.
        bridge.resume();
        progressControl.start();
    }

    @Override
    public void toggleControls() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16439, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Destroys the bridge and releases the progress control; only another call to initViews or
        // initializeSingleView builds new ones in this class.
        bridge.destroy();
        progressControl.release();
    }

    @Override
    public void onProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 16441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            // position is in milliseconds: 65432 sends 65 as whole seconds with the text 01:05; a
            // non-positive position sends startTime, which stays 0, and null text.
            long position = bridge.getCurrentPosition();
            if (position > 0) {
                String time = formatTime(position);
                view.updateProgress((int) (position / 1000f), time);
            } else {
                view.updateProgress((int) startTime, null);
            }
        }
    }

    public void setMuted(boolean mute) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 16442, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mute) {
            bridge.setVideoVolume(0f);
        } else {
            // Unmuting always sets volume 0.6 rather than restoring an earlier level.
            bridge.setVideoVolume(0.6f);
        }

    }

    public void setFullScreen(boolean full) {
        if (PatchProxy.proxy(new Object[]{new Byte(full ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 16445, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bridge.keepLastFrame(full);
    }

    /**
     * Same setup as initViews, but the player uses view type 2 and is hosted in suspendView;
     * whichever of the two runs last replaces the progress control and the bridge.
     */
    public void initializeSingleView(Context context, ViewGroup suspendView, String fileName) {
        if (PatchProxy.proxy(new Object[]{context, suspendView, fileName}, this, changeRedirect, false, 16446, new Class[]{Context.class, ViewGroup.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        /*初始化参数*/
        if (TextUtils.isEmpty(fileName)) {
            fileName = "default.oneplayer";
        }
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        /*初始化数据*/
        progressControl = new PlayerProgressControl();
        progressControl.setProgressCallback(PlayerControlPresenter.this);
        playerParam = new PlayerParam.Builder()
                .setAppPlatform("com.zalnera.androidphone")
                .setViewType(2)
                .setDecodeMode(1)
                .setPlayerType(0)
                .setScaleMode(1)
                .setSettingId(fileName)
                .setPlayerCallBack(playerCallback)
                .build();

        bridge = new PlayerSDKBridge(suspendView, playerParam);
    }
}
