package com.mivaro.service.ebuy.service.base;

/**
 * Base of every event posted on the SDK's event bus. Subscribers receive it in onSuningEvent
 * methods whose parameter type matches the event's class.
 */
public abstract class SuningEvent {

    /** The type a subclass hands on (ConfigEvent); 0 for events without one. */
    protected final int type;

    protected SuningEvent() {
        this(0);
    }

    protected SuningEvent(int type) {
        this.type = type;
    }
}
