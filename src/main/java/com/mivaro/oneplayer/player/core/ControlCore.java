/*
 * Wraps one OnePlayerView kernel view behind the AbsBasePlayerController API, so callers drive
 * playback, seeking, scaling, volume and recording through one object. Nearly every public call
 * first checks that the view still exists. It then reads the kernel's integer play state (-1 error
 * through 7 completed, as named by getStateName) and forwards to the view only when that state
 * allows it; otherwise it logs the state name and returns a default. Preparing runs stop, then
 * setDataSource, then prepareAsync, and each step is gated by its own state check. A successful
 * release clears the view reference, after which calls do no kernel work.
 */
package com.mivaro.oneplayer.player.core;

import android.content.Context;
import android.view.View;

import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.player.base.OnePlayerView;
import com.mivaro.oneplayer.player.utils.PlayerLogUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;

/**
 * 功能模块的核心类
 *
 */
public class ControlCore extends AbsBasePlayerController {

    /**
     * The kernel view that every call forwards to. It is null only after a successful release, and
     * it is checked before each use.
     */
    private OnePlayerView playerView;

    /**
     * Prefix for every log line. It starts as the player tag from the options, and once the view
     * exists it gains the view's toString, so lines from different view instances differ.
     */
    private String logTag;

    /**
     * Used by prepare to read the buffer duration settings.
     */
    private Context context;

    private PlayerOptions options;

    /**
     * The view is built and initialized with the view, kernel and render configs right away, so
     * the controller can be used as soon as it is constructed. The view receives the bare player
     * tag, because the toString suffix is appended to logTag only afterwards.
     */
    public ControlCore(Context context, PlayerOptions playerOptions) {
        this.context = context;
        this.logTag = playerOptions.playerTag;
        options = playerOptions;
        //新建播放器内核view
        playerView = new OnePlayerView(context, logTag);
        //初始化plaerview
        playerView.initialize(
                playerOptions.viewConfig,
                playerOptions.kernelConfig,
                playerOptions.renderConfig
        );
        //加上播放器内核view的标识
        logTag += playerView.toString();
    }

    @Override
    public void prepare(String url, int cacheTime, boolean hardDecode) {
        // A start position of -1 is never above 0, so this prepare always uses the plain prepareAsync
        // path.
        final int startPos = -1;
        //初始化内核、准备播放
        try {
            // Exceptions from the four-argument prepare are caught and logged here, so callers of
            // this overload never see them.
            prepare(url, startPos, cacheTime, hardDecode);
        } catch (Exception e) {
            PlayerLogUtils.logError("播放器::" + logTag + "::prepareAsync失败!", e);
        }
    }

    @Override
    public void prepare(String url, int startPos, int cacheTime, boolean hardDecode) {
        // Order matters: stop, then set the data source, then prepare. setDataSourceInternal
        // forwards only in idle (0) or stopped (6), so stop(false) is issued first to let a
        // running player reach the stopped state that this check accepts.
        if (playerView != null) {

            //播放器准备前先stop一下
            stop(false);

            //播放器缓冲
            int max = 0;
            int start = 0;

            //配置文件获取
            if (hardDecode) {
                // When hardDecode is true the Live buffer settings are read, otherwise the Vod
                // ones. Both values are passed unchanged to the kernel as max and start.
                max = SettingConfig.PlayerInfo.getLiveBufferDurationMax(context);
                start = SettingConfig.PlayerInfo.getLiveBufferDurationStartPlay(context);
            } else {
                max = SettingConfig.PlayerInfo.getVodBufferDurationMax(context);
                start = SettingConfig.PlayerInfo.getVodBufferDurationStartPlay(context);
            }

            //设置内核数据源
            setDataSourceInternal(url, cacheTime, max, start);

            //有起播位置时带起播位置准备
            if(startPos > 0) {
                // Only a strictly positive start position takes this branch. Zero and negative
                // positions fall through to plain prepareAsync, so a start position of 0 behaves
                // the same as having none.
                prepareWithStartPosition(startPos);
            } else {
                prepareInternal();
            }

        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    /**
     * Requires an initialized state, meaning anything except error (-1) and idle (0). Otherwise it
     * only logs the current state name, and kernel exceptions are logged rather than rethrown.
     */
    private void prepareWithStartPosition(int startPos) {
        if (playerView != null) {
            if (isInitialized()) {
                try {
                    PlayerLogUtils.log("播放器::" + logTag + "::prepareAsyncWithStartPos： " + startPos);
                    playerView.prepareAsyncWithStartPos(startPos);
                } catch (Exception e) {
                    PlayerLogUtils.logError("播放器::" + logTag + "::prepareAsyncWithStartPos失败!", e);
                }
            } else {
                // The state code here is read from getPlayerState, which returns the kernel play
                // state.
                int state = getPlayerState();
                PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用prepareAsyncWithStartPos");
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    /**
     * Uses the same gate as prepareWithStartPosition: nothing is called in the error or idle
     * state.
     */
    private void prepareInternal() {
        if (playerView != null) {
            if (isInitialized()) {
                try {
                    playerView.prepareAsync();
                } catch (Exception e) {
                    PlayerLogUtils.logError("播放器::" + logTag + "::prepareAsync失败!", e);
                }
            } else {
                int state = getPlayerState();
                PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用prepareAsync");
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    /**
     * Forwards only in idle (0) or stopped (6). In any other state, error included, the url is
     * dropped with a log line, and prepare still runs afterwards because nothing here reports the
     * skip to the caller.
     */
    private void setDataSourceInternal(String url, int cacheTime, int max, int start) {
        if (playerView != null) {
            try {
                if (isIdle() || isStopped()) {
                    PlayerLogUtils.log("播放器::" + logTag + "::cacheType= " + cacheTime);
                    playerView.setDataSource(url, cacheTime, max, start);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用setDataSource");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::setDataSource失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    /**
     * Returns false, never an exception, when the view is gone, the state is error (-1) or the
     * kernel call throws. start and pause use this answer to decide whether to act.
     */
    @Override
    public boolean isPlaying() {
        boolean result = false;
        if (playerView != null) {
            try {
                if (!isError()) {
                    result = playerView.isPlaying();
                } else {
                    PlayerLogUtils.log("播放器::" + logTag + "::error 状态不能调用isPlaying!");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::isPlaying失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
        return result;
    }

    /**
     * Falls back to 0 (idle) when the view is null or the read throws, and every state predicate
     * below inherits that fallback.
     */
    @Override
    public int getPlayerState() {
        int state = 0;
        if (playerView != null) {
            try {
                state = playerView.getPlayerState();
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::getCurrentPlayState失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
        return state;
    }

    @Override
    public int getVideoScalingMode() {
        // The default of 1 is returned whenever the view is missing or the state is error or idle.
        int mode = 1;
        if (playerView != null) {
            if (isInitialized()) {
                mode = playerView.getVideoScalingMode();
            } else {
                int state = getPlayerState();
                PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用getVideoScalingMode");
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
        return mode;
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        if (playerView != null) {
            // The listener is handed straight to the view with no state gate, so it can be set
            // before prepare.
            playerView.setListener(listener);
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }

    }

    @Override
    public View getView() {
        // Returns null once the view has been released, so callers placing it in a layout must
        // handle that case.
        View view = null;
        if (playerView != null) {
            view = playerView.getView();
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
        return view;
    }

    @Override
    public void start() {
        if (playerView != null) {
            try {
                // isPlaying is false in the error state and when the kernel read fails, so start
                // is still forwarded in those cases. Only a kernel that reports it is playing is
                // skipped.
                if (!isPlaying()) {
                    playerView.start();
                } else {
                    PlayerLogUtils.log("播放器::" + logTag + "::播放器正在播放，请先调用pause方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::start失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void stop(boolean blackPlayer) {
        if (playerView != null) {
            // Accepted states are all except error (-1), idle (0), initialize (1) and stopped (6),
            // for example preparing (2), playing (4) or completed (7). Each predicate reads the
            // state again, so the kernel is queried twice here and a third time for the log.
            if (canStop() && !isStopped()) {
                try {
                    playerView.stop(blackPlayer);
                } catch (Exception e) {
                    PlayerLogUtils.logError("播放器::" + logTag + "::stop失败!", e);
                }
            } else {
                int state = getPlayerState();
                PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用stop");
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    /**
     * Stops the kernel and keeps the last picture.
     */
    @Override
    public void stop() {
        stop(false);
    }

    /**
     * Mute sets the kernel volume to 0, unmute back to full.
     */
    @Override
    public void setMute(boolean mute) {
        // Goes through setVolume, so muting is only logged, not applied, while the state is error
        // or idle.
        setVolume(mute ? 0f : 1.0f);
    }

    @Override
    public void pause() {
        if (playerView != null) {
            try {
                // Only a kernel that reports it is playing gets paused. A paused or prepared
                // kernel just produces a log line.
                if (isPlaying()) {
                    playerView.pause();
                } else {
                    PlayerLogUtils.log("播放器::" + logTag + "::播放器不在播放，请先调用start方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::pause失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void release() {
        if (playerView != null) {
            try {
                // The reference is cleared only after release returns normally. If release throws,
                // the view is kept, and a later release call reaches it again.
                playerView.release();
                playerView = null;
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::release失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void seekTo(int msec) {
        if (playerView != null) {
            try {
                // Seeking, duration, position, screenshots and recording all require a seekable
                // state: prepared (3) or later, or any code outside -1..7.
                if (isSeekable()) {
                    int cur = msec;
                    // getDuration returns the kernel duration here, or -1.
                    int duration = getDuration();

                    // Keeps seeks at least 5000 ms before the end. With a 60000 ms duration, a
                    // request for 58000 becomes 55000 while 30000 passes unchanged. A negative
                    // duration sends the seek to 0, and a duration of exactly 0 leaves msec as
                    // given.
                    if (duration > 0 && msec > (duration - 5000)) {
                        cur = duration - 5000;
                    } else if (duration < 0) {
                        cur = 0;
                    }
                    playerView.seekTo(cur);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用seekTo方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::seekTo失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void setPlayRate(float rate) {
        if (playerView != null) {
            try {
                if (isInitialized()) {
                    playerView.setPlayRate(rate);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用setPlayRate");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::setPlayRate失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void grabDisplayShot(String url) {
        if (playerView != null) {
            try {
                // The url is passed to the kernel as given, and only states from prepared onward
                // are accepted.
                if (isSeekable()) {
                    playerView.grabDisplayShot(url);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用grabDisplayShot");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::grabDisplayShot失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public int getCurrentPosition() {
        // -1 means no position was read: the view is gone, the state is before prepared, or the
        // kernel threw. Exceptions here are logged only at debug level.
        int currentPosition = -1;
        if (playerView != null) {
            try {
                if (isSeekable()) {
                    // The debug line reads the position from the kernel once, and the returned
                    // value comes from a second read, so the two can differ during playback.
                    PlayerLogUtils.logDebug("播放器::" + logTag + "::getCurrentPosition： " + playerView.getCurrentPosition());
                    currentPosition = playerView.getCurrentPosition();
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.logDebug("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用getCurrentPosition!");
                }
            } catch (Exception e) {
                String str = "播放器::" + logTag + "::getCurrentPosition失败!";
                PlayerLogUtils.logDebug(str + e);
            }
        } else {
            PlayerLogUtils.logDebug("播放器::" + logTag + "::mPlayerView is null !");
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // -1 is returned whenever the duration cannot be read, and seekTo treats that as a request
        // to go to 0.
        int duration = -1;
        if (playerView != null) {
            try {
                if (isSeekable()) {
                    duration = playerView.getDuration();
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用getCurrentPosition!");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("getDuration失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
        return duration;
    }

    @Override
    public void setVideoScalingMode(int videoScaleMode) {
        if (playerView != null) {
            try {
                // The scale rate is reset to 1.0 before the mode is applied, so choosing a scaling
                // mode drops any rate set by setVideoScaleRate50, setVideoScaleRate70 or the float
                // variant.
                if (isInitialized()) {
                    //初始一下视频缩放速率
                    playerView.setVideoScaleRate(1.0f);
                    playerView.setVideoScalingMode(videoScaleMode);
                    PlayerLogUtils.log("播放器::" + logTag + "::videoScaling::" + videoScaleMode);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用setVideoScalingMode");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::setVideoScalingMode失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void setVideoScaleRate50() {
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setVideoScaleRate50");
        if (playerView != null) {
            try {
                if (isInitialized()) {
                    // Passes the fixed factor 0.5 to the same kernel call that
                    // setVideoScaleRate(float) uses; setVideoScalingMode later resets it to 1.0.
                    playerView.setVideoScaleRate(0.5f);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用setVideoScaleRate50");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::setVideoScaleRate50失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void setVideoScaleRate70() {
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setVideoScaleRate70");
        if (playerView != null) {
            try {
                if (isInitialized()) {
                    // Same as setVideoScaleRate50, but with the factor 0.7.
                    playerView.setVideoScaleRate(0.7f);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用setVideoScaleRate70");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::setVideoScaleRate70失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setVideoScaleRate::scaleRate=" + scaleRate);
        if (playerView != null) {
            try {
                if (isInitialized()) {
                    // The rate is not range-checked here, so any float reaches the kernel as
                    // given.
                    playerView.setVideoScaleRate(scaleRate);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用setVideoScaleRate");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::setVideoScaleRate失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void setVolume(float leftVolume) {
        PlayerLogUtils.log("播放器::" + logTag + "::执行::setVolume::volume=" + leftVolume);
        if (playerView != null) {
            try {
                if (isInitialized()) {
                    // Negative volumes are clamped to 0, so -0.3 becomes 0. Values above 1 are not
                    // limited here.
                    if (leftVolume < 0) {
                        leftVolume = 0;
                    }
                    PlayerLogUtils.log("播放器::" + logTag + "::真正执行::setVolume::volume=" + leftVolume);
                    playerView.setVolume(leftVolume);
                } else {
                    int state = getPlayerState();
                    PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用setVolume");
                }
            } catch (Exception e) {
                PlayerLogUtils.logError("播放器::" + logTag + "::setVolume失败!", e);
            }
        } else {
            PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
        }
    }

    @Override
    public void startRecord(String url) {
        PlayerLogUtils.log("播放器::" + logTag + "::执行::accurateRecordStart::url=" + url);
        if (playerView != null) {
            if (isSeekable()) {
                // Unlike most methods, this call has no try/catch, so an exception from the kernel
                // reaches the caller. The same holds for the options overload and for stopRecord.
                playerView.accurateRecordStart(url);
                return;
            }
            int state = getPlayerState();
            PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用accurateRecordStart::url= " + url);
            return;
        }
        PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
    }

    @Override
    public void startRecord(AccurateRecorderOptions option) {
        // option must not be null, because this first log line dereferences it before any view or
        // state check.
        PlayerLogUtils.log("播放器::" + logTag + "::执行::accurateRecordStart::options=" + option.toString());
        if (playerView != null) {
            if (isSeekable()) {
                //转成plaerkernel中定义的数据类型再传递给内核
                AccurateRecorderOptionsBean bean = new AccurateRecorderOptionsBean();
                // Copies eight options one to one into the kernel's bean: audio, video, publish
                // url, fps, width, height, bitrate and key frame interval. Anything not copied
                // here never reaches the kernel.
                bean.hasAudio = option.hasAudio();
                bean.hasVideo = option.hasVideo();
                bean.publishUrl = option.getPublishUrl();
                bean.publishFps = option.getPublishFps();
                bean.publishVideoWidth = option.getPublishVideoWidth();
                bean.publishVideoHeight = option.getPublishVideoHeight();
                bean.publishBitrateKbps = option.getPublishBitrateKbps();
                bean.publishMaxKeyFrameIntervalMs = option.getPublishMaxKeyFrameIntervalMs();

                playerView.accurateRecordStart(bean);
                return;
            }
            int state = getPlayerState();
            PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用accurateRecordStart::options= " + option.toString());
            return;
        }
        PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
    }

    @Override
    public void stopRecord(boolean isCancel) {
        PlayerLogUtils.log("播放器::" + logTag + "::执行::accurateRecordStop::isCancel=" + isCancel);
        if (playerView != null) {
            // Stopping needs the same seekable state as starting, and isCancel is passed through
            // unchanged.
            if (isSeekable()) {
                playerView.accurateRecordStop(isCancel);
                return;
            }
            int state = getPlayerState();
            PlayerLogUtils.log("播放器::" + logTag + "::" + getStateName(state) + "状态不能调用accurateRecordStop::isCancel= " + isCancel);
            return;
        }
        PlayerLogUtils.log("播放器::" + logTag + "::mPlayerView is null !");
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (playerView != null) {
            // When the view is gone the call is skipped silently, with no state check and no log.
            playerView.setFullScreen(isFullScreen);
        }
    }

    /**
     * True for prepared (3), playing (4), paused (5), stopped (6), completed (7) and any code
     * outside -1..7.
     */
    private boolean isSeekable() {
        boolean flag = false;
        int state = getPlayerState();
        // Because getPlayerState returns 0 on a null view or a failed read, those cases count as not
        // seekable.
        if (state != -1 && state != 0 && state != 1 && state != 2) {
            flag = true;
        }
        return flag;
    }

    /**
     * True for every state except error (-1) and idle (0), so initialize (1) and preparing (2)
     * already count. This is the gate for prepare, volume, rate and scaling calls.
     */
    private boolean isInitialized() {
        boolean flag = false;
        int state = getPlayerState();
        if (state != -1 && state != 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * False for error, idle and initialize, and true from preparing (2) onward, so a kernel that
     * is still preparing can be stopped.
     */
    private boolean canStop() {
        boolean flag = false;
        int state = getPlayerState();
        if (state != -1 && state != 1 && state != 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Only -1 counts as an error. A failed state read gives 0, so it is never reported as an
     * error.
     */
    private boolean isError() {
        boolean flag = false;
        int state = getPlayerState();
        if (state == -1) {
            flag = true;
        }
        return flag;
    }

    /**
     * Also true when the state could not be read, since getPlayerState falls back to 0.
     */
    private boolean isIdle() {
        boolean flag = false;
        int state = getPlayerState();
        if (state == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Only code 6 counts, not completed (7), so stop still forwards after playback has ended.
     */
    private boolean isStopped() {
        boolean flag = false;
        int state = getPlayerState();
        if (state == 6) {
            flag = true;
        }
        return flag;
    }

    /**
     * Maps the kernel's integer states to names for log lines only; no method makes a decision
     * from the returned string.
     */
    private String getStateName(int state) {
        switch (state) {
            case -1:
                return "STATE_ERROR";
            case 0:
                return "STATE_IDLE";
            case 1:
                return "STATE_INITIALIZE";
            case 2:
                return "STATE_PREPARING";
            case 3:
                return "STATE_PREPARED";
            case 4:
                return "STATE_PLAYING";
            case 5:
                return "STATE_PAUSED";
            case 6:
                return "STATE_STOPED";
            case 7:
                return "STATE_PLAY_COMPLETED";
        }
        // Any code outside -1..7 gets this fallback text.
        return "未知的播放状态!";
    }

    @Override
    public void setDataCacheTimeMs(int localCacheMilliSecond) {
        // Unlike the other setters, this one forwards in any state, error and idle included. The
        // state is read before the call only so the log line can show it, and that line is written
        // through LogUtils.error rather than PlayerLogUtils.
        if(playerView != null) {
            int state = getPlayerState();
            playerView.setDataCacheTimeMs(localCacheMilliSecond);

            LogUtils.error("播放器::" + logTag + "::" + getStateName(state)
                    +"setDataCacheTimeMs: "+localCacheMilliSecond);
        }
    }
}
