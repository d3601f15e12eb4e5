package com.mivaro.mobile.snsoda.category.util;

import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * Reads a server switch of the app without a context at hand.
 */
public class SwitchConfigUtil {

    public static String getSwitchValue(String key, String defaultValue) {
        return SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue(key, defaultValue);
    }
}
