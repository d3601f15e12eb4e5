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
     * 设置数据源
     *
     * @param url 播放地址
     */
    void setDataSource(String url);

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
     * 暂停视频
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * seek到某个位置
     *
     * @param positionMills 毫秒数
     */
    void seekTo(int positionMills);

    /**
     * 设置自动播放
     */
    void setAutoPlay(boolean isAutoPlay);

    /**
     * 设置视频画面的大小
     */
    void setDisplaySize(int width, int height);

    /**
     * 设置播放速度
     */
    void setPlaybackSpeed(float rate);

    /**
     * 全屏/半屏设置
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 设置画面缩放模式
     */
    void setScaleMode(int mode);

    /**
     * 设置循环播放
     */
    void setLooping(boolean isLoop);

    /**
     * 设置音轨
     */
    void setAudioTrack(int audioIndex);

    /**
     * 获取视频总时长
     */
    int getDuration();

    /**
     * 获取当前播放位置
     */
    int getCurrentPosition();

    /**
     * 获取缓冲百分比
     */
    int getBufferedPercent();

    /**
     * 设置外部音量
     */
    void setVolume(float volume);

    /**
     * 设置外部亮度
     */
    void setBrightness(float brightness);

    /**
     * 是否支持某项能力
     */
    boolean isSupported(int type);

    /**
     * 获取视频宽度
     */
    int getVideoWidth();

    /**
     * 获取视频高度
     */
    int getVideoHeight();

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
     * 获取时间戳
     */
    long getTimestamp();

    /**
     * 选择播放中的音视频轨道
     */
    void selectTrack(int trackType, String url, int ft);

    /**
     * The methods from here on have no documented contract in this interface. Their behaviour is
     * whatever each implementation, such as PrivateControl, defines.
     */
    void setMute(boolean mute);

    void setDefinition(int definition);

    void setOrientation(int orientation);

    void setSoundEnabled(boolean enabled);

    /**
     * setWindowSize and setDisplaySize both take a width and height but are separate calls.
     * Implementations may treat them differently.
     */
    void setWindowSize(int width, int height);


    boolean isPlaying();

    /**
     * These two statistics objects belong with the data stored through setStatsInfo, one for the
     * start of playback and one for playback afterwards.
     */
    SNStatsStartPlayParams getStartPlayParams();

    SNStatsPlayParams getPlayParams();
}
