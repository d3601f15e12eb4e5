package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;

import java.util.List;

/**
 * Result of the robot's first load: the bottom label buttons of the chat and the robot's
 * service message (its order or product card), either of which may be absent.
 */
public class RobotFirstLoadResult extends BasicNetResult {
    private final List<ChatLabelEntity> labelEntityList;
    private final RobotServiceMsgTemplate robotServiceMsg;

    public RobotFirstLoadResult(boolean success, List<ChatLabelEntity> labelEntityList, RobotServiceMsgTemplate robotServiceMsg) {
        super(success, labelEntityList);
        this.labelEntityList = labelEntityList;
        this.robotServiceMsg = robotServiceMsg;
    }

    public List<ChatLabelEntity> getLabelEntityList() {
        return labelEntityList;
    }

    public RobotServiceMsgTemplate getRobotServiceMsg() {
        return robotServiceMsg;
    }
}
