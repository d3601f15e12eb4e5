/*
 * Drives the main-content video player for one container. Each prepare releases the previous
 * controller, builds a new PlayerControl, picks a stream mode and a start position, and then waits
 * for the player's callbacks. Playback starts only once both a start request and the prepared
 * callback have arrived, in either order. It is held back while preloading, while an ad plays or
 * after a user pause. Events arriving through the PlayerListener methods are mapped to state
 * codes, drive the prepare, buffering, render and play timers kept by ControlCore, update the
 * stream SDK's play status, and are fanned out to ControlCore's IPlayerCallBack list, mostly
 * through ControlCore.post. Stop, completion, error and destroy all pass through releaseResources,
 * which clears the per-play flags and the shared timers.
 */
package com.mivaro.oneplayer.control.control.own.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.preload.AdPreloadManager;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.DownloadBridge;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.EndAdControlImpl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.PlayerBufferingUtils;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.player.PlayerControl;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.unionsdk.sdk.PpboxPlayStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives player events as the PlayerListener of each controller it creates. One instance serves
 * one ControlCore, and each prepare replaces the controller it drives while the flags below track
 * that single play.
 */
public class PlayerManager implements PlayerListener {
    /**
     * Handed to the PatchProxy.proxy call at the top of the methods. When that call reports
     * isSupported, the method returns the proxy's result (or simply returns) and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Held weakly so this object does not keep the view tree alive. If the container is gone,
     * initPlayerControl creates no controller and destroy skips removing the player view.
     */
    private WeakReference<ViewGroup> containerRef;
    /**
     * Rebuilt on every prepare after the previous one is released, and set to null only by
     * destroy, which is why most public methods check it for null first.
     */
    private AbsBasePlayerController playerController;
    private final ControlCore controlCore;
    /**
     * The URL passed to the last prepare. releaseResources blanks it to an empty string, so
     * isDownloadPlay can match the download path only between a prepare and the next stop, error
     * or completion.
     */
    private String currentUrl;
    /**
     * Set by each prepareWithCallback call and invoked at the start of onPrepared. prepare passes
     * null, which clears any earlier callback.
     */
    private PreparedCallback preparedCallback;
    /**
     * Seek target stored by seekTo while not prepared. getStartPosition prefers it on the next
     * prepare, and resetState clears it to 0 right after that.
     */
    private long pendingSeekPosition;
    /**
     * Set true in onPrepared and cleared by resetState. It gates setMuted, seekTo and
     * startPlayback.
     */
    private boolean prepared;
    /**
     * Records that start was asked for before the player was prepared, so onPrepared can start
     * playback by itself.
     */
    private boolean startRequested;
    /**
     * Latch that lets notifyMaxBufferComplete fire once per play; resetState clears it.
     */
    private boolean maxBufferReached;
    /**
     * Becomes true on info 403 and is cleared by resetState; read through isRenderStarted.
     */
    private boolean renderStarted;
    /**
     * Buffering timeout in milliseconds, where -1 means not yet read from settings. resetState
     * does not clear it, so the value loaded on the first stall is reused for later plays of this
     * manager.
     */
    private long bufferLimitMs = -1L;
    /**
     * Remembered from the last startPlayback call. When it is true for live content, playInternal
     * does not add the player view itself.
     */
    private boolean immediateStart;
    /**
     * -1 means no mode has been chosen, and getScalingMode then asks the controller.
     * initPlayerControl loads the saved fit type into it for each new controller.
     */
    private int scalingMode = -1;

    /**
     * The container reference and ControlCore are fixed for the life of this manager. No
     * controller exists until the first prepare.
     */
    public PlayerManager(WeakReference<ViewGroup> weakReference, ControlCore controlCore) {
        containerRef = weakReference;
        this.controlCore = controlCore;
    }

    /**
     * Returns false while no controller has been created, and after destroy.
     */
    public boolean isPlaying() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect, false,
                35829, new Class[0], Boolean.TYPE);
        return patch.isSupported ? (Boolean) patch.result :
                playerController != null && playerController.isPlaying();
    }

    /**
     * The position is first resolved by getStartPosition, so a pending seek or the app provider's
     * start position can override the argument. No prepared callback is registered.
     */
    public void prepare(String url, long seekPositionMs) {
        if (PatchProxy.proxy(new Object[]{url, new Long(seekPositionMs)}, this,
                quickRedirect, false, 35830, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        prepareWithCallback(url, getStartPosition(seekPositionMs), null);
    }

    /**
     * The caller has already run getStartPosition, which must happen first because resetState
     * below clears pendingSeekPosition. The old controller is released before initPlayerControl
     * replaces the reference, so the previous player is freed before a new one is built.
     */
    public void prepareWithCallback(String url, long seekPositionMs, PreparedCallback preparedCallback) {
        if (PatchProxy.proxy(new Object[]{
                        url, new Long(seekPositionMs), preparedCallback
                }, this, quickRedirect, false, 35831, new Class[]{String.class, Long.TYPE, PreparedCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片prepare()，playerStr：" + url + "   ,startPosMs:" + seekPositionMs);
        // Stored before resetState, which leaves it alone, so onPrepared of the new controller
        // runs this callback.
        this.preparedCallback = preparedCallback;
        // Clears prepared, startRequested and the other per-play flags. A start call made before
        // this prepare is therefore forgotten and must be repeated.
        resetState();
        if (playerController != null) {
            playerController.release();
        }
        initPlayerControl();
        // The stream mode comes from PlayInfo and is 0 when there is no PlayInfo. A stream-SDK URL
        // with mode 0 and stream caching enabled in settings switches to mode 10 and marks the
        // PlayInfo as cached.
        int streamType = 0;
        PlayInfo playInfo = controlCore.getPlayInfo();
        if (playInfo != null) {
            streamType = playInfo.getStreamMode();
            if (StreamSdkManager.getInstance().isStreamUrl(url)) {
                Context context = controlCore.getContext();
                if (context != null && streamType == 0 && SettingConfig.PlayerInfo
                        .isStreamCacheEnabled(context)) {
                    playInfo.setStreamCache(true);
                    streamType = 10;
                }
            }
        }
        // Any mode still at 0 falls back to 3. Trace: no PlayInfo gives 0, which becomes 3. A
        // cached stream URL gives 10, which is kept.
        if (streamType == 0) {
            streamType = 3;
        }

        LogUtils.error("streamMode = " + streamType);

        // Mode 23 is allowed only while the top-level preload switch is on; otherwise it becomes
        // 12.
        if (!SettingConfig.Download.isPreloadEnableTopControl(controlCore.getContext()) && streamType == 23) {
            streamType = 12;
            LogUtils.error("预加载关闭，用户用预加载模式的时候换回之前的短视频模式");
        }
        // A start of exactly 0 uses plain prepare. Any other start goes through prepare with it, which
        // takes int milliseconds, so the position must fit in an int.
        if (seekPositionMs == 0) {
            playerController.prepare(url, streamType, controlCore.isLive());
        } else {
            playerController.prepare(url, (int) seekPositionMs, streamType, controlCore.isLive());
        }

        // Recorded only after prepare is issued. isDownloadPlay compares the download path against
        // this value.
        currentUrl = url;
        // Reapplies the mode loaded in initPlayerControl to the new controller. If none was saved,
        // getScalingMode reads the controller's own mode and sets it back.
        setScalingMode(getScalingMode());
        // Marks preparation as in progress and starts the prepare timer. onPrepared stops that
        // timer, and releaseResources also stops it if the play ends first.
        controlCore.getFlowManage().setPlayerPreparing(true);
        controlCore.onPlayerPrepare();
        controlCore.startPrepareTimer();
    }

    /**
     * 获得起始播放位置
     */
    private long getStartPosition(long seekPosMs) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(seekPosMs)},
                this, quickRedirect, false, 35832, new Class[]{Long.TYPE}, Long.TYPE);
        if (patch.isSupported) {
            return (Long) patch.result;
        }
        // The priority is pendingSeekPosition, then the provider's start position, then the
        // argument, with 0 treated as unset at each step. Trace: pending 0, provider 42000 and
        // argument 5000 return 42000; a pending 9000 returns 9000 whatever the others are.
        if (pendingSeekPosition != 0) {
            return pendingSeekPosition;
        } else if (controlCore.getAppInfoProvider() instanceof AbsAppInfoProvider) {
            long curSeekPos = ((AbsAppInfoProvider) controlCore.getAppInfoProvider()).getStartPlayPosition();
            if (curSeekPos != 0) {
                return curSeekPos;
            }
        }
        return seekPosMs;
    }

    /**
     * 初始化播放器
     */
    private void initPlayerControl() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35833,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a live container there is no Context to build the controller from. The method
        // then returns, and playerController keeps whatever it held before.
        if (containerRef == null || containerRef.get() == null) {
            return;
        }
        PlayerConfig playerConfig = controlCore.getPlayerConfig();
        // The download switch is copied into the shared PlayerConfig before that config is handed
        // to the new controller.
        playerConfig.setDownloadEnabled(DownloadBridge.getInstance().isDownloadEnabled());

        playerController = new PlayerControl(containerRef.get().getContext(), "正片", playerConfig);
        // Routes this controller's events back into the PlayerListener methods of this class.
        playerController.setPlayerListener(this);
        if (controlCore != null && controlCore.getPlayerConfig() != null) {
            // Each new controller picks up the saved fit type from the config, which overwrites
            // any mode set on the previous controller.
            scalingMode = controlCore.getPlayerConfig().getSavedScreenFitType(containerRef.get().getContext());
        }
    }

    /**
     * 静音/取消静音
     */
    public void setMuted(boolean mute) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                35834, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before preparation, only FlowManage records the mute state. onPrepared then applies
        // FlowManage's mute flag to the controller, so a mute set early is not lost.
        if (prepared && playerController != null) {
            playerController.setMute(mute);
        }
        FlowManage flowManage = controlCore.getFlowManage();
        if (flowManage != null) {
            flowManage.setMute(mute);
        }
    }

    /**
     * Equivalent to startPlayback(false), so playInternal adds the player view when playback
     * begins.
     */
    public synchronized void start() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35837, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        startPlayback(false);
    }

    /**
     * Synchronized with start. The request is recorded even when not prepared, and onPrepared
     * later calls playInternal if startRequested is still set. A prepare issued between the two
     * calls clears the request through resetState.
     */
    public synchronized void startPlayback(boolean immediate) {
        if (PatchProxy.proxy(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 35838, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片start() ");
        startRequested = true;
        immediateStart = immediate;
        if (prepared) {
            playInternal();
        } else {
            LogUtils.error("control 正片start()， 调用start方法，但是onPrepare未回调，播放器start不触发");
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(what),
                        new Integer(extra)}, this, quickRedirect, false, 35839, new Class[]{Integer.TYPE, Integer.TYPE},
                Boolean.TYPE);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        LogUtils.info("control 正片onInfo()，justlook what：" + what + ",extra:" + extra);
        // Raw codes reach every callback synchronously through notifyInfo before any mapping. The
        // mapped state changes below are delivered through posted tasks.
        notifyInfo(what, extra);
        // With no callback list nothing else runs: no state mapping, no timers, no buffer tracking
        // and no bitrate update.
        if (controlCore.getPlayerCallBacks() == null) {
            return false;
        }

        // 将库内枚举映射为外部枚举状态码
        if (what == 20000) {
            onStateChange(12);
        } else if (what == 20003) {
            onStateChange(13);
        } else if (what == 20001) {
            onStateChange(10);
        } else if (what == 20002) {
            onStateChange(11);
        } else if (what == 401) {
            // Codes 401 and 402 also start and stop the buffering timer. For 402, both
            // onStateChange(9) and handleInfoAction(9) stop it, and FlowManage is told that
            // buffering ended.
            onStateChange(8);
            handleInfoAction(8);
        } else if (what == 402) {
            onStateChange(9);
            handleInfoAction(9);
            controlCore.getFlowManage().onBufferingEnd();
        }

        //获取到第一个关键帧
        if (what == 603) {
            LogUtils.error("control onInfo() 获取到第一个关键帧");
            // The render timer is started before the callbacks hear about the first key frame.
            handleInfoAction(603);
            notifyFirstKeyFrame();
        }
        //播放真正开始
        else if (what == 403) {
            renderStarted = true;
            notifyStartIndeed();
            FlowManage flow = controlCore.getFlowManage();
            // When FlowManage is waiting for render or an ad layer is showing,
            // notifyStartAndShowIndeed adds the player view and tells FlowManage the main video is
            // shown.
            if (flow.isWaitingRender() || flow.isAdLayerShowing()) {
                notifyStartAndShowIndeed();
            }
        } else if (what == 9000) {
            notifyVideoLoop();
        }

        //获得当前缓冲进度
        if (what == 503) {

            // Each raw buffered amount goes to PlayerBufferingUtils and is then compared with the
            // VOD maximum buffer duration from settings, the same setting applyPlayerSettings
            // gives the controller for on-demand content.
            PlayerBufferingUtils.update(controlCore, extra);

            int percent = SettingConfig.PlayerInfo.getVodBufferDurationMax(controlCore.getContext());

            int flowCache = SettingConfig.PlayerInfo.getFlowCacheRate(controlCore.getContext());

            notifyBufferDuration(extra, flowCache, percent);

            boolean maxBuffer = extra >= percent;

            // Trace with a maximum of 30000: extra 12000 only reports the duration. Extra 31000
            // also fires notifyMaxBufferComplete, once. A later 32000 does not fire again until
            // resetState.
            if (!maxBufferReached && maxBuffer) {
                notifyMaxBufferComplete(percent);
                maxBufferReached = true;
            }
        }

        //缓冲完毕
        if (what == 9001) {
            notifyFullBufferComplete();
        }

        // The bitrate from code 504 is stored on the PlayInfo as a long. Without a PlayInfo it is
        // dropped.
        if (what == 504 && controlCore.getPlayInfo() != null) {
            controlCore.getPlayInfo().setBitrate((long) extra);
        }

        if (what == 6000) {
            notifyGrabDisplayShot(true);
        } else if (what == 6001) {
            notifyGrabDisplayShot(false);
        } else if (what == 5005) {
            notifyRecordSuccess();
        } else if (what == 5003) {
            notifyRecordFail(extra);
        }

        // Apart from the proxy path, every path through this method returns false.
        return false;
    }

    /**
     * Runs synchronously on the thread that delivers onInfo, unlike most notifiers here, and skips
     * null entries.
     */
    private void notifyBufferDuration(final int bufferTime, final int flowCacheRate, final int maxBufferTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(bufferTime),
                new Integer(flowCacheRate), new Integer(maxBufferTime)}, this, quickRedirect, false, 35840, new Class[]{
                Integer.TYPE
                , Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
        if (list != null) {
            for (IPlayerCallBack playerCallBack : list) {
                if (playerCallBack != null) {
                    playerCallBack.onRealBufferDuration(bufferTime, flowCacheRate, maxBufferTime);
                }
            }
        }
    }

    private void notifyFullBufferComplete() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35841,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
        if (list != null) {
            for (IPlayerCallBack playerCallBack : list) {
                if (playerCallBack != null) {
                    playerCallBack.onFullBufferComplete();
                }
            }
        }
    }

    /**
     * Called at most once per play because of maxBufferReached. It passes the configured maximum,
     * not the buffered amount.
     */
    private void notifyMaxBufferComplete(final int bufferStrategy) {
        if (PatchProxy.proxy(new Object[]{new Integer(bufferStrategy)}, this,
                quickRedirect, false, 35842, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
        if (list != null) {
            for (IPlayerCallBack playerCallBack : list) {
                if (playerCallBack != null) {
                    playerCallBack.onMaxBufferComplete(bufferStrategy);
                }
            }
        }
    }

    private void notifyVideoLoop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35843,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Like the other buffer notifiers, it runs synchronously on the caller's thread.
        List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
        if (list != null) {
            for (IPlayerCallBack playerCallBack : list) {
                if (playerCallBack != null) {
                    playerCallBack.onVideoLoop();
                }
            }
        }
    }

    @Override
    public boolean onError(final ErrMsg errMsg) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{errMsg},
                this, quickRedirect, false, 35844, new Class[]{ErrMsg.class}, Boolean.TYPE);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        LogUtils.error("control 正片onError():" + errMsg.getCode() + ",extra:" + errMsg.getExtra());

        // Code -38 is ignored entirely: nothing is released, stopped or reported.
        if (errMsg.getCode() == -38) {
            return false;
        }
        // Resources are released before the controller stops, so the timers and per-play flags are
        // already cleared by the time callbacks hear of the error.
        releaseResources(false);
        if (playerController != null) {
            playerController.stop(true);
        }

        // SettingConfig is informed synchronously; callbacks are notified later, on the posted
        // task.
        SettingConfig.onPlayError(controlCore.getContext());

        controlCore.post(new Runnable() {
            // Each posted Runnable carries its own quickRedirect field and PatchProxy check, which
            // work like those of the outer class.
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35893, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                if (controlCore != null) {
                    List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                    if (list != null) {
                        for (IPlayerCallBack playerCallBack : list) {
                            // Each callback gets its own new list: the player's ErrMsg first, then
                            // the stream SDK's last error when there is one, read at the time the
                            // task runs.
                            ArrayList<ErrMsg> errMsgs = new ArrayList<ErrMsg>();
                            errMsgs.add(errMsg);
                            ErrMsg ppboxError = StreamSdkManager.getInstance().getLastError();
                            if (ppboxError != null) {
                                errMsgs.add(ppboxError);
                            }
                            playerCallBack.onError(errMsgs);
                        }
                    }
                }
            }
        });

        return false;
    }

    private void notifyRecordSuccess() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35845,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (controlCore == null) {
            return;
        }

        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35902, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                // The callback list is read when the posted task runs, not when the record event
                // arrives.
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        playerCallBack.onRecordSuccess();
                    }
                }
            }
        });
    }

    private void notifyRecordFail(final int errorCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this,
                quickRedirect, false, 35846, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (controlCore == null) {
            return;
        }

        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35903, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        // errorCode is the extra value that came with onInfo code 5003.
                        playerCallBack.onRecordFail(errorCode);
                    }
                }
            }
        });
    }

    private void notifyGrabDisplayShot(final boolean success) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 35847, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (controlCore == null) {
            return;
        }

        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35904, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        // success is true for info 6000 and false for 6001.
                        playerCallBack.onGrabDisPlayShot(success);
                    }
                }
            }
        });
    }

    /**
     * 释放播放器资源
     */
    private void releaseResources(boolean isCompletion) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCompletion ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 35848, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Blanks currentUrl even when controlCore is null, so isDownloadPlay returns false from
        // here on.
        currentUrl = "";
        if (controlCore == null) {
            return;
        }
        // Stops the prepare, buffering and render timers and clears the per-play flags. The play
        // timer is left to onStateChange.
        controlCore.stopPrepareTimer();
        controlCore.stopBufferingTimer();
        controlCore.stopRenderTimer();
        resetState();

        // isCompletion is forwarded unchanged. onError, onCompletion and destroy pass false, and
        // stopPlayer passes its needReleaseProxy flag.
        PlayHelper.onPlayStop(controlCore, isCompletion);

        // The watermark is stopped and an EndAdControlImpl is reset before ControlCore hears that
        // the player was released.
        if (controlCore.getWaterMarkControl() != null) {
            controlCore.getWaterMarkControl().stop();
        }

        if (controlCore.getEndAdControl() instanceof EndAdControlImpl) {
            ((EndAdControlImpl) controlCore.getEndAdControl()).reset();
        }
        controlCore.onPlayerReleased();
        // Pairs with playInternal, which sets this flag to true when the main video starts.
        AdPreloadManager.getInstance(controlCore.getContext()).setMainVideoPlaying(false);
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width),
                        new Integer(height)}, this, quickRedirect, false, 35849, new Class[]{Integer.TYPE, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片onVideoSizeChanged() ");
        // Size changes are forwarded through a posted task, with the width and height captured
        // when the event arrived.
        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35905, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        playerCallBack.onVideoSizeChanged(width, height);
                    }
                }
            }
        });
    }

    @Override
    public void onSeekComplete() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35850, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片onSeekComplete() ");
        // Seek completion is forwarded only through the posted task; no flag here changes.
        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35906, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        playerCallBack.onSeekComplete();

                    }
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(final int bufferingUpdate) {
        if (PatchProxy.proxy(new Object[]{new Integer(bufferingUpdate)}, this,
                quickRedirect, false, 35851, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片onBufferingUpdate(), bufferingUpdate=" + bufferingUpdate);
        // The value is passed on unchanged. Buffered durations from onInfo 503 take the separate
        // synchronous route through notifyBufferDuration.
        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35907, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        playerCallBack.onBufferingUpdate(bufferingUpdate);
                    }
                }
            }
        });
    }

    /**
     * 状态变化：playing,paused,buffering....
     */
    @Override
    public void onStateChange(final int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, quickRedirect, false,
                35852, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片onStateChange(),status=" + status);
        if (controlCore == null) {
            return;
        }
        // The callback list is captured now and iterated in the posted task. If it is null, the
        // status side effects below are skipped as well.
        final List<IPlayerCallBack> callbacks = controlCore.getPlayerCallBacks();
        if (callbacks == null) {
            return;
        }
        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35908, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                for (IPlayerCallBack cb : callbacks) {
                    cb.onStateChange(status);
                }
            }
        });

        // These side effects run at once on the calling thread, without waiting for the posted
        // notification. Statuses 4, 5 and 6 set the stream SDK status for the PlayInfo's play
        // string and stop the buffering and render timers; 4 starts the play timer, while 5 and 6
        // stop it. Status 8 only sets the buffering status, 9 only stops the buffering timer, and
        // any other status is just forwarded.
        if (status == 6) {
            if (controlCore.getPlayInfo() != null) {
                StreamSdkManager.getInstance().setPlayStatus(controlCore.getPlayInfo().getPlayStr2(),
                        new PpboxPlayStatus(PpboxPlayStatus.PPBOX_CLOSED));
            }
            controlCore.stopPlayTimer();
            controlCore.stopBufferingTimer();
            controlCore.stopRenderTimer();
        } else if (status == 4) {
            if (controlCore.getPlayInfo() != null) {
                StreamSdkManager.getInstance().setPlayStatus(controlCore.getPlayInfo().getPlayStr2(),
                        new PpboxPlayStatus(PpboxPlayStatus.PPBOX_PLAYING));
            }
            controlCore.startPlayTimer();
            controlCore.stopBufferingTimer();
            controlCore.stopRenderTimer();
        } else if (status == 8) {
            if (controlCore.getPlayInfo() != null) {
                StreamSdkManager.getInstance().setPlayStatus(controlCore.getPlayInfo().getPlayStr2(),
                        new PpboxPlayStatus(PpboxPlayStatus.PPBOX_BUFFERING));
            }
        } else if (status == 9) {
            controlCore.stopBufferingTimer();
        } else if (status == 5) {
            if (controlCore.getPlayInfo() != null) {
                StreamSdkManager.getInstance().setPlayStatus(controlCore.getPlayInfo().getPlayStr2(),
                        new PpboxPlayStatus(PpboxPlayStatus.PPBOX_PAUSED));
            }
            controlCore.stopPlayTimer();
            controlCore.stopBufferingTimer();
            controlCore.stopRenderTimer();
        }
    }

    private PlaySource buildPlaySource() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35853, new Class[0],
                PlaySource.class);
        if (patch.isSupported) {
            return (PlaySource) patch.result;
        }
        // Returns an empty PlaySource when controlCore or its PlayInfo is null. Otherwise the URL
        // comes from resolveUrl, and the decode mode and player type are read from PlayerConfig
        // with a null Context.
        PlaySource source = new PlaySource();
        if (controlCore != null) {
            if (controlCore.getPlayInfo() != null) {
                source.setPlayUrl(resolveUrl(controlCore.getPlayInfo()));
                source.setLive(controlCore.isLive());
                source.setPlayStr(controlCore.getPlayInfo().getPlayStr2());
                source.setDecodeMode(controlCore.getPlayerConfig().getDecodeMode((Context) null));
                source.setPlayerType(controlCore.getPlayerConfig().getPlayerType((Context) null));
                source.setSourceType(controlCore.getSourceType());
                source.setSourceId(controlCore.getSourceId());
            }
        }
        return source;
    }

    @Override
    public void onCompletion() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35854,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片onCompletion() ");
        // Released first. The source built next still reads from PlayInfo, and buildPlaySource
        // does not use currentUrl, which is already blank.
        releaseResources(false);

        final PlaySource source = buildPlaySource();

        if (playerController != null) {
            // The controller is told to stop with true unless the last frame should stay on
            // screen.
            playerController.stop(!controlCore.isKeepLastFrame());
        }

        if (controlCore == null) {
            return;
        }

        // If an EndAdControlImpl has not yet played and the provider enables end ads, the ad is
        // played and completion is reported neither to the callbacks nor to FlowManage.
        if (controlCore.getEndAdControl() instanceof EndAdControlImpl &&
                !((EndAdControlImpl) controlCore.getEndAdControl()).isPlayed() &&
                controlCore.getAppInfoProvider() != null &&
                controlCore.getAppInfoProvider() instanceof AbsAppInfoProvider &&
                ((AbsAppInfoProvider) controlCore.getAppInfoProvider()).endAdEnable()) {
            ((EndAdControlImpl) controlCore.getEndAdControl()).play();
            return;
        }

        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35909, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        playerCallBack.onCompletion(source);
                    }
                }
                // Views are hidden inside the posted task, after every callback has received
                // onCompletion, and only when the last frame is not kept.
                if (!controlCore.isKeepLastFrame()) {
                    resetViews();
                }
            }
        });
        // FlowManage is told right after posting, without waiting for the posted task to run.
        controlCore.getFlowManage().onMainVideoComplete();

    }

    private void resetViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35855, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Hides the ad layer's view and the player view through ViewHelper. Each is skipped when
        // its owner is missing.
        if (controlCore != null && controlCore.getAdLayer() != null) {
            ViewHelper.setViewVisible(false, controlCore.getAdLayer().adView, controlCore);
        }
        if (playerController != null) {
            ViewHelper.setViewVisible(false, playerController.getView(), controlCore);
        }
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35856, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片onPrepared() ");
        // The single-use prepared callback runs first, even when controlCore is null and before
        // prepared is set.
        if (preparedCallback != null) {
            preparedCallback.onPrepared();
        }
        if (controlCore == null) {
            return;
        }

        controlCore.stopPrepareTimer();
        // Set before the possible playInternal below; later seekTo and setMuted calls also depend
        // on it.
        prepared = true;

        // The volume is forced to 0 only for live content with auto-mute on, an ad player present
        // and silent start requested. Otherwise FlowManage's stored volume, as set by setVolume,
        // is applied.
        if (controlCore.isLive() &&
                controlCore.getFlowManage() != null &&
                controlCore.getFlowManage().isAutoMute() &&
                controlCore.getAdPlayer() != null &&
                controlCore.getFlowManage().isSilentStart()) {
            controlCore.getVolumeController().setVolume(0.0f);
        } else {
            controlCore.getVolumeController().setVolume(controlCore.getFlowManage().getVolume());
        }

        //如果外界播放器start方法先调用，这里针对prepared回调后改变player状态到外界start再回调，保持方法回调的顺序
        if (startRequested) {
            playInternal();
        }
        // Callbacks receive onPrepared synchronously here, after playInternal when start was
        // requested first.
        List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
        if (list != null) {
            for (IPlayerCallBack playerCallBack : list) {
                playerCallBack.onPrepared();
            }

        }
        controlCore.getFlowManage().setPlayerPreparing(false);

        // Applies the mute state that setMuted recorded in FlowManage while the player was
        // unprepared.
        playerController.setMute(controlCore.getFlowManage().isMute());
        float playRate = controlCore.getFlowManage().getPlayRate();
        // Only rates in (0, 1] are applied, through setVideoScaleRate. For example, 0.75 is
        // applied, while 0 or 1.5 leave the controller's scale as it is.
        if (playRate > 0.0f && playRate <= 1.0f) {
            playerController.setVideoScaleRate(playRate);
        }
    }

    /**
     * 播放前方案处理
     */
    private void playInternal() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35857, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        FlowManage flowManage = controlCore.getFlowManage();
        if (flowManage == null) {
            return;
        }
        // A preloading PlayInfo uses up one start: the flag is cleared and nothing plays, so a
        // later startPlayback call plays normally.
        if (controlCore.getPlayInfo() != null && controlCore.getPlayInfo().isPreload()) {
            LogUtils.error("control play() 预加载，不播放");
            controlCore.getPlayInfo().setPreload(false);
            return;
        }
        // While an ad plays or the user has paused, playback is refused and FlowManage is told
        // through onPlayBlocked. startRequested stays set.
        if (flowManage.isAdPlaying() || flowManage.isPausedByUser()) {
            LogUtils.error("control play() 当前状态不能播放,");
            flowManage.onPlayBlocked();
            return;
        }

        LogUtils.error("control 正片主视频播放");
        // The data cache size is applied just before start, so it follows the live or on-demand
        // limit.
        applyPlayerSettings();

        if (playerController != null) {
            playerController.start();
            // For an immediate live start the view is not added here. It can be added later by
            // notifyStartAndShowIndeed on info 403, or by resume.
            if (!immediateStart || !controlCore.isLive()) {
                ViewHelper.addPlayerView(controlCore.getPlayerContainer(), playerController.getView(), controlCore,
                        false);
            }
            notifyStarted();
            notifyFtFinalPlay();
        }

        // FlowManage learns of the start whether or not a controller exists.
        controlCore.getFlowManage().onMainVideoStarted();
        if (controlCore.getFlowManage().isAdLayerShowing()) {
            controlCore.getFlowManage().onMainVideoShown();
        }
        // Marquee, watermark and box play info are applied on a posted task, which reads
        // BoxPlayInfo when it runs.
        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35894, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                BoxPlayInfo boxPlayInfo = controlCore.getBoxPlayInfo();
                PlayHelper.applyMarquee(boxPlayInfo, controlCore);
                PlayHelper.applyWaterMark(boxPlayInfo, controlCore);
                PlayHelper.applyBoxPlayInfo(boxPlayInfo, controlCore);
            }
        });

        // Cleared again by releaseResources.
        AdPreloadManager.getInstance(controlCore.getContext()).setMainVideoPlaying(true);
    }

    public void applyPlayerSettings() {//播放设置项
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35858,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Live plays use the live maximum buffer duration and on-demand plays the VOD maximum.
        // Nothing happens without a controller.
        if (playerController != null) {
            if (controlCore.isLive()) {
                playerController.setDataCacheTimeMs(SettingConfig.PlayerInfo.getLiveBufferDurationMax(controlCore.getContext()));
            } else {
                playerController.setDataCacheTimeMs(SettingConfig.PlayerInfo.getVodBufferDurationMax(controlCore.getContext()));
            }
        }
    }

    private void resetState() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35859, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Resets only the per-play flags plus PlayerBufferingUtils. bufferLimitMs, immediateStart,
        // scalingMode, currentUrl and preparedCallback keep their values.
        maxBufferReached = false;
        startRequested = false;
        prepared = false;
        renderStarted = false;
        pendingSeekPosition = 0L;
        PlayerBufferingUtils.reset();
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35860, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片pause() ");
        // Clears the buffering tracking fed by info 503 and pauses the controller. Ad preloading
        // is then paused even when there is no controller.
        PlayerBufferingUtils.reset();
        if (playerController != null) {
            playerController.pause();
        }
        AdPreloadManager.getInstance(controlCore.getContext()).pause();
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35861, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片resume() ");
        // Restarts the controller and re-adds its view directly. This skips playInternal's
        // preload, ad and user-pause checks, and no started notifications are sent.
        if (playerController != null) {
            playerController.start();
            ViewHelper.addPlayerView(controlCore.getPlayerContainer(), playerController.getView(), controlCore, false);
        }

    }

    public void stopAndRelease() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35862,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Differs from stop only in passing needReleaseProxy as true. With keep-last-frame off,
        // continueShowViews is true, so the controller gets stop(false) and views are not hidden.
        // With it on, the controller gets stop(true) and resetViews runs. A null controlCore gives
        // false.
        stopPlayer((controlCore != null && !controlCore.isKeepLastFrame()), true);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35863, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        stopPlayer((controlCore != null && !controlCore.isKeepLastFrame()), false);
    }

    public void stopPlayer(boolean continueShowViews, boolean needReleaseProxy) {
        if (PatchProxy.proxy(new Object[]{new Byte(continueShowViews ? (byte) 1 : (byte) 0),
                        new Byte(needReleaseProxy ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 35864,
                new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }
        LogUtils.error("control 正片stop() ");
        // needReleaseProxy reaches PlayHelper.onPlayStop, through releaseResources, as its
        // completion flag.
        releaseResources(needReleaseProxy);
        if (playerController != null) {
            playerController.stop(!continueShowViews);
        }
        if (!continueShowViews) {
            resetViews();
        }
        // The buffering and render timers are stopped again after the controller stops, and
        // SettingConfig is told that playback stopped.
        controlCore.stopBufferingTimer();
        controlCore.stopRenderTimer();
        SettingConfig.onPlayStop();

    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35865, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片destroy() ");
        // After state is released, the view is removed from the container if it is still
        // referenced, and the controller is released and the field cleared. Later calls then see
        // no controller until a new prepare builds one.
        releaseResources(false);
        if (playerController != null) {

            if (containerRef != null && containerRef.get() != null) { //从ViewGroup中移除播放器View
                containerRef.get().removeView(playerController.getView());
            }

            playerController.release();
            playerController = null;
        }
        controlCore.stopBufferingTimer();
        controlCore.stopRenderTimer();
        SettingConfig.onPlayStop();
    }

    public int getCurrentPosition() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect,
                false, 35866, new Class[0], Integer.TYPE);
        // Returns 0 without a controller. getPlayPosition returns the same value.
        return patch.isSupported ? (Integer) patch.result :
                playerController != null ? playerController.getCurrentPosition() : 0;
    }

    public int getDuration() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect, false,
                35867, new Class[0], Integer.TYPE);
        return patch.isSupported ? (Integer) patch.result : playerController != null ? playerController.getDuration() : 0;
    }

    public void seekTo(long timeInMs) {
        if (PatchProxy.proxy(new Object[]{new Long(timeInMs)}, this, quickRedirect, false, 35868,
                new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片seekTo() ");
        // When prepared, the position is cast to int milliseconds and sent at once. Otherwise it
        // is only stored: onPrepared does not apply it, but the next prepare starts from it.
        // Trace: seekTo(5000) before prepared, then prepare(url, 0), starts at 5000 and clears the
        // pending value.
        if (prepared) {
            if (playerController != null) {
                playerController.seekTo((int) timeInMs);
            }
        } else {
            pendingSeekPosition = timeInMs;
        }
    }

    public void setPlayRate(final float playRate) {
        if (PatchProxy.proxy(new Object[]{new Float(playRate)}, this, quickRedirect, false
                , 35869, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control setPlayRate 设置播放速率: " + playRate);
        // The controller gets the rate before callbacks hear of it through a posted onPlayRate.
        // FlowManage's play rate, which onPrepared reads, is not changed here.
        if (playerController != null) {
            playerController.setPlayRate(playRate);
        }

        controlCore.post(new Runnable() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35895, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
                if (list != null) {
                    for (IPlayerCallBack playerCallBack : list) {
                        if (playerCallBack != null) {
                            playerCallBack.onPlayRate(playRate);
                        }
                    }
                }
            }
        });
    }

    /**
     * 截图
     */
    public void grabDisplayShot(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, quickRedirect, false
                , 35870, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control grabDisplayShot 截图: " + path);
        // The result comes back later through onInfo codes 6000 and 6001, which post
        // onGrabDisPlayShot.
        if (playerController != null) {
            playerController.grabDisplayShot(path);
        }
    }

    /**
     * 设置播放音量
     */
    public void setVolume(float soundLevel) {
        if (PatchProxy.proxy(new Object[]{new Float(soundLevel)}, this, quickRedirect, false
                , 35871, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playerController != null) {
            LogUtils.error("control setPlayerVolume() 设置音量：" + soundLevel);
            playerController.setVolume(soundLevel);
        }
        // FlowManage keeps the level even without a controller. onPrepared applies it to the next
        // prepared player unless the live silent-start case forces 0.
        if (controlCore.getFlowManage() != null) {
            controlCore.getFlowManage().setVolume(soundLevel);
        }
    }

    /**
     * 设置播放器画面缩放模式
     */
    public void setScalingMode(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, quickRedirect, false
                , 35872, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("control 正片setVideoScalingMode() ");
        // The mode is stored only when a controller exists, so a call after destroy is dropped.
        // FILL and ORIGINAL map to full screen on and off; any other mode goes to
        // setVideoScalingMode.
        if (playerController != null) {
            this.scalingMode = mode;
            if (mode == Constant.ScreenFitType.FILL) {
                playerController.setFullScreen(true);
            } else if (mode == Constant.ScreenFitType.ORIGINAL) {
                playerController.setFullScreen(false);
            } else {
                playerController.setVideoScalingMode(mode);
            }

        }
    }

    public void setVideoScaleRate(float scaleRate) {
        if (PatchProxy.proxy(new Object[]{new Float(scaleRate)}, this, quickRedirect,
                false, 35873, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playerController != null) {
            playerController.setVideoScaleRate(scaleRate);
        }
    }

    /**
     * 音视频录制
     */
    public void startAccurateRecord(String options) {
        if (PatchProxy.proxy(new Object[]{options}, this,
                quickRedirect, false, 35874, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success and failure are reported later through onInfo codes 5005 and 5003, which post
        // onRecordSuccess or onRecordFail.
        if (playerController != null) {
            LogUtils.error("control accurateRecordStart() 音视频录制:：" + options);
            playerController.startRecord(options);
        }
    }

    /**
     * 音视频录制
     */
    public void startAccurateRecordWithOptions(AccurateRecorderOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, this, quickRedirect, false, 35875, new Class[]{
                AccurateRecorderOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playerController != null) {
            // The options are logged through toString, so they must not be null.
            LogUtils.error("control accurateRecordStart() 音视频录制:：" + options.toString());
            playerController.startRecord(options);
        }
    }

    /**
     * 音视频录制
     */
    public void stopAccurateRecord(boolean isRecordComplete) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRecordComplete ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 35876, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playerController != null) {
            LogUtils.error("control accurateRecordStop() 音视频录制:：" + isRecordComplete);
            playerController.stopRecord(isRecordComplete);
        }
    }

    public int getPlayPosition() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect, false,
                35877, new Class[0], Integer.TYPE);
        return patch.isSupported ? (Integer) patch.result :
                playerController != null ? playerController.getCurrentPosition() : 0;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isRenderStarted() {
        return renderStarted;
    }

    public int getScalingMode() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect, false,
                35878, new Class[0], Integer.TYPE);
        // -1 means no mode has been chosen, and in that case the controller's own mode is read, so
        // a controller must exist.
        return patch.isSupported ? (Integer) patch.result :
                scalingMode == -1 ? playerController.getVideoScalingMode() : scalingMode;
    }

    private String resolveUrl(PlayInfo playInfo) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{playInfo}, this, quickRedirect, false, 35879,
                new Class[]{PlayInfo.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Live content prefers a non-empty long-link URL. Otherwise, including every on-demand
        // play, PlayInfo's plain URL is used.
        if (controlCore.isLive() && !TextUtils.isEmpty(playInfo.getLongLinkUrl())) {
            return playInfo.getLongLinkUrl();
        }
        return playInfo.getUrl();
    }

    private void notifyInfo(final int info, final int extra) {
        if (PatchProxy.proxy(new Object[]{new Integer(info), new Integer(extra)}, this,
                quickRedirect, false, 35880, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        final List<IPlayerCallBack> callbacks = controlCore.getPlayerCallBacks();
        if (callbacks == null) {
            return;
        }
        // Runs synchronously on the caller's thread, unlike most notifiers here.
        for (IPlayerCallBack cb : callbacks) {
            cb.onInfo(info, extra);
        }
    }

    private void notifyFtFinalPlay() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35881, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        final List<IPlayerCallBack> callbacks = controlCore.getPlayerCallBacks();
        if (callbacks != null) {
            controlCore.post(new Runnable() {
                public ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35896, new
                            Class[0], Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    // The ft value and the download check are read when the task runs. For a
                    // download play, the callback first gets onDownloadVideoPlay and then the
                    // download ft instead of the PlayInfo's ft. Entries are skipped when they are
                    // null or when PlayInfo is missing.
                    for (IPlayerCallBack cb : callbacks) {
                        if (cb != null && controlCore.getPlayInfo() != null) {
                            int ft = controlCore.getPlayInfo().getFt();

                            if (isDownloadPlay()) {
                                cb.onDownloadVideoPlay();
                                ft = controlCore.getPlayInfo().getDownloadFt();
                            }

                            cb.onFtFinalPlay(ft);
                        }
                    }
                }
            });
        }
    }

    public boolean isDownloadPlay() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect, false,
                35882, new Class[0], Boolean.TYPE);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        // True only while currentUrl equals a non-empty download path on the PlayInfo.
        if (controlCore != null && controlCore.getPlayInfo() != null) {
            if (!TextUtils.isEmpty(controlCore.getPlayInfo().getDownloadPath())) {
                if (TextUtils.equals(controlCore.getPlayInfo().getDownloadPath(), currentUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void notifyStarted() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35883,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        final List<IPlayerCallBack> callbacks = controlCore.getPlayerCallBacks();
        if (callbacks != null) {
            controlCore.post(new Runnable() {
                public ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35897, new
                            Class[0], Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    // A PlaySource is built for each callback, and stream info is looked up by the
                    // PlayInfo's play string, or by an empty string when there is no PlayInfo.
                    for (IPlayerCallBack cb : callbacks) {
                        if (cb != null) {
                            cb.onStarted(buildPlaySource(), StreamSdkManager.getInstance()
                                    .getStreamInfo(controlCore.getPlayInfo() == null ? "" :
                                            controlCore.getPlayInfo().getPlayStr2()));
                        }
                    }
                }
            });
        }
    }

    private void notifyStartIndeed() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35884,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        final List<IPlayerCallBack> callbacks = controlCore.getPlayerCallBacks();
        if (callbacks != null) {
            controlCore.post(new Runnable() {
                public ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35898, new
                            Class[0], Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    // Sent for info 403, after renderStarted has been set.
                    for (IPlayerCallBack cb : callbacks) {
                        cb.onStartIndeed();
                    }
                }
            });
        }
    }

    private void notifyFirstKeyFrame() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35885,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        final List<IPlayerCallBack> callbacks = controlCore.getPlayerCallBacks();
        if (callbacks != null) {
            controlCore.post(new Runnable() {
                public ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35899, new
                            Class[0], Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    // Start-play params are read from the stats manager for each callback and may
                    // be null. The first argument is always 1.
                    for (IPlayerCallBack cb : callbacks) {
                        SNStatsStartPlayParams params = null;
                        if (controlCore.getStatsManager() != null) {
                            params = controlCore.getStatsManager().getStartPlayParams();
                        }
                        cb.onGotFirstKeyFrame(1, params);
                    }
                }
            });
        }
    }

    private void notifyStartAndShowIndeed() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35886,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // FlowManage is told synchronously. The view is added and callbacks notified on the posted
        // task, which does nothing if the controller was destroyed in the meantime.
        if (controlCore != null && controlCore.getFlowManage() != null) {
            controlCore.getFlowManage().onMainVideoShown();
        }
        if (controlCore == null) {
            return;
        }
        final List<IPlayerCallBack> callbacks = controlCore.getPlayerCallBacks();

        if (callbacks != null) {
            controlCore.post(new Runnable() {
                public ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35900, new
                            Class[0], Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    if (playerController == null) {
                        LogUtils.error("PlayerManager onStartAndShowIndeed() mPlayerControl == null");
                        return;
                    }

                    ViewHelper.addPlayerView(controlCore.getPlayerContainer(), playerController.getView(), controlCore,
                            false);

                    for (IPlayerCallBack cb : callbacks) {
                        if (cb != null) {
                            cb.onStartAndShowIndeed();
                        }
                    }
                }
            });
        }
    }

    public void notifySkipTitlesOrTrailers(final int positionFlag, final boolean canManualSkip) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(positionFlag), new Byte(canManualSkip ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                35887, new Class[]
                {Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
        // One task is posted per callback, each capturing its own callback. positionFlag is 1 from
        // the title check and 2 from the tail check in checkSkipPoints.
        if (list != null) {
            for (IPlayerCallBack playerCallBack : list) {
                controlCore.post(new Runnable() {
                    public ChangeQuickRedirect quickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 35901, new
                                Class[0], Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        playerCallBack.onSkipTitlesOrTrailers(positionFlag, canManualSkip);
                    }
                });
            }
        }
    }

    private void handleInfoAction(int action) {
        if (PatchProxy.proxy(new Object[]{new Integer(action)}, this, quickRedirect,
                false, 35888, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Action 8 reads the stall timeout once per manager and falls back to 180000 ms when it is
        // not positive. Trace: a setting of 0 gives 180000, which is kept from then on. Action 9
        // stops the timer. Action 603 reads the load timeout on every call, defaulting to 60000
        // ms.
        if (action == 8) {
            if (bufferLimitMs == -1) {
                bufferLimitMs = SettingConfig.PlayerInfo.getVideoStuckTimeout(controlCore.getContext());
            }
            if (bufferLimitMs <= 0) {
                bufferLimitMs = 180000;
            }
            controlCore.startBufferingTimer(bufferLimitMs);
        } else if (action == 9) {
            controlCore.stopBufferingTimer();
        } else if (action == 603) {
            long firstFrameLimit = SettingConfig.PlayerInfo.getVideoLoadTimeout(controlCore.getContext());
            if (firstFrameLimit <= 0) {
                firstFrameLimit = 60 * 1000;
            }
            controlCore.startRenderTimer(firstFrameLimit);
        }
    }

    public View getPlayerView() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this,
                quickRedirect, false, 35889, new Class[0], View.class);
        // Returns null without a controller.
        return patch.isSupported ? (View) patch.result :
                playerController != null ? playerController.getView() : null;
    }

    /**
     * 检查片头片尾跳过点
     */
    public void checkSkipPoints(final ControlCore taskManager) {
        if (PatchProxy.proxy(new Object[]{taskManager}, this, quickRedirect, false, 35890,
                new Class[]{ControlCore.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (controlCore == null) {
            return;
        }
        // The provider and the PlayHelper positions come from the passed ControlCore, while the
        // flags and notifications go through this manager's controlCore.
        IAppInfoProvider provider = taskManager.getAppInfoProvider();

        boolean canSkip = (provider != null && provider.skipTitlesAndTrailers());

        long current = getCurrentPosition();
        // PlayHelper positions are multiplied by 1000 before being compared with the millisecond
        // player position, so 90 becomes 90000.
        long titleSkip = PlayHelper.getSkipPosition(taskManager, 1) * 1000;
        long tailSkip = PlayHelper.getSkipPosition(taskManager, 2) * 1000;

        // Fallback values replace only negative positions and are used without scaling. When the
        // array is not null it must hold at least two elements.
        long[] skipPositions = getSkipPositions();
        if (skipPositions != null) {
            if (titleSkip < 0 && skipPositions[0] > 0) {
                titleSkip = (int) skipPositions[0];
            }
            if (tailSkip < 0 && skipPositions[1] > 0) {
                tailSkip = (int) skipPositions[1];
            }
        }

        FlowManage flowManage = controlCore.getFlowManage();
        boolean titleTransparent = false;
        boolean tailTransparent = false;
        boolean titleShowed = false;

        // Titles need skipping enabled and not yet done, while trailers only need not yet done.
        // Both flags live in FlowManage, so each notification fires once while its flag stays set.
        if (flowManage != null) {
            titleShowed = flowManage.isTitlesSkipped();
            tailTransparent = flowManage.isTrailersSkipped();
            titleTransparent = flowManage.isTitlesSkipEnabled();
        }

        // Trace: titleSkip 90000 and current 91000, with titles skip enabled and not yet skipped,
        // gives callbacks (1, canSkip) and sets the flag.
        if (titleTransparent && !titleShowed) {
            if (titleSkip > 0 && current >= titleSkip) {
                notifySkipTitlesOrTrailers(1, canSkip);
                controlCore.getFlowManage().setTitlesSkipped(true);
            }
        }

        if (!tailTransparent) {
            // Trailers are marked skipped before callbacks are notified. When the provider allows
            // skipping, onCompletion runs directly, which releases and stops the player as for a
            // natural end.
            if (tailSkip > 0 && current >= tailSkip) {
                if (controlCore.getFlowManage() != null) {
                    controlCore.getFlowManage().setTrailersSkipped(true);
                }
                notifySkipTitlesOrTrailers(2, canSkip);
                if (canSkip) {
                    onCompletion();
                }
            }
        }
    }

    private long[] getSkipPositions() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, quickRedirect,
                false, 35891, new Class[0], long[].class);
        if (patch.isSupported) {
            return (long[]) patch.result;
        }
        if (controlCore == null) {
            return null;
        }
        // The provider's array is used only when PlayHelper reports -1 for the title position and
        // the provider is an AbsAppInfoProvider; otherwise null is returned.
        int titleSkip = PlayHelper.getSkipPosition(controlCore, 1);
        if (titleSkip == -1 && controlCore.getAppInfoProvider() instanceof AbsAppInfoProvider) {
            return ((AbsAppInfoProvider) controlCore.getAppInfoProvider()).position();
        }
        return null;
    }

    public String getCurrentUrl() {
        // Empty after any release, and null before the first prepare.
        return currentUrl;
    }

    /**
     * Single-use hook given to prepareWithCallback. It runs on the thread that delivers
     * onPrepared, before the player is marked prepared and before callbacks are notified.
     */
    public interface PreparedCallback {

        void onPrepared();

    }
}
