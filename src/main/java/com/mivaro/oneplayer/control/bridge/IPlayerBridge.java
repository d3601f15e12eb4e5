/*
 * Declares the commands the app sends to the main video: starting a play or a box play from a
 * BaseRequest, pause, resume, stop and destroy, with variants that take an ad flag or an int code.
 * It also covers volume, mute and looping, seeking in vod and live, ft changes, fit and scale
 * settings, the statistics info bean, preloading, keeping the last frame and recording.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;

/**
 * What the app asks of the main video through the bridge.
 */
public interface IPlayerBridge {
    void play(BaseRequest request);

    void pause();

    void pauseWithAd(boolean isAd);

    void stop();

    void stopWithCode(int code);

    void resume();

    void destroy();

    void destroyWithCode(int code);

    void setVideoVolume(float volume);

    void setVideoMute(boolean isMute);

    void setLooping(boolean isLooping);

    void preLoadStart();

    void keepLastFrame(boolean keepIt);

    void setSsaBeanInfo(SNStatsInfoBean ssaBeanInfo);

    void requestBoxPlay(BaseRequest request);

    void vodSeek(int position);

    void liveSeek(int ft);

    void changeFt(int ft, String streamOperatorId, int failType);

    void setFitType(int fitType);

    void setFitTypeAndPlayer(int buttonFitType, int buttonPlayerType);

    void setVideoScaleRate(float scaleRate);

    void startRecord(String path);

    void stopRecord(boolean isCancel);
}
