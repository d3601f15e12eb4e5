package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * The process changed between foreground and background: 1 to the background, 2 back to the
 * foreground.
 */
public class ProcessStateEvent extends SuningEvent {

    public final int processState;

    public ProcessStateEvent(int processState) {
        this.processState = processState;
    }
}
