package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * The app went to the background (posted by the process-state tracker).
 */
public class BackstageEvent extends SuningEvent {
}
