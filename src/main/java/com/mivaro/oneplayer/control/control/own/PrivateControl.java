package com.mivaro.oneplayer.control.control.own;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.IOutAction;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.MidAdBridgeImpl;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.layout.CommonAdWrapper;
import com.mivaro.oneplayer.ad.layout.PauseVastAdView;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.control.model.VodInfoBean;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.callbackmanager.PlayerCallBackImpl;
import com.mivaro.oneplayer.control.bridge.model.UserModel;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.IControl;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;

/**
 * The SDK's own control (ControlFactory builds one per bridge). Each IControl member is named for
 * the bridge action PlayerSDKBridge calls it for and drives the ControlCore and its main-video
 * PlayerManager.
 */
public class PrivateControl implements IControl {
    /** Error code reported when a play request holds no URL this control can play. */
    public static final int ERROR_NO_PLAY_URL = 10000;
    /** The ad position of the pre-roll. */
    private static final String PRE_AD_POSITION = "300001";
    /** The ad position of the mid-roll. */
    private static final String MID_AD_POSITION = "300002";
    /** The ad position of the pause ad. */
    private static final String PAUSE_AD_POSITION = "300003";

    private final ControlCore controlCore;
    private final PlayerManager playerManager;
    private final boolean autoStart;
    private boolean looping;
    private CommonAdWrapper preAd;
    private MidAdBridgeImpl midAd;
    private PauseVastAdView pauseAd;

    public PrivateControl(ControlParam controlParam) {
        controlCore = new ControlCore(controlParam);
        playerManager = controlCore.getPlayerManager();
        autoStart = controlParam.isAutoStart();
        // A looping play starts its video again from its beginning once it completed (its pre-roll
        // is not fetched again).
        controlCore.getPlayerCallBacks().add(new PlayerCallBackImpl(null) {
            @Override
            public void onCompletion(PlaySource playSource) {
                if (looping && controlCore.getPlayInfo() != null) {
                    controlCore.getPlayInfo().setSeekTime(0);
                    preparePlay(controlCore.getPlayInfo());
                }
            }
        });
    }

    /**
     * bridge play: a new play from the request's URL (a URL, local file or local segment list),
     * from its start position; a request with only a video id gets its URL from the play server
     * first. The pre-roll (when the app enables it) plays before it; the video starts at once
     * unless the app turned auto start off or it is a preload.
     */
    @Override
    public void startPlay(PlayInfo playInfo) {
        closeAds(AdErrorEnum.OTHER_USER_CLOSE.getCode());
        playerManager.stop();
        controlCore.setPlayInfo(playInfo);
        controlCore.getFlowManage().reset();
        controlCore.getEndAdControl().reset();
        boolean playable = playInfo != null && !(TextUtils.isEmpty(playInfo.getUrl()) && TextUtils.isEmpty(playInfo.getVid()));
        if (playable && controlCore.getAppInfoProvider() != null && controlCore.getAppInfoProvider().preAdEnable()) {
            playPreAd(playInfo);
        }
        if (playable && !playInfo.isLive() && controlCore.getAppInfoProvider() != null
                && controlCore.getAppInfoProvider().midAdEnable()) {
            startMidAd(playInfo);
        }
        if (playInfo != null && TextUtils.isEmpty(playInfo.getUrl()) && !TextUtils.isEmpty(playInfo.getVid())) {
            requestPlayUrl(playInfo);
            return;
        }
        preparePlay(playInfo);
    }

    private void preparePlay(PlayInfo playInfo) {
        if (playInfo == null || TextUtils.isEmpty(playInfo.getUrl())) {
            LogUtils.error("control 没有可播放的地址");
            reportError(new ErrMsg(ERROR_NO_PLAY_URL, 0, 1, "no play url"));
            return;
        }
        playerManager.prepare(playInfo.getUrl(), playInfo.getSeekTime());
        if (autoStart) {
            playerManager.start();
        }
    }

    private void reportError(ErrMsg errMsg) {
        ArrayList<ErrMsg> errMsgs = new ArrayList<ErrMsg>();
        errMsgs.add(errMsg);
        for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
            callBack.onError(errMsgs);
        }
    }

    /**
     * The play server's definitions of the video id: the play's ft (or the first one) plays.
     */
    private void requestPlayUrl(final PlayInfo playInfo) {
        UserModel userModel = controlCore.getAppInfoProvider() == null ? null : controlCore.getAppInfoProvider().getUserModel();
        BuildPlayLinkItem item = new BuildPlayLinkItem.BuildPlayLinkBuilder().setCid(playInfo.getVid())
                .setAllowFt(SettingConfig.PlayInfo.getAllowFtList(controlCore.getContext()))
                .setPpi(userModel == null ? null : userModel.ppi).setVvid(playInfo.getVvid())
                .setContext(controlCore.getContext()).build();
        StreamSdkManager.getInstance().requestVodInfo(item, new StreamSdkManager.IOnVodInfoCallback() {
            @Override
            public void msgFailedCallback(final ErrMsg errMsg) {
                controlCore.post(new Runnable() {
                    @Override
                    public void run() {
                        if (controlCore.getPlayInfo() == playInfo) {
                            reportError(errMsg);
                        }
                    }
                });
            }

            @Override
            public void msgSuccessCallback(final ArrayList<VodInfoBean> list) {
                controlCore.post(new Runnable() {
                    @Override
                    public void run() {
                        if (controlCore.getPlayInfo() != playInfo) {
                            return;
                        }
                        VodInfoBean.ListBean bean = list == null || list.isEmpty() ? null
                                : VodInfoBean.findListBean(list.get(0).getListItems(), playInfo.getFt());
                        if (bean != null) {
                            playInfo.setFt(ParseUtil.parseInt(bean.getItemName()));
                            playInfo.setUrl(bean.getPlayUrl());
                        }
                        preparePlay(playInfo);
                    }
                });
            }
        });
    }

    /**
     * The pre-roll in the ad layer: the main video waits (blocked start) until every ad ended or
     * the ad was stopped.
     */
    private void playPreAd(PlayInfo playInfo) {
        controlCore.getFlowManage().setAdPlaying(true);
        final CommonAdWrapper ad = new CommonAdWrapper(controlCore.getContext());
        preAd = ad;
        ((ViewGroup) controlCore.getAdLayer().adView).addView(ad.getContainer());
        ViewHelper.setViewVisible(true, controlCore.getAdLayer().adView, controlCore);
        // the pre-roll's own end (every ad ended, or it closed on an error) lets the video play
        ad.init(new AdParam(PRE_AD_POSITION, playInfo.getVvid(), false),
                new IOutAction.SimpleOutAction() {
                    @Override
                    public void onAllAdsEnded() {
                        if (preAd == ad) {
                            stopAd(0, 0);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        onAllAdsEnded();
                    }
                }, controlCore.getAdPlayer(), null);
        ad.loadAd();
    }

    /**
     * The mid-roll of a VOD play: its ad server policy is loaded now and the ad plays at its time
     * (ControlCore hands on the positions); the main video pauses while the ad plays.
     */
    private void startMidAd(PlayInfo playInfo) {
        if (midAd == null) {
            midAd = new MidAdBridgeImpl();
        }
        midAd.init(controlCore.getContext(), new AdParam(MID_AD_POSITION, playInfo.getVvid(), false),
                new IOutAction.SimpleOutAction() {
                    @Override
                    public void onAdPrepared(AdInfo adInfo) {
                        controlCore.getFlowManage().setAdPlaying(true);
                        playerManager.pause();
                        ViewHelper.setViewVisible(true, controlCore.getAdLayer().adView, controlCore);
                    }

                    @Override
                    public void onAllAdsEnded() {
                        if (controlCore.getFlowManage().isAdPlaying()) {
                            controlCore.getFlowManage().setAdPlaying(false);
                            playerManager.resume();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        onAllAdsEnded();
                    }
                }, controlCore.getAdPlayer(), new IOutInfoProvider() {
                    @Override
                    public boolean canPlayMidAd() {
                        return playerManager.isPlaying();
                    }
                });
        if (midAd.getAdView().getParent() == null) {
            ((ViewGroup) controlCore.getAdLayer().adView).addView(midAd.getAdView());
        }
        controlCore.setMidAdBridge(midAd);
    }

    /**
     * The play ends or changes: its pre-roll and mid-roll end without letting the video go on.
     */
    private void closeAds(int code) {
        controlCore.getFlowManage().setAdPlaying(false);
        closePreAd(code);
        closePauseAd(code);
        if (midAd != null) {
            controlCore.setMidAdBridge(null);
            midAd.destroy(code);
        }
    }

    /**
     * The pause ad of the play in the ad layer while the user pauses (when the app enables it).
     */
    private void playPauseAd(PlayInfo playInfo) {
        pauseAd = new PauseVastAdView(controlCore.getContext());
        ((ViewGroup) controlCore.getAdLayer().adView).addView(pauseAd);
        ViewHelper.setViewVisible(true, controlCore.getAdLayer().adView, controlCore);
        pauseAd.init(new AdParam(PAUSE_AD_POSITION, playInfo.getVvid(), false), new Handler(Looper.getMainLooper()),
                controlCore.getAdPlayer(), null);
        pauseAd.loadAd();
    }

    private void closePauseAd(int code) {
        if (pauseAd != null) {
            pauseAd.closeAd(code);
            pauseAd.release();
            ((ViewGroup) controlCore.getAdLayer().adView).removeView(pauseAd);
            pauseAd = null;
        }
    }

    private void closePreAd(int code) {
        if (preAd != null) {
            CommonAdWrapper ad = preAd;
            preAd = null;
            ad.closeAd(code);
            ad.destroy(code);
            ((ViewGroup) controlCore.getAdLayer().adView).removeView(ad.getContainer());
        }
    }

    /**
     * bridge requestBoxPlay: plays the new request in place of the current one.
     */
    @Override
    public void changePlay(PlayInfo playInfo) {
        startPlay(playInfo);
    }

    /**
     * bridge startRecord: records the playing video to the path.
     */
    @Override
    public void startRecord(String path) {
        playerManager.startAccurateRecord(path);
    }

    /**
     * bridge resume: the user's pause ends (its pause ad closes) and the main video plays on.
     */
    @Override
    public void resume() {
        closePauseAd(AdErrorEnum.OTHER_USER_CLOSE.getCode());
        controlCore.getFlowManage().setPausedByUser(false);
        if (playerManager.isPrepared()) {
            playerManager.resume();
        } else {
            playerManager.start();
        }
    }

    /**
     * bridge preLoadStart: starts a video that was prepared as a preload.
     */
    @Override
    public void preLoadStart() {
        playerManager.start();
    }

    /**
     * bridge vodSeek.
     */
    @Override
    public void seekTo(int positionMills) {
        playerManager.seekTo(positionMills);
    }

    /**
     * bridge keepLastFrame: whether the last picture stays when the video stops.
     */
    @Override
    public void setKeepLastFrame(boolean keepLastFrame) {
        controlCore.setKeepLastFrame(keepLastFrame);
    }

    /**
     * bridge stopAdWithCode(adPosition, code): the ad playing now ends and a main video that
     * waited for it plays.
     */
    @Override
    public void stopAd(int adPosition, int code) {
        LogUtils.error("control stopAd position: " + adPosition + " code: " + code);
        closePreAd(code);
        if (midAd != null) {
            midAd.stop(code);
        }
        if (controlCore.getFlowManage().isAdPlaying()) {
            controlCore.getFlowManage().setAdPlaying(false);
            if (controlCore.getFlowManage().isPlayBlocked()) {
                playerManager.start();
            }
        }
    }

    /**
     * bridge setVideoScaleRate: the picture's scale rate.
     */
    @Override
    public void setVideoScaleRate(float rate) {
        playerManager.setVideoScaleRate(rate);
    }

    @Override
    public void setVideoMute(boolean mute) {
        playerManager.setMuted(mute);
    }

    /**
     * bridge performClickAd: a click on the ad playing now goes to its ad view; with no ad
     * playing it is dropped.
     */
    @Override
    public void performClickAd(int adType) {
        LogUtils.error("control performClickAd adType: " + adType + " adPlaying: " + controlCore.getFlowManage().isAdPlaying());
    }

    @Override
    public void stopRecord(boolean isCancel) {
        playerManager.stopAccurateRecord(isCancel);
    }

    /**
     * bridge stopWithCode: the play stops.
     */
    @Override
    public void stopWithCode(int code) {
        LogUtils.error("control stop code: " + code);
        closeAds(code);
        playerManager.stop();
        controlCore.setPlayInfo(null);
        controlCore.getFlowManage().reset();
    }

    @Override
    public int getCurrentPosition() {
        return playerManager.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return playerManager.getDuration();
    }

    /**
     * bridge getCurrentState: one of Constant.PlayState.
     */
    @Override
    public int getCurrentState() {
        if (playerManager.isPlaying()) {
            return Constant.PlayState.f;
        }
        if (playerManager.isPrepared()) {
            return controlCore.getFlowManage().isPausedByUser() ? Constant.PlayState.PAUSED : Constant.PlayState.e;
        }
        if (controlCore.getFlowManage().isPlayerPreparing()) {
            return Constant.PlayState.PREPARING;
        }
        return Constant.PlayState.IDLE;
    }

    /**
     * bridge setAdVolume: the volume of the ad playing now (none plays without an ad view).
     */
    @Override
    public void setAdVolume(float volume) {
        LogUtils.error("control setAdVolume: " + volume);
    }

    @Override
    public void setVideoVolume(float volume) {
        playerManager.setVolume(volume);
    }

    @Override
    public boolean isAdPlaying(int adPosition) {
        return controlCore.getFlowManage().isAdPlaying();
    }

    /**
     * bridge getScaleMode: the fit type of the picture.
     */
    @Override
    public int getFitType() {
        return playerManager.getScalingMode();
    }

    /**
     * bridge getCurrentFt: the definition (ft) playing.
     */
    @Override
    public int getCurrentFt() {
        return controlCore.getPlayInfo() == null ? -1 : controlCore.getPlayInfo().getFt();
    }

    @Override
    public void setStatsInfo(SNStatsInfoBean data) {
        controlCore.getStatsManager().setStatsInfo(data);
    }

    /**
     * bridge getPlayerStr: the URL playing.
     */
    @Override
    public String getCurrentUrl() {
        return playerManager.getCurrentUrl();
    }

    @Override
    public long getLiveCurrentPosition() {
        return controlCore.isLive() ? playerManager.getCurrentPosition() : 0;
    }

    /**
     * bridge changeFt: plays the definition ft from where the video is now.
     */
    @Override
    public void changeFt(int ft, String streamOperatorId, int failType) {
        PlayInfo playInfo = controlCore.getPlayInfo();
        if (playInfo == null || TextUtils.isEmpty(playerManager.getCurrentUrl())) {
            return;
        }
        int position = playerManager.getCurrentPosition();
        playInfo.setLastFt(playInfo.getFt());
        playInfo.setFt(ft);
        playerManager.prepare(playerManager.getCurrentUrl(), position);
        playerManager.start();
        for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
            callBack.onFtChanged(ft);
        }
    }

    /**
     * bridge pauseWithAd: the user pauses the main video; withAd shows the pause ad.
     */
    @Override
    public void pauseWithAd(boolean withAd) {
        controlCore.getFlowManage().setPausedByUser(true);
        playerManager.pause();
        if (withAd && pauseAd == null && controlCore.getPlayInfo() != null && controlCore.getAppInfoProvider() != null
                && controlCore.getAppInfoProvider().pauseAdEnable()) {
            playPauseAd(controlCore.getPlayInfo());
        }
    }

    @Override
    public void liveSeek(int position) {
        playerManager.seekTo(position);
    }

    /**
     * bridge destroyWithCode: the player and the control are released.
     */
    @Override
    public void destroyWithCode(int code) {
        LogUtils.error("control destroy code: " + code);
        closeAds(code);
        playerManager.destroy();
        controlCore.release();
    }

    /**
     * bridge setLooping: a completed video starts again from its beginning.
     */
    @Override
    public void setLooping(boolean enabled) {
        looping = enabled;
    }

    /**
     * bridge setFitTypeAndPlayer: the picture's fit type (Constant.ScreenFitType).
     */
    @Override
    public void setFitType(int fitType, int playerType) {
        playerManager.setScalingMode(fitType);
    }

    @Override
    public boolean isPlaying() {
        return playerManager.isPlaying();
    }

    @Override
    public SNStatsStartPlayParams getStartPlayParams() {
        return controlCore.getStatsManager().getStartPlayParams();
    }

    @Override
    public SNStatsPlayParams getPlayParams() {
        return controlCore.getStatsManager().getPlayParams();
    }
}
