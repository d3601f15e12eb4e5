/*
 * A Gson adapter for Integer: deserialize turns JSON null, blank text and any value it cannot read
 * as an int into 0, and serialize writes null as 0, so the value is never null in either
 * direction.
 */
package com.mivaro.mobile.yunxin.ui.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads whole numbers that the server may send as "", null or text as 0.
 */
public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return 0;
        }
        try {
            String value = json.getAsString();
            if (value == null || value.trim().length() == 0) {
                return 0;
            }
            // The string "abc", or " 12 " with spaces, throws NumberFormatException here and reads
            // as 0, while a JSON number 7.9 is cut to 7.
            return json.getAsInt();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src == null ? 0 : src);
    }
}
