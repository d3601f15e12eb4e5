package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * A message of a customer-service channel arrived: its type and content.
 */
public class YXChannelEvent extends SuningEvent {

    public final int type;
    public final String content;

    public YXChannelEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
