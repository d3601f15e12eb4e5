/*
 * Keeps the device identifiers in static fields shared by the whole process, and refresh replaces
 * all ten at once. StatisticsService reads deviceId into both getBaseData and getCommonInfo.
 */
package com.mivaro.statistics.beans;

/**
 * The device's ids as the app hands them to the SDK; sent with every upload.
 */
public class AppExclusiveInfo {
    /**
     * Each field starts as an empty string, so a read before refresh puts an empty field into the
     * '|' send data rather than the text "null".
     */
    public static String deviceId = "";
    public static String cellPhoneType = "";
    public static String imei = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String mac = "";
    public static String mac0 = "";
    public static String oaId = "";
    public static String androidId = "";
    public static String gaId = "";

    /**
     * Copies the arguments as given, with no null checks: a null argument replaces the empty
     * default and then prints as "null" wherever it is concatenated.
     */
    public static void refresh(String deviceId, String cellPhoneType, String imei, String imsi, String iccid,
                               String mac, String mac0, String oaId, String androidId, String gaId) {
        AppExclusiveInfo.deviceId = deviceId;
        AppExclusiveInfo.cellPhoneType = cellPhoneType;
        AppExclusiveInfo.imei = imei;
        AppExclusiveInfo.imsi = imsi;
        AppExclusiveInfo.iccid = iccid;
        AppExclusiveInfo.mac = mac;
        AppExclusiveInfo.mac0 = mac0;
        AppExclusiveInfo.oaId = oaId;
        AppExclusiveInfo.androidId = androidId;
        AppExclusiveInfo.gaId = gaId;
    }
}
