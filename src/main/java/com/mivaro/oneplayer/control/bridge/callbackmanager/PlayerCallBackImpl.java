/*
 * Passes the control's play events to the app's IPlayingCallback. Several events change name on
 * the way: a state change becomes onStatusChanged, and the first key frame becomes
 * onFirstFramePrepare. Start and completion turn their PlaySource into a PlayCallBackInfo through
 * toInfo. Each forwarding method checks the stored listener for null first, so with a null
 * listener every event is a no-op, and a subclass can override only the events it needs.
 */
package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.IPlayingCallback;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

import java.util.ArrayList;
import java.util.Map;

/**
 * Hands the control's play events on to the app's IPlayingCallback (which may be null); events
 * the app has no method for stop here.
 */
public class PlayerCallBackImpl implements IPlayerCallBack {
    private final IPlayingCallback appCallBack;

    /**
     * The listener may be null; PrivateControl builds one this way and overrides only onCompletion
     * to restart a looping play.
     */
    public PlayerCallBackImpl(IPlayingCallback appCallBack) {
        this.appCallBack = appCallBack;
    }

    /**
     * Builds the info the app gets for start and completion; success is set to true every time,
     * and a null source yields an info with only that flag set. The URL comes from the source's
     * play URL and the id from its play name.
     */
    private static PlayCallBackInfo toInfo(PlaySource playSource) {
        PlayCallBackInfo info = new PlayCallBackInfo();
        info.setSuccess(true);
        if (playSource != null) {
            info.setCallbackUrl(playSource.getPlayUrl());
            info.setCallbackId(playSource.getPlayName());
        }
        return info;
    }

    @Override
    public void onSeekComplete() {
        if (appCallBack != null) appCallBack.onSeekComplete();
    }

    @Override
    public void onBoxplaySuccess() {
    }

    @Override
    public void onFtChanged(int ft) {
        if (appCallBack != null) appCallBack.onFtChanged(ft);
    }

    @Override
    public void onFtChangedFail() {
    }

    @Override
    public void onVideoLoop() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (appCallBack != null) appCallBack.onBufferingUpdate(percent);
    }

    /**
     * The state value is passed through unchanged under the app's name onStatusChanged.
     */
    @Override
    public void onStateChange(int state) {
        if (appCallBack != null) appCallBack.onStatusChanged(state);
    }

    @Override
    public void onFtFinalPlay(int ft) {
        if (appCallBack != null) appCallBack.onFtFinalPlay(ft);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onCompletion(PlaySource playSource) {
        // A new info is built for each call, so the app never shares one object between events.
        if (appCallBack != null) appCallBack.onCompletion(toInfo(playSource));
    }

    @Override
    public boolean onError(ArrayList<ErrMsg> errMsg) {
        // The app is told the full error list as the control sent it.
        if (appCallBack != null) appCallBack.onError(errMsg);
        // Returns false in every case, with or without an app listener, so the control never sees
        // the error as handled here.
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Info events are not passed to the app and are always reported as not handled.
        return false;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStarted(PlaySource playSource, Map<String, String> extraInfo) {
        if (appCallBack != null) appCallBack.onStartPlay(toInfo(playSource));
    }

    @Override
    public void onCarrierStatusChanged(ConfirmStatus confirmStatus) {
    }

    @Override
    public void onRequestPlayInfoStart() {
    }

    @Override
    public void onPlayRate(float rate) {
    }

    @Override
    public void onPlayInfo(BoxPlayInfo boxPlayInfo, PlayInfo playInfo) {
    }

    @Override
    public void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> map, String st, long loadedTime) {
    }

    @Override
    public void onStartIndeed() {
        if (appCallBack != null) appCallBack.onStartIndeed();
    }

    @Override
    public void onStartAndShowIndeed() {
        if (appCallBack != null) appCallBack.onStartAndShowIndeed();
    }

    @Override
    public void onGotFirstKeyFrame(int ft, SNStatsStartPlayParams snStatsStartPlayParams) {
        // The first key frame reaches the app as onFirstFramePrepare, with the ft and start-play
        // statistics passed unchanged.
        if (appCallBack != null) appCallBack.onFirstFramePrepare(ft, snStatsStartPlayParams);
    }

    @Override
    public void onStatisticInfo(Map<String, String> map, Map<String, String> map1, int value) {
    }

    @Override
    public void onRealBufferDuration(int totalInMs, int downloadInKB, int downloadInMs) {
    }

    @Override
    public void onPrepareTimeout() {
    }

    @Override
    public void onMaxBufferComplete(int maxBuffer) {
    }

    @Override
    public void onFullBufferComplete() {
    }

    @Override
    public void onRecordSuccess() {
    }

    @Override
    public void onRecordFail(int errorCode) {
    }

    @Override
    public void onDownloadVideoPlay() {
    }

    @Override
    public void onSkipTitlesOrTrailers(int point, boolean kind) {
    }

    @Override
    public void onGrabDisPlayShot(boolean isSucess) {
        if (appCallBack != null) appCallBack.onGrabDisPlayShot(isSucess);
    }
}
