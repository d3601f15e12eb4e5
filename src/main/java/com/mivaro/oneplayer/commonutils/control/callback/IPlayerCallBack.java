/*
 * Declares the events the player control reports to its owner during a play. These cover the play
 * info request and answer, prepare and start, first key frame, buffering, ft changes, seeking,
 * completion, errors, carrier status, recording, screenshots and statistics maps. Two of the
 * methods, onError and onInfo, return a boolean to the control; the rest return nothing.
 */
package com.mivaro.oneplayer.commonutils.control.callback;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

import java.util.ArrayList;
import java.util.Map;

/**
 * Play events the player control reports to its owner.
 */
public interface IPlayerCallBack {
    void onSeekComplete();
    void onBoxplaySuccess();
    void onFtChanged(int ft);
    void onFtChangedFail();
    void onVideoLoop();
    void onBufferingUpdate(int percent);
    void onStateChange(int state);
    void onFtFinalPlay(int ft);
    void onVideoSizeChanged(int width, int height);
    void onCompletion(PlaySource playSource);
    /**
     * Errors come as a list of ErrMsg, each with its code, extra code, source and message.
     */
    boolean onError(ArrayList<ErrMsg> errMsg);
    boolean onInfo(int what, int extra);
    void onPrepared();
    void onStarted(PlaySource playSource, Map<String, String> extraInfo);
    void onCarrierStatusChanged(ConfirmStatus confirmStatus);
    void onRequestPlayInfoStart();
    void onPlayRate(float rate);
    void onPlayInfo(BoxPlayInfo boxPlayInfo, PlayInfo playInfo);
    /**
     * Carries the play info answer together with a string map, a string and a loaded time.
     */
    void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> map, String st, long loadedTime);
    void onStartIndeed();
    void onStartAndShowIndeed();
    /**
     * Passes the start-play statistics params along with the ft the first key frame came in.
     */
    void onGotFirstKeyFrame(int ft, SNStatsStartPlayParams snStatsStartPlayParams);
    void onStatisticInfo(Map<String, String> map, Map<String, String> map1, int value);
    /**
     * The total is in ms, and the download is given both in KB and in ms.
     */
    void onRealBufferDuration(int totalInMs, int downloadInKB, int downloadInMs);
    void onPrepareTimeout();
    void onMaxBufferComplete(int maxBuffer);
    void onFullBufferComplete();
    void onRecordSuccess();
    void onRecordFail(int errorCode);
    void onDownloadVideoPlay();
    void onSkipTitlesOrTrailers(int point, boolean kind);
    void onGrabDisPlayShot(boolean isSucess);
}
