/*
 * Holds one mutable, process-wide static cookie string, empty until assigned.
 */
package com.mivaro.xiaopai.suningpush.init;

public class DebugConfig {
    public static String COOKIE = "";
}
