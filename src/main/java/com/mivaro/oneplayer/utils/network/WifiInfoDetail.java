/*
 * Holds one scanned access point and writes it as a JSON object with ssid, bssid and level.
 */
package com.mivaro.oneplayer.utils.network;

import org.json.JSONObject;

/**
 * One Wi-Fi access point seen in a scan.
 */
public class WifiInfoDetail {
    private final String ssid;
    private final String bssid;
    private final int level;

    public WifiInfoDetail(String ssid, String bssid, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null ssid or bssid is left out of the
            // JSON.
            object.put("ssid", ssid);
            object.put("bssid", bssid);
            object.put("level", level);
        } catch (Exception e) {
            // keys are fixed strings
        }
        return object.toString();
    }
}
