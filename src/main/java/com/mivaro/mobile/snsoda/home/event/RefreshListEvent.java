package com.mivaro.mobile.snsoda.home.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted when one list switches between one and two columns; the others follow its status.
 */
public class RefreshListEvent extends SuningEvent {
    private final boolean status;

    public RefreshListEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
