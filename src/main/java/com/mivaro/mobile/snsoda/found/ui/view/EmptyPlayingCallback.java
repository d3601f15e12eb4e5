/*
 * Implements every IPlayingCallback method with an empty body, so an instance can be passed
 * wherever an IPlayingCallback is required, or subclassed to override only the events of interest.
 * It keeps no state, and no callback has any effect.
 */
package com.mivaro.mobile.snsoda.found.ui.view;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.IPlayingCallback;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;

import java.util.ArrayList;

public class EmptyPlayingCallback implements IPlayingCallback {
    @Override
    public void onStartPlay(PlayCallBackInfo info) {

    }


    //缓存
    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletion(PlayCallBackInfo info) {

    }

    /**
     * The error list is discarded here; a caller that needs to see failures must override this
     * method.
     */
    @Override
    public void onError(ArrayList<ErrMsg> errMsgList) {

    }

    //首帧
    @Override
    public void onFirstFramePrepare(int percent, SNStatsStartPlayParams snStatsStartPlayParams) {

    }

    @Override
    public void onFtChanged(int status) {

    }

    @Override
    public void onFtFinalPlay(int status) {

    }

    @Override
    public void onGrabDisPlayShot(boolean isSuc) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onStartAndShowIndeed() {

    }

    @Override
    public void onStartIndeed() {

    }

    @Override
    public void onStatusChanged(int status) {

    }


    /**
     * Stream data updates are ignored in the same way.
     */
    @Override
    public void onStreamingDataUpdate(BaseStreamData baseStreamData) {

    }
}
