/*
 * Tells subscribers which login change happened through getEventType, which returns one of the
 * TYPE_ constants; the inherited type field stays 0.
 */
package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * A change of the login state, posted by UserService.
 */
public class UserEvent extends SuningEvent {

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_AUTO_LOGIN = 3;
    public static final int TYPE_AUTO_LOGIN_FAIL = 4;
    public static final int TYPE_LOGIN_CANCEL = 5;

    /**
     * This value is not checked against the constants, so any int passed in comes back unchanged.
     */
    private final int eventType;

    public UserEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
