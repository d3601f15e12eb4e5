/*
 * Wraps a player kernel obtained from PlayerKernelHelper behind a playback API that tracks its own
 * integer state, forwards each command to the kernel when one exists, logs it, and reports the new
 * state to a PlayerListener. Commands change playerState as soon as they are issued: setDataSource
 * to 1, prepare to 2, start to 4, pause to 5 and stop to 6, while initialize and release go back
 * to 0. Kernel callbacks set the prepared, completed and error states and are passed on to the
 * listener. State 0 acts as a gate: stop does nothing and most kernel callbacks are dropped while
 * idle. Every method first offers the call to PatchProxy and returns early, with the proxy's
 * result where one is needed, when that result reports isSupported.
 */
package com.mivaro.oneplayer.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.player.utils.PlayerErrorCodeUtils;
import com.mivaro.oneplayer.player.utils.PlayerLogUtils;
import com.mivaro.oneplayer.utils.playerkernel.PlayerKernelHelper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.VideoViewListener;

/**
 * 播放器功能实现类
 */
public class OnePlayerView {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class; each of the
     * two anonymous listeners declares its own instance field of the same name for its calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and may be null; every method checks it before delegating, so
     * without a kernel the commands still log and change state but do nothing else.
     */
    private final PlayerKernelWrapper kernelWrapper;
    // -1 error, 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 started, 5 paused, 6 stopped, 7 completed
    protected int playerState = 0;
    /**
     * Cached copy of the last mode given to setVideoScalingMode, returned by getVideoScalingMode
     * without asking the kernel; 0 until the first call.
     */
    private int videoScalingMode;
    /**
     * Starts as the constructor tag and then gets this object's toString appended, so several
     * players created with the same tag can be told apart in the log.
     */
    private String logTag;
    private AudioManager audioManager;
    /**
     * Read from the music stream when an AudioManager is available, otherwise left at 0.
     */
    private int maxVolume;
    /**
     * Stored by setListener and used by dispatchState; until a non-null listener is set, state
     * changes go unreported.
     */
    private PlayerListener listener;

    /**
     * Gets the kernel wrapper and audio service from the context and hooks key presses on the
     * kernel view. PlayerErrorCodeUtils.init runs here, so error messages can be looked up when
     * onError fires later.
     */
    public OnePlayerView(Context context, String tag) {
        kernelWrapper = PlayerKernelHelper.getPlayerKernelWrapper(context);
        PlayerErrorCodeUtils.init();
        logTag = tag;
        PlayerLogUtils.log("播放器::" + logTag + "::创建对象!");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            PlayerLogUtils.log("播放器::" + logTag + "::获取当前播放器最大音量::" + maxVolume);
        }
        // Appended after the max-volume log, so the creation and volume lines carry only the plain
        // tag, while every later line also carries the object identity.
        logTag += this.toString();
        // The key listener is attached only when both the wrapper and its view exist; otherwise
        // key presses never reach handleKeyEvent.
        if (kernelWrapper != null && kernelWrapper.getView() != null) {
            kernelWrapper.getView().setOnKeyListener(new View.OnKeyListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // When a patch handles the key, its Boolean decides whether the event is
                    // consumed; otherwise handleKeyEvent decides.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 36202, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    return handleKeyEvent(keyCode, event);
                }
            });
        }
    }

    /**
     * Passes the options to the kernel and resets the state to 0. Because the state is then idle,
     * stop is ignored and every kernel callback except onVideoSizeChanged is dropped until
     * setDataSource moves the state to 1.
     */
    public void initialize(MediaPlayerOptionsBean options, int bufferListenerMode, boolean surfaceViewStyle) {
        if (PatchProxy.proxy(new Object[]{options, Integer.valueOf(bufferListenerMode), Byte.valueOf(surfaceViewStyle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36172, new Class[]{MediaPlayerOptionsBean.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.initialize(options, bufferListenerMode, surfaceViewStyle);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::initialize! ");
        playerState = 0;
        dispatchState(playerState);
    }

    /**
     * Hands url, ID, subtitle and fetchDuration unchanged to the kernel and sets state 1, which
     * lifts the idle gate so later kernel callbacks get delivered.
     */
    public void setDataSource(String url, int ID, int subtitle, int fetchDuration) {
        if (PatchProxy.proxy(new Object[]{url, Integer.valueOf(ID), Integer.valueOf(subtitle), Integer.valueOf(fetchDuration)}, this, changeQuickRedirect, false, 36173, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.setDataSource(url, ID, subtitle, fetchDuration);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setDataSource::path=" + url);
        // The state is set after the call whether or not the kernel accepted the source, and also
        // when there is no kernel at all.
        playerState = 1;
        dispatchState(playerState);
    }

    /**
     * Starts asynchronous preparation and sets state 2; the move to 3 happens only later, in the
     * onPrepared callback installed by setListener.
     */
    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.prepareAsync();
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::prepareAsync!");
        playerState = 2;
        dispatchState(playerState);
    }

    /**
     * Works like prepareAsync but also passes a start offset in milliseconds to the kernel; the
     * state becomes 2 here as well.
     */
    public void prepareAsyncWithStartPos(int startPosMs) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(startPosMs)}, this, changeQuickRedirect, false, 36176, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.prepareAsyncWithStartPos(startPosMs);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::prepareAsyncWithStartPos::startPosMs=" + startPosMs);
        playerState = 2;
        dispatchState(playerState);
    }

    /**
     * Sets state 4 whatever the kernel does. handleKeyEvent also calls this to resume, including
     * from state 6 or 7, because it treats those states as ready.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.start();
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::start!");
        playerState = 4;
        dispatchState(playerState);
    }

    /**
     * Sets state 5 once the call is forwarded; handleKeyEvent uses it both for the play/pause
     * toggle and for the stop key.
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.pause();
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::pause!");
        playerState = 5;
        dispatchState(playerState);
    }

    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36180, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // In error, stopped or idle state this returns false without asking the kernel, so the
        // kernel is only asked in states 1 to 5 and 7.
        return playerState != -1
                && playerState != 6
                && playerState != 0
                && kernelWrapper != null
                && kernelWrapper.isPlaying();
    }

    public void stop(boolean clearScreen) {
        // Ignored while the state is 0, so a stop after initialize or release neither touches the
        // kernel nor dispatches a state; clearScreen goes to the kernel unchanged.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(clearScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36181, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || playerState == 0) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.stop(clearScreen);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::stop!");
        playerState = 6;
        dispatchState(playerState);
    }

    /**
     * Leaves playerState unchanged; completion comes back through OnSeekComplete in the listener
     * installed by setListener.
     */
    public void seekTo(int msec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(msec)}, this, changeQuickRedirect, false, 36182, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.seekTo(msec);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::seekTo!");
    }

    /**
     * The rate goes to the kernel unchanged and the state is not touched.
     */
    public void setPlayRate(float rate) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, false, 36183, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.setPlayRate(rate);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setPlayRate!");
    }

    /**
     * Asks the kernel to write a snapshot to localPath; no state change.
     */
    public void grabDisplayShot(String localPath) {
        if (PatchProxy.proxy(new Object[]{localPath}, this, changeQuickRedirect, false, 36184, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.grabDisplayShot(localPath);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::grabDisplayShot!");
    }

    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36185, new Class[0], Integer.TYPE);
        // Gives the patch result if there is one, otherwise 0 in error or idle state or with no
        // kernel, and otherwise the kernel's position.
        return !result.isSupported ? playerState != -1
                && playerState != 0
                && kernelWrapper != null
                ? this.kernelWrapper.getCurrentPosition() : 0 : (Integer) result.result;
    }

    /**
     * The state is set to 0 and dispatched before the kernel is released, so any callback the
     * kernel fires while releasing hits the idle checks and is dropped. The time measured covers
     * only the kernel call, in milliseconds.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::release!");
        playerState = 0;
        dispatchState(this.playerState);
        long startTime = System.currentTimeMillis();
        if (kernelWrapper != null) {
            kernelWrapper.release();
        }
        long endTime = System.currentTimeMillis();
        long useTime = endTime - startTime;
        PlayerLogUtils.log("播放器::" + logTag + "::执行::release耗时：" + useTime);
    }

    /**
     * Not routed through PatchProxy; handleKeyEvent reads the state through this getter.
     */
    public int getPlayerState() {
        return playerState;
    }

    /**
     * Caches mode even when there is no kernel, so getVideoScalingMode reports the requested mode
     * rather than what the kernel applied.
     */
    public void setVideoScalingMode(int mode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 36187, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.setVideoScalingMode(mode);
        }
        videoScalingMode = mode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    /**
     * Starts recording to outputUrl; the overload below takes an options bean instead. Neither one
     * changes playerState.
     */
    public void accurateRecordStart(String outputUrl) {
        if (PatchProxy.proxy(new Object[]{outputUrl}, this, changeQuickRedirect, false, 36188, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.accurateRecordStart(outputUrl);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::accurateRecordStart!::url= " + outputUrl);
    }

    public void accurateRecordStart(AccurateRecorderOptionsBean options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 36189, new Class[]{AccurateRecorderOptionsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.accurateRecordStart(options);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::accurateRecordStart!::options= " + options.toString());
    }

    /**
     * isCancel goes to the kernel unchanged; the state is not touched.
     */
    public void accurateRecordStop(boolean isCancel) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36190, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.accurateRecordStop(isCancel);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::accurateRecordStop!::isCancel= " + isCancel);
    }

    /**
     * A null listener is ignored and the previous one is kept. Each call with a non-null listener
     * installs a new VideoViewListener on the kernel, which turns kernel events into state changes
     * and PlayerListener calls. Without a kernel, the listener is stored but only hears state
     * changes caused by commands.
     */
    public void setListener(final PlayerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 36191, new Class[]{PlayerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            this.listener = listener;
            if (this.kernelWrapper != null) {
                this.kernelWrapper.setListener(new VideoViewListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPrepared() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36203, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Callbacks that arrive while idle, for example after release or
                        // initialize, are dropped, so no stale event reaches the listener.
                        if (playerState == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + logTag + "::回调::onPrepared接口!");
                        // State 3 is dispatched before onPrepared, so the listener already sees
                        // the prepared state when onPrepared runs.
                        playerState = 3;
                        dispatchState(playerState);
                        listener.onPrepared();
                    }

                    @Override
                    public void onError(int what, int what_ext) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(what), Integer.valueOf(what_ext)}, this, changeQuickRedirect, false, 36204, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (playerState == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + logTag + "::回调::onError接口::what=" + what + "::extra=" + what_ext);
                        playerState = -1;
                        dispatchState(playerState);
                        // The ErrMsg carries both kernel codes, the constant 2, and a message
                        // looked up by the first code only. By now the state is -1, which makes
                        // isPlaying return false, getCurrentPosition return 0 and setVolume do
                        // nothing.
                        ErrMsg errMsg = new ErrMsg(what, what_ext, 2, PlayerErrorCodeUtils.getErrorMsg(what));
                        listener.onError(errMsg);
                    }

                    @Override
                    public void onInfo(int what_info, int what_info_ext) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(what_info), Integer.valueOf(what_info_ext)}, this, changeQuickRedirect, false, 36205, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (playerState == 0) {
                            return;
                        }
                        // Info events are passed on without logging and without a state change.
                        listener.onInfo(what_info, what_info_ext);
                    }

                    @Override
                    public void onCompletion() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36206, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (playerState == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + logTag + "::回调::onCompletion接口!");
                        // handleKeyEvent still counts state 7 as ready, so a play/pause key after
                        // completion calls start.
                        playerState = 7;
                        dispatchState(playerState);
                        listener.onCompletion();
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 36207, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Unlike the other callbacks, this one has no idle check, so size changes
                        // are forwarded even in state 0.
                        PlayerLogUtils.log("播放器::" + logTag + "::回调::onVideoSizeChanged接口::width=" + width + "::height=" + height);
                        listener.onVideoSizeChanged(width, height);
                    }

                    @Override
                    public void onBufferingUpdate(int percent) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(percent)}, this, changeQuickRedirect, false, 36208, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (playerState == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + logTag + "::回调::onBufferingUpdate接口::percent=" + percent);
                        // The percent is forwarded as is and logged on every update; the state is
                        // not touched.
                        listener.onBufferingUpdate(percent);
                    }

                    @Override
                    public void OnSeekComplete() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36209, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (playerState == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + logTag + "::回调::OnSeekComplete接口!");
                        // The kernel's OnSeekComplete is forwarded as the listener's
                        // onSeekComplete, and the state is left as it was.
                        listener.onSeekComplete();
                    }
                });
            }
        }
    }

    public void setVolume(float v) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(v)}, this, changeQuickRedirect, false, 36192, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The request is logged before the state check, so calls that are then ignored still show
        // up in the log.
        PlayerLogUtils.log("播放器::" + logTag + "::执行:: setVolume! v: " + v + " mCurrentState： " + playerState);
        // In idle, error or stopped state the volume is not applied; otherwise v goes to the
        // kernel unchanged.
        if (playerState == 0 || playerState == -1 || playerState == 6) {
            return;
        }
        if (kernelWrapper != null) {
            kernelWrapper.setVolume(v);
        }
    }

    private void dispatchState(int mCurrentState) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mCurrentState)}, this, changeQuickRedirect, false, 36193, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reports the state only to the stored listener, so it does nothing before setListener.
        if (listener != null) {
            listener.onStateChange(mCurrentState);
        }
    }

    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 36194, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Seven raw key codes are excluded, and any key among them is never handled here.
        boolean isKeyCodeSupported = keyCode != 111
                && keyCode != 4
                && keyCode != 24
                && keyCode != 25
                && keyCode != 82
                && keyCode != 5
                && keyCode != 6;
        int currPlayerState = getPlayerState();
        // Ready means state 3, 4, 5, 6 or 7; idle, error, initialized and preparing do not count.
        boolean isStateReady = currPlayerState != -1
                && currPlayerState != 0
                && currPlayerState != 1
                && currPlayerState != 2;
        boolean isInPlaybackState = isStateReady && isKeyCodeSupported;
        if (isInPlaybackState &&
                (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                        keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                        keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER)) {
            // The toggle runs only on ACTION_DOWN, but true is returned for the matching ACTION_UP
            // as well, so both halves of the press are consumed. Example: paused (5),
            // MEDIA_PLAY_PAUSE goes down, isPlaying is false, so start runs and the state becomes
            // 4; the up event changes nothing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
            return true;
        } else if (isInPlaybackState && keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (isPlaying()) {
                pause();
            }
            return false;
        } else {
            return false;
        }
    }

    public void setLooping(boolean isLooping) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36195, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            // The flag goes to the kernel unchanged; nothing is cached here.
            kernelWrapper.setLooping(isLooping);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setLooping!::isLooping= " + isLooping);
    }

    /**
     * Full screen fills the view with the picture; otherwise the video keeps its original size.
     */
    public void setFullScreen(boolean fullScreen) {
        // Goes through setVideoScalingMode, so the cached mode follows the choice too.
        setVideoScalingMode(fullScreen ? Constant.ScreenFitType.FILL : Constant.ScreenFitType.ORIGINAL);
    }

    public View getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36196, new Class[0], View.class);
        // Returns null when there is no kernel and no patch result.
        return result.isSupported ? (View) result.result : kernelWrapper != null ? kernelWrapper.getView() : null;
    }

    public int getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36197, new Class[0], Integer.TYPE);
        // Returns 0 when there is no kernel and no patch result; otherwise the kernel's value,
        // whatever the current state.
        return result.isSupported ? (Integer) result.result : kernelWrapper != null ? kernelWrapper.getDuration() : 0;
    }

    public void setVideoScaleRate(float videoScalingRate) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(videoScalingRate)}, this, changeQuickRedirect, false, 36198, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            // The rate goes to the kernel unchanged; unlike setVideoScalingMode, no copy is kept.
            kernelWrapper.setVideoScaleRate(videoScalingRate);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setVideoScaleRate!::videoScaling= " + videoScalingRate);
    }

    public void setDataCacheTimeMs(int ms) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(ms)}, this, changeQuickRedirect, false, 36201, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (kernelWrapper != null) {
            // The cache time in milliseconds goes to the kernel unchanged and is only logged here.
            kernelWrapper.setDataCacheTimeMs(ms);
        }
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setDataCacheTimeMs!::ms= " + ms);
    }
}
