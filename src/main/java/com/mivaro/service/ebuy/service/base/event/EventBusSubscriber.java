package com.mivaro.service.ebuy.service.base.event;

/**
 * Marker for objects registered on the event bus; they receive events in onSuningEvent methods.
 */
public interface EventBusSubscriber {
}
