package cn.calvavel.sdk.react.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * Java-to-JS conversions.
 */
public class JavaUtil {

    /**
     * Copies a router answer's string data into a map JS can read; a null map gives an empty one.
     */
    public static WritableMap makeNativeMap(Map<String, String> data) {
        WritableMap map = Arguments.createMap();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                map.putString(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
