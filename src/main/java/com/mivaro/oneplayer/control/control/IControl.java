/*
 * Declares the operations a player controller offers: starting, switching, pausing, resuming,
 * seeking and stopping playback, recording, ad control, volume, mute and picture settings, quality
 * changes, state queries, and statistics going in and out. ControlFactory hands out an
 * implementation of it built from a ControlParam, so callers hold only this type.
 */
package com.mivaro.oneplayer.control.control;

import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;

/**
 * 播放器控制器
 */
public interface IControl {

    /**
     * 开始录制视频
     *
     * @param path 录制地址
     */
    void startRecord(String path);

    /**
     * 开始播放
     * @param playInfo 播放信息
     */
    void startPlay(PlayInfo playInfo);

    /**
     * 重新开始播放
     * @param playInfo 播放信息
     */
    void changePlay(PlayInfo playInfo);

    /**
     * 继续播放
     */
    void resume();

    /**
     * 开始播放预加载的视频
     */
    void preLoadStart();

    /**
     * seek到某个位置
     *
     * @param positionMills 毫秒数
     */
    void seekTo(int positionMills);

    /**
     * 设置停止时是否保留最后一帧
     */
    void setKeepLastFrame(boolean keepLastFrame);

    /**
     * 停止广告
     */
    void stopAd(int adPosition, int code);

    /**
     * 设置视频缩放比例
     */
    void setVideoScaleRate(float rate);

    /**
     * 视频静音/取消静音
     */
    void setVideoMute(boolean mute);

    /**
     * 点击当前播放的广告
     */
    void performClickAd(int adType);

    /**
     * 停止录制
     */
    void stopRecord(boolean isCancel);

    /**
     * 停止播放，可传入关闭code
     */
    void stopWithCode(int code);

    /**
     * 获取当前播放位置
     */
    int getCurrentPosition();

    /**
     * 获取视频总时长
     */
    int getDuration();

    /**
     * 获取当前播放状态
     */
    int getCurrentState();

    /**
     * 设置广告音量
     */
    void setAdVolume(float volume);

    /**
     * 设置视频音量
     */
    void setVideoVolume(float volume);

    /**
     * 当前是否正在播放广告
     */
    boolean isAdPlaying(int adPosition);

    /**
     * 获取画面适配类型
     */
    int getFitType();

    /**
     * 获取当前清晰度
     */
    int getCurrentFt();

    /**
     * 保存对接方传输过来的统计数据
     */
    void setStatsInfo(SNStatsInfoBean data);

    /**
     * 获取对外展示的播放地址
     * @return 地址
     */
    String getCurrentUrl();

    /**
     * 获取直播当前播放位置
     */
    long getLiveCurrentPosition();

    /**
     * 切换清晰度
     */
    void changeFt(int ft, String streamOperatorId, int failType);

    void pauseWithAd(boolean withAd);

    /**
     * Takes an int position, while getLiveCurrentPosition returns a long, so a position read from
     * there has to be narrowed to pass back here.
     */
    void liveSeek(int position);

    void destroyWithCode(int code);

    void setLooping(boolean looping);

    /**
     * Takes a player type besides the fit type, while getFitType returns only an int fit type.
     */
    void setFitType(int fitType, int playerType);


    /**
     * The boolean counterpart to getCurrentState, for callers that only need to know whether
     * playback is running.
     */
    boolean isPlaying();

    SNStatsStartPlayParams getStartPlayParams();

    /**
     * Paired with getStartPlayParams: one returns an SNStatsStartPlayParams and this one an
     * SNStatsPlayParams, while setStatsInfo takes data in.
     */
    SNStatsPlayParams getPlayParams();
}
