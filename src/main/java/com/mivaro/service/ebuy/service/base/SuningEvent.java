package com.mivaro.service.ebuy.service.base;

/**
 * Base of every event posted on the SDK's event bus. Subscribers receive it in onSuningEvent
 * methods whose parameter type matches the event's class.
 */
public abstract class SuningEvent {
}
