/*
 * Keeps a static debug flag that only the first setDebug call may turn on; every later call resets
 * it to false.
 */
package com.selterel.tga.core;

public class Debug {

    private static boolean debug;

    private static int num = 0;

    public static synchronized void setDebug(boolean isDebug) {
        if (num == 0) {
            debug = isDebug;
        } else {
            debug = false;
        }
        num++;
    }

    public static boolean isDebug() {
        return debug;
    }
}
