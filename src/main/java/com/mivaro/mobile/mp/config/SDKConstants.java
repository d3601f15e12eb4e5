/*
 * Fixed strings: a demo app id and the SDK version name.
 */
package com.mivaro.mobile.mp.config;

public class SDKConstants {

    public static final String DEMO_APPID = "testid";
    public static final String SNMP_SDK_VERSION = "1.2.1";
}
