/*
 * Reads the items of the "carouselList" array into a list of strings with optString. A null data
 * object or a missing array gives an empty list.
 */
package com.mivaro.mobile.snsoda.team.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lines the team page scrolls through (recent joins and rewards).
 */
public class CarouselInfo {
    private final List<String> lines = new ArrayList<>();

    public CarouselInfo(JSONObject data) {
        JSONArray array = data == null ? null : data.optJSONArray("carouselList");
        for (int i = 0; array != null && i < array.length(); i++) {
            lines.add(array.optString(i));
        }
    }

    public List<String> getLines() {
        return lines;
    }
}
