package com.selterel.tga.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads one routed argument for the generated injectors: the value under key in an Intent's
 * extras or a Bundle, converted to the named field type. Returns null when the key is absent.
 */
public class AndParser {

    public static Object parse(String type, Object source, String key) {
        Bundle bundle = null;
        if (source instanceof Intent) {
            bundle = ((Intent) source).getExtras();
        } else if (source instanceof Bundle) {
            bundle = (Bundle) source;
        }
        if (bundle == null || !bundle.containsKey(key)) {
            return null;
        }
        Object value = bundle.get(key);
        if (value == null) {
            return null;
        }
        switch (type) {
            case "int":
            case "java.lang.Integer":
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
            case "boolean":
            case "java.lang.Boolean":
                return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString().trim());
            case "java.lang.String":
                return value.toString();
            default:
                return value;
        }
    }
}
