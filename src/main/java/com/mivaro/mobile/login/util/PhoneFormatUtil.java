package com.mivaro.mobile.login.util;

/**
 * A phone number as the server takes it: digits only ("138 0000 0001" becomes "13800000001").
 */
public class PhoneFormatUtil {

    public static String format(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }
}
