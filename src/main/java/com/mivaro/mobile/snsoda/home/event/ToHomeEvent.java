package com.mivaro.mobile.snsoda.home.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Asks the shell to go back to the home tab; the code tells where the request came from.
 */
public class ToHomeEvent extends SuningEvent {
    private final int code;

    public ToHomeEvent(int code) {
        this.code = code;
    }
}
