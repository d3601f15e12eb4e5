/*
 * Reads the data object of a red-packet answer into a balance, a total count and a list of
 * records. A null data object leaves balance null, totalCount 0 and the list empty.
 */
package com.mivaro.mobile.snsoda.redpacket.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the member's red-packet records, with the amount still to use and the number of
 * records in all.
 */
public class RedPacketRecords {
    private String balance;
    private int totalCount;
    private final List<Record> records = new ArrayList<>();

    public RedPacketRecords(JSONObject data) {
        if (data == null) {
            return;
        }
        // A missing balance reads as "0.00", and a missing totalCount reads as 0.
        balance = data.optString("balance", "0.00");
        totalCount = data.optInt("totalCount");
        JSONArray array = data.optJSONArray("recordList");
        // A missing recordList adds nothing. Entries that are not objects are skipped, so the list
        // can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                records.add(new Record(item));
            }
        }
    }

    public String getBalance() {
        return balance;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Record> getRecords() {
        // Returns the bean's own list, not a copy, so changes made by a caller show here too.
        return records;
    }

    public static class Record {
        private final String name;
        private final String amount;
        private final String time;

        Record(JSONObject item) {
            // A missing name, amount or time reads as an empty string.
            name = item.optString("name");
            amount = item.optString("amount");
            time = item.optString("time");
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
