package com.mivaro.mobile.smallshop.util;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Reports a failed or empty server answer of the small shop to the statistics service as an
 * "error" event: the page, the interface's URL, the error code and what went wrong.
 */
public class ErrorReporter {

    private static final String KEYS = "page$@$url$@$errorCode$@$errorMsg";

    public static void report(Class<?> page, String url, String errorCode, String errorMsg) {
        String pageName = page == null ? "" : page.getSimpleName();
        StatisticsTools.customEvent("error", KEYS,
                pageName + "$@$" + url + "$@$" + errorCode + "$@$" + errorMsg);
    }
}
