/*
 * Declares the events the player reports about the main video: play start and completion with
 * PlayCallBackInfo, buffering percent, a list of ErrMsg errors, and first-frame readiness with its
 * ft and start-play statistics. The remaining events cover ft changes and the final ft, the
 * screenshot result, seek completion, status changes and streaming data updates.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;

import java.util.ArrayList;

/**
 * The app's listener for the main video, handed to the bridge in PlayerParam.
 */
public interface IPlayingCallback {
    void onStartPlay(PlayCallBackInfo info);

    void onBufferingUpdate(int percent);

    void onCompletion(PlayCallBackInfo info);

    void onError(ArrayList<ErrMsg> errMsgList);

    void onFirstFramePrepare(int ft, SNStatsStartPlayParams snStatsStartPlayParams);

    void onFtChanged(int ft);

    void onFtFinalPlay(int ft);

    void onGrabDisPlayShot(boolean isSuc);

    void onSeekComplete();

    void onStartAndShowIndeed();

    void onStartIndeed();

    /**
     * @param status one of Constant.PlayState
     */
    void onStatusChanged(int status);

    void onStreamingDataUpdate(BaseStreamData baseStreamData);
}
