/*
 * Holds one label's values. All of them except buryPointValue are fixed by the constructor.
 * buryPointValue starts null and is the only field with a setter.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A shortcut label above the chat input (t_chatLabel): its text, what a tap does (action type,
 * code and parameters, or a robot event) and the statistics value.
 */
public class ChatLabelEntity {

    private String userId;
    private String channelId;
    private String labels;
    private String actionType;
    private String actionCode;
    private String actionParams;
    private String robotEvent;
    private int labelAttr;
    private String buryPointValue;

    /**
     * Seven of the eight parameters are Strings, so arguments passed in the wrong order still
     * compile. The order is user, channel, label text, actionType, actionCode, actionParams,
     * robotEvent, and labelAttr last.
     */
    public ChatLabelEntity(String userId, String channelId, String labels, String actionType, String actionCode,
                           String actionParams, String robotEvent, int labelAttr) {
        this.userId = userId;
        this.channelId = channelId;
        this.labels = labels;
        this.actionType = actionType;
        this.actionCode = actionCode;
        this.actionParams = actionParams;
        this.robotEvent = robotEvent;
        this.labelAttr = labelAttr;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getLabels() {
        return labels;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionParams() {
        return actionParams;
    }

    public String getRobotEvent() {
        return robotEvent;
    }

    public int getLabelAttr() {
        return labelAttr;
    }

    public String getBuryPointValue() {
        return buryPointValue;
    }

    /**
     * Set after construction, since the constructor takes no statistics value. Until then
     * getBuryPointValue returns null.
     */
    public void setBuryPointValue(String buryPointValue) {
        this.buryPointValue = buryPointValue;
    }
}
