package com.mivaro.mobile.snsoda.utils;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Reports a failed or empty server answer to the statistics service as an "error" event: the
 * page, the interface's URL, the error code and what went wrong.
 */
public class ErrorReporter {

    private static final String KEYS = "page$@$url$@$errorCode$@$errorMsg";

    /**
     * page: the screen's class, the screen itself, or a module name (sent as is).
     */
    public static void report(Object page, String url, String errorCode, String errorMsg) {
        String pageName = page == null ? ""
                : page instanceof String ? (String) page
                : page instanceof Class ? ((Class<?>) page).getSimpleName() : page.getClass().getSimpleName();
        StatisticsTools.customEvent("error", KEYS,
                pageName + "$@$" + url + "$@$" + errorCode + "$@$" + errorMsg);
    }

    /**
     * The chat module's form: module, interface, error code, message and detail (the last
     * argument is not used).
     */
    public static void report(String module, String url, String errorCode, String errorMsg, String detail, Object extra) {
        report(module, url, errorCode, detail == null || detail.isEmpty() ? errorMsg : errorMsg + ": " + detail);
    }
}
