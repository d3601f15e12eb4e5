package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * A request to open web pages: TYPE_REFRESH reloads them.
 */
public class WebViewEvent extends SuningEvent {

    public static final int TYPE_REFRESH = 1;

    private final int eventType;

    public WebViewEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
