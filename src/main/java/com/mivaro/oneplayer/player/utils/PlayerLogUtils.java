/*
 * Routes the player core's log messages to the SDK log: plain messages at info level, debug
 * messages at debug level, and errors, with or without a throwable, at error level.
 */
package com.mivaro.oneplayer.player.utils;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Log of the player core, through the SDK log.
 */
public class PlayerLogUtils {

    public static void log(String msg) {
        LogUtils.info(msg);
    }

    public static void logDebug(String msg) {
        LogUtils.debug(msg);
    }

    public static void logError(String msg) {
        LogUtils.error(msg);
    }

    public static void logError(String msg, Throwable tr) {
        LogUtils.error(msg, tr);
    }
}
