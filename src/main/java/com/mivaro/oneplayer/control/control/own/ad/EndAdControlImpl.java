package com.mivaro.oneplayer.control.control.own.ad;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * The post-roll slot of one play: played once after the main video ends (when the app enables
 * it), then the main video's completion goes on to the app. The post-roll ad view is drawn by the
 * ad layer; while no ad view is attached, the slot ends at once.
 */
public class EndAdControlImpl {
    private final ControlCore controlCore;
    private boolean played;

    public EndAdControlImpl(ControlCore controlCore) {
        this.controlCore = controlCore;
    }

    public boolean isPlayed() {
        return played;
    }

    public void play() {
        LogUtils.error("control 后贴播放");
        played = true;
        controlCore.getFlowManage().setAdPlaying(false);
        if (controlCore.getPlayerManager() != null) {
            controlCore.getPlayerManager().onCompletion();
        }
    }

    public void reset() {
        played = false;
    }
}
