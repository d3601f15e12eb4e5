/*
 * Wraps the default EventBus so SDK code registers, unregisters and posts SuningEvent objects in
 * one place; a post reaches each registered subscriber with a matching onSuningEvent.
 */
package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.event.EventBus;
import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Static entry to the default event bus for SDK events.
 */
public final class EventBusProvider {

    private EventBusProvider() {
    }

    /**
     * The isRegistered check turns a repeated register call for the same subscriber into a no-op.
     */
    public static void register(EventBusSubscriber subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(EventBusSubscriber subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postEvent(SuningEvent event) {
        EventBus.getDefault().post(event);
    }
}
