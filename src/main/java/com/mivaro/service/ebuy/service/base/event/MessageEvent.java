package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Unread-message notice. messageType 0 hides the mark, 1 shows a dot, 2 shows numText;
 * 99 asks the tabs to refresh.
 */
public class MessageEvent extends SuningEvent {

    public int messageType;
    public String numText;

    public MessageEvent() {
    }

    public MessageEvent(int messageType) {
        this.messageType = messageType;
    }
}
