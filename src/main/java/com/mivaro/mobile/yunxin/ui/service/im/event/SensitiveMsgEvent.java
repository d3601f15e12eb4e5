package com.mivaro.mobile.yunxin.ui.service.im.event;

/**
 * A sent message held sensitive words: the text the server put in its place (tips).
 */
public class SensitiveMsgEvent extends MessageEvent {

    private String tips;

    public SensitiveMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
