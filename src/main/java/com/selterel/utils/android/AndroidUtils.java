package com.selterel.utils.android;

/**
 * Start step of the module framework's Android helpers. The helpers here keep no state of their
 * own (ScreenUtils, DialogUtils and the others are set up by their own init with the
 * application), so there is nothing to prepare.
 */
public class AndroidUtils {

    public static void init() {
    }
}
