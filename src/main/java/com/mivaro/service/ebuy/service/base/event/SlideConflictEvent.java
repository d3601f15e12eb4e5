package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * A page's horizontal swipe conflicts with the slide-back gesture of its container.
 */
public class SlideConflictEvent extends SuningEvent {
}
