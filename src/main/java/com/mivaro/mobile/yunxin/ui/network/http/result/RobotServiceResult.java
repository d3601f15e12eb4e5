package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;

/**
 * Result of a robot service query (an order or product list): the robot's service message.
 */
public class RobotServiceResult extends BasicNetResult {
    private final RobotServiceMsgTemplate robotServiceMsg;

    public RobotServiceResult(boolean success, RobotServiceMsgTemplate robotServiceMsg) {
        super(success, robotServiceMsg);
        this.robotServiceMsg = robotServiceMsg;
    }

    public RobotServiceMsgTemplate getRobotServiceMsg() {
        return robotServiceMsg;
    }
}
