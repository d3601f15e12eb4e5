/*
 * Null test: isNull returns true exactly when the argument is null.
 */
package com.selterel.utils.android;

public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }
}
