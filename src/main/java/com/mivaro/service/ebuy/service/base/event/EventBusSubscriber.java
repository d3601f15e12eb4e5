package com.mivaro.service.ebuy.service.base.event;

/**
 * An object registered on the event bus. Every subscriber handles the login-state and exit
 * events; further onSuningEvent methods receive other event types.
 */
public interface EventBusSubscriber {

    void onSuningEvent(UserEvent event);

    void onSuningEvent(ExitAppEvent event);
}
