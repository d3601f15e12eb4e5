package com.mivaro.oneplayer.control.control.own.utils;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.control.control.own.ControlCore;

import java.util.List;

/**
 * Steps of the play flow the PlayerManager runs: what a stop ends, what the play (boxplay) answer
 * brings to the screen, and the configured title/trailer skip points.
 */
public class PlayHelper {

    /**
     * Ends the play's timers; a completed play also clears the skip marks for the next round.
     */
    public static void onPlayStop(ControlCore controlCore, boolean isCompletion) {
        controlCore.stopPlayTimer();
        if (isCompletion && controlCore.getFlowManage() != null) {
            controlCore.getFlowManage().setTitlesSkipped(false);
            controlCore.getFlowManage().setTrailersSkipped(false);
        }
    }

    /**
     * The marquee would come with the play answer; the answer's beans in this build hold no marquee,
     * so there is nothing to show.
     */
    public static void applyMarquee(BoxPlayInfo boxPlayInfo, ControlCore controlCore) {
    }

    /**
     * The logo watermark would come with the play answer (when the setting allows it); the
     * answer's logo bean in this build holds no picture, so there is nothing to show.
     */
    public static void applyWaterMark(BoxPlayInfo boxPlayInfo, ControlCore controlCore) {
    }

    /**
     * Hands the play answer and the play info to the app's callbacks.
     */
    public static void applyBoxPlayInfo(BoxPlayInfo boxPlayInfo, ControlCore controlCore) {
        if (boxPlayInfo == null) {
            return;
        }
        List<IPlayerCallBack> list = controlCore.getPlayerCallBacks();
        if (list != null) {
            for (IPlayerCallBack callBack : list) {
                callBack.onPlayInfo(boxPlayInfo, controlCore.getPlayInfo());
            }
        }
    }

    /**
     * The configured skip point in seconds: kind 1 the title end (the request's begin time), 2 the
     * trailer start (its end time); -1 when none is configured (0).
     */
    public static int getSkipPosition(ControlCore controlCore, int kind) {
        if (controlCore.getPlayInfo() == null) {
            return -1;
        }
        int point = kind == 1 ? controlCore.getPlayInfo().getBeginTime() : controlCore.getPlayInfo().getEndTime();
        return point > 0 ? point : -1;
    }
}
