/*
 * Turns player buffering events into three signals for an outer listener: preload ready, buffer
 * low and buffer sufficient. The first time the buffered media reaches the target, reported by
 * onRealBufferDuration or onFullBufferComplete, it signals ready. Later hits signal sufficient.
 * The notified flag holds this state, and onPrepared clears it so that each new preparation gets
 * one ready signal. The other player events are ignored or only logged.
 */
package com.mivaro.oneplayer.commonutils.mediastation;

import android.content.Context;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class PreloadPlayerCallback implements IPlayerCallBack {

    /**
     * True once onPreloadReady has fired for the current preparation; it also gates the low-buffer
     * check.
     */
    private boolean notified;
    /**
     * Held weakly so this callback does not keep the Context alive; when the reference is cleared,
     * the buffer target falls back to 20 seconds.
     */
    private WeakReference<Context> contextRef;
    private IOutCallback callback;

    public PreloadPlayerCallback(Context context, IOutCallback callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.callback = callback;
    }

    /**
     * Receiver of the three signals; every call on it is skipped when it is null.
     */
    public interface IOutCallback {

        void onPreloadReady();

        void onBufferLow();

        void onBufferSufficient();

    }

    @Override
    public void onSeekComplete() {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onSeekComplete");
    }

    @Override
    public void onBoxplaySuccess() {

    }

    @Override
    public void onFtChanged(int ft) {

    }

    @Override
    public void onFtChangedFail() {

    }

    @Override
    public void onVideoLoop() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onStateChange(int state) {

    }

    @Override
    public void onFtFinalPlay(int ft) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onCompletion(PlaySource playSource) {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onCompletion");
    }

    @Override
    public boolean onError(ArrayList<ErrMsg> errMsg) {
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared() {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onPrepared");
        // Resets for each preparation, so the next buffer that reaches the target is reported as
        // ready rather than sufficient.
        notified = false;
    }

    @Override
    public void onStarted(PlaySource playSource, Map<String, String> extraInfo) {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onStarted");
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
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onPlayerStrPrepared");
    }

    @Override
    public void onStartIndeed() {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onStartIndeed");
    }

    @Override
    public void onStartAndShowIndeed() {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onStartAndShowIndeed");
    }

    @Override
    public void onGotFirstKeyFrame(int ft, SNStatsStartPlayParams snStatsStartPlayParams) {

    }

    @Override
    public void onStatisticInfo(Map<String, String> map, Map<String, String> map1, int value) {

    }

    /**
     * Example with no context: 25000 ms meets the 20000 target, so the first such report sets
     * notified and calls onPreloadReady, and a later 25000 calls onBufferSufficient instead. With
     * a context, the target comes from the settings.
     */
    @Override
    public void onRealBufferDuration(int totalInMs, int downloadInKB, int downloadInMs) {
        // Falls back to 20s when no context is available
        if (totalInMs >= (contextRef.get() == null ? 20000 : SettingConfig.PlayerInfo.getVodBufferDurationMax(contextRef.get()))) {
            if (callback != null) {
                if (notified) {
                    callback.onBufferSufficient();
                } else {
                    notified = true;
                    callback.onPreloadReady();
                }
            }
        }
        // Low-buffer warnings only follow a ready signal; with no callback, notified is never set,
        // so the method returns here every time.
        if (!notified) return;
        // Example: after ready, a report of 3000 ms is under 5000 and triggers onBufferLow;
        // exactly 5000 does not.
        if (totalInMs < 5 * 1000) {
            if (callback != null) callback.onBufferLow();
        }
    }

    @Override
    public void onPrepareTimeout() {

    }

    @Override
    public void onMaxBufferComplete(int maxBuffer) {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onMaxBufferComplete");
    }

    /**
     * Makes the same ready-or-sufficient choice as onRealBufferDuration, but with no duration
     * check.
     */
    @Override
    public void onFullBufferComplete() {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onFullBufferComplete");
        if (callback != null) {
            if (notified) {
                callback.onBufferSufficient();
            } else {
                notified = true;
                callback.onPreloadReady();
            }
        }
    }

    @Override
    public void onRecordSuccess() {

    }

    @Override
    public void onRecordFail(int errorCode) {

    }

    @Override
    public void onDownloadVideoPlay() {
        LogUtils.debug("mediastation PreloadPlayerCallback：" + "onDownloadVideoPlay");
    }

    @Override
    public void onSkipTitlesOrTrailers(int point, boolean kind) {

    }

    @Override
    public void onGrabDisPlayShot(boolean isSucess) {

    }
}
