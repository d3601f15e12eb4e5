package com.mivaro.oneplayer.control.control.own;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.ad.IMidAdBridge;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.own.ad.AdPlayer;
import com.mivaro.oneplayer.control.control.own.ad.EndAdControlImpl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.zalnera.sdk.carrieroperator.SourceType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The control state machine of one bridge: holds what the app handed over (container, callbacks,
 * provider, config), the current play (PlayInfo), its flow state, the main-video PlayerManager,
 * the post-roll slot, the ad layer over the player, the play statistics and the timers of a play
 * (prepare, buffering and first-frame timeouts; the once-a-second play tick that checks the skip
 * points). Callbacks and views run on the main thread (post).
 */
public class ControlCore {
    /** Error codes the control reports when a timer runs out. */
    public static final int ERROR_PREPARE_TIMEOUT = 10001;
    public static final int ERROR_BUFFERING_TIMEOUT = 10002;
    public static final int ERROR_RENDER_TIMEOUT = 10003;

    private final Context context;
    private final ViewGroup playerContainer;
    private final PlayerConfig playerConfig;
    private final IAppInfoProvider appInfoProvider;
    private final List<IPlayerCallBack> playerCallBacks = new ArrayList<IPlayerCallBack>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FlowManage flowManage = new FlowManage();
    private final PlayerManager playerManager;
    private final EndAdControlImpl endAdControl;
    private final AdLayer adLayer;
    private final StatsManager statsManager = new StatsManager();
    private final IOutPlayerController adPlayer = new AdPlayer(this);
    private WaterMarkControl waterMarkControl;
    private IMidAdBridge midAdBridge;
    private PlayInfo playInfo;
    private BoxPlayInfo boxPlayInfo;
    private boolean keepLastFrame = true;

    private final Runnable prepareTimeout = new Runnable() {
        @Override
        public void run() {
            for (IPlayerCallBack callBack : playerCallBacks) {
                callBack.onPrepareTimeout();
            }
            playerManager.onError(new ErrMsg(ERROR_PREPARE_TIMEOUT, 0, 1, "prepare timeout"));
        }
    };
    private final Runnable bufferingTimeout = new Runnable() {
        @Override
        public void run() {
            playerManager.onError(new ErrMsg(ERROR_BUFFERING_TIMEOUT, 0, 1, "buffering timeout"));
        }
    };
    private final Runnable renderTimeout = new Runnable() {
        @Override
        public void run() {
            playerManager.onError(new ErrMsg(ERROR_RENDER_TIMEOUT, 0, 1, "render timeout"));
        }
    };
    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            playerManager.checkSkipPoints(ControlCore.this);
            if (midAdBridge != null) {
                midAdBridge.onPositionUpdate(playerManager.getCurrentPosition() / 1000);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public ControlCore(ControlParam param) {
        playerContainer = param.getContainer();
        context = playerContainer == null ? null : playerContainer.getContext();
        playerConfig = param.getConfig();
        appInfoProvider = param.getAppInfoProvider();
        if (param.getPlayerCallBack() != null) {
            playerCallBacks.add(param.getPlayerCallBack());
        }
        playerManager = new PlayerManager(new WeakReference<ViewGroup>(playerContainer), this);
        endAdControl = new EndAdControlImpl(this);
        adLayer = new AdLayer(context);
        if (playerContainer != null) {
            playerContainer.addView(adLayer.adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public IAppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public List<IPlayerCallBack> getPlayerCallBacks() {
        return playerCallBacks;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public BoxPlayInfo getBoxPlayInfo() {
        return boxPlayInfo;
    }

    public FlowManage getFlowManage() {
        return flowManage;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public EndAdControlImpl getEndAdControl() {
        return endAdControl;
    }

    public AdLayer getAdLayer() {
        return adLayer;
    }

    /**
     * The player the ad views play their video ads on.
     */
    public IOutPlayerController getAdPlayer() {
        return adPlayer;
    }

    /**
     * The mid-roll of the play: told the main video's position (in s) on each play tick.
     */
    public void setMidAdBridge(IMidAdBridge midAdBridge) {
        this.midAdBridge = midAdBridge;
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }

    /**
     * Volume changes of the control go to the main video's player.
     */
    public PlayerManager getVolumeController() {
        return playerManager;
    }

    /**
     * The logo watermark over the video; null while none is shown.
     */
    public WaterMarkControl getWaterMarkControl() {
        return waterMarkControl;
    }

    public String getSourceId() {
        return playInfo == null ? null : playInfo.getVid();
    }

    public SourceType getSourceType() {
        return playInfo == null ? null : playInfo.getSourceType();
    }

    public boolean isKeepLastFrame() {
        return keepLastFrame;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public boolean isLive() {
        return playInfo != null && playInfo.isLive();
    }

    /**
     * A new prepare: the start-play statistics begin.
     */
    public void onPlayerPrepare() {
        statsManager.startPlayParams = new SNStatsStartPlayParams();
    }

    /**
     * The player released its play.
     */
    public void onPlayerReleased() {
        LogUtils.error("control 正片资源释放");
    }

    public void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void startPrepareTimer() {
        handler.removeCallbacks(prepareTimeout);
        handler.postDelayed(prepareTimeout, SettingConfig.PlayerInfo.getVideoLoadTimeout(context));
    }

    public void stopPrepareTimer() {
        handler.removeCallbacks(prepareTimeout);
    }

    public void startBufferingTimer(long timeoutMs) {
        handler.removeCallbacks(bufferingTimeout);
        handler.postDelayed(bufferingTimeout, timeoutMs);
    }

    public void stopBufferingTimer() {
        handler.removeCallbacks(bufferingTimeout);
    }

    public void startRenderTimer(long timeoutMs) {
        handler.removeCallbacks(renderTimeout);
        handler.postDelayed(renderTimeout, timeoutMs);
    }

    public void stopRenderTimer() {
        handler.removeCallbacks(renderTimeout);
    }

    public void startPlayTimer() {
        handler.removeCallbacks(playTick);
        handler.postDelayed(playTick, 1000);
    }

    public void stopPlayTimer() {
        handler.removeCallbacks(playTick);
    }

    /**
     * Ends every timer and removes the ad layer; the control is not used after this.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (playerContainer != null) {
            playerContainer.removeView(adLayer.adView);
        }
    }

    /**
     * The layer the ad views are drawn in, over the player view.
     */
    public static class AdLayer {
        public final View adView;

        AdLayer(Context context) {
            adView = new FrameLayout(context);
        }
    }

    /**
     * A watermark shown over the video.
     */
    public interface WaterMarkControl {
        void stop();
    }

    /**
     * The statistics of the current play: the start-play params (from prepare on), the play params
     * and the app's statistics info.
     */
    public static class StatsManager {
        private SNStatsStartPlayParams startPlayParams;
        private final SNStatsPlayParams playParams = new SNStatsPlayParams();
        private SNStatsInfoBean statsInfo;

        public SNStatsStartPlayParams getStartPlayParams() {
            return startPlayParams;
        }

        public SNStatsPlayParams getPlayParams() {
            return playParams;
        }

        public void setStatsInfo(SNStatsInfoBean statsInfo) {
            this.statsInfo = statsInfo;
        }
    }
}
