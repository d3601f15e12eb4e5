package com.mivaro.statistics.util;

import com.mivaro.statistics.beans.AnrRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ANRs kept between runs (a JSON array of {time, process, stack}).
 */
public class AnrDataStore {
    private static final AnrDataStore instance = new AnrDataStore();

    public static AnrDataStore getInstance() {
        return instance;
    }

    public List<AnrRecord> load(String saved) {
        List<AnrRecord> records = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AnrRecord record = new AnrRecord();
                record.time = object.optString("time");
                record.process = object.optString("process");
                record.stack = object.optString("stack");
                records.add(record);
            }
        } catch (Exception e) {
        }
        return records;
    }
}
