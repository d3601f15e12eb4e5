package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * A user praised (or un-praised) a content item; web pages update their lists.
 */
public class PraisedEvent extends SuningEvent {

    public String contentId;
    public String userId;
    public boolean isPraised;
}
