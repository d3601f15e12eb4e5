package com.mivaro.mobile.login;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Reports the login pages' clicks and exposures; an event is the "$@$"-joined page, module and
 * element ids that LoginEventBuilder builds.
 */
public class LoginStatistics {

    private static final String KEYS = "pageid$@$modid$@$eleid";

    public static void onClickEvent(String event) {
        StatisticsTools.customEvent("click", KEYS, event);
    }

    public static void trackEvent(String event) {
        StatisticsTools.customEvent("exposure", KEYS, event);
    }
}
