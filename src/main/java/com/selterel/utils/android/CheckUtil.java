/*
 * Null check helper: isNull is true only for a null reference.
 */
package com.selterel.utils.android;

public class CheckUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }
}
