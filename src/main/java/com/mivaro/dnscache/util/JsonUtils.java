/*
 * Serialises objects with Gson, and turns a JSON array of objects into a list of key-to-value
 * maps.
 */
package com.mivaro.dnscache.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * A JSON array of objects as maps; an array of strings inside becomes a String[].
     */
    public static List<Map<String, Object>> parseList(String json) throws JSONException {
        // Throws JSONException when the text is not an array or any element is not an object.
        JSONArray array = new JSONArray(json);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // Only a directly nested array is flattened, with each item coerced to its string
                // form: {"k":["a",5]} gives k mapped to {"a","5"}. Nested objects stay JSONObject,
                // and JSON null stays JSONObject.NULL.
                if (value instanceof JSONArray) {
                    JSONArray values = (JSONArray) value;
                    String[] strings = new String[values.length()];
                    for (int j = 0; j < strings.length; j++) {
                        strings[j] = values.getString(j);
                    }
                    value = strings;
                }
                map.put(key, value);
            }
            list.add(map);
        }
        return list;
    }
}
