/*
 * Tests emptiness across common types, checking them in order: null, text, collection, map, then
 * array.
 */
package com.selterel.utils.android;

import java.util.Collection;
import java.util.Map;

public class EmptyUtils {

    /**
     * True for null, an empty (or blank) text, an empty collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            // Whitespace-only text counts as empty: "  " is empty, " a " is not.
            return object.toString().trim().length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(object) == 0;
        }
        // Any other object, such as a number (even zero), is not empty.
        return false;
    }
}
