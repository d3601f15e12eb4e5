package com.mivaro.mobile.yunxin.ui.bean.robot;

import java.util.Map;

/**
 * 机器人特殊文本 (content of a user's special robot question): the text shown and the fields the
 * robot reads (productId, storeId, cityId, subMsgType ...).
 */
public class RobotSpecialSendText {
    private String text;
    private Map<String, String> sendText;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, String> getSendText() {
        return sendText;
    }

    public void setSendText(Map<String, String> sendText) {
        this.sendText = sendText;
    }
}
