/*
 * Event that carries only the integer type it hands to its SuningEvent base.
 */
package com.mivaro.mobile.snsoda.config;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class ConfigEvent extends SuningEvent {
    public ConfigEvent(int type) {
        super(type);
    }
}
