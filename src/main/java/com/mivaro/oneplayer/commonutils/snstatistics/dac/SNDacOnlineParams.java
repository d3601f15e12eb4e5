/*
 * Holds the values of one online-play dac report, which SNDacManager.sendDacOnline sends as type
 * "online" through toMap(). The fields are filled by setters, and resetData clears them so the
 * object can be reused for the next report. toMap turns them into an ordered string map with the
 * app's extension values at the end.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.dac;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values of one online-play (dac) report: stalls, definition, network and watch time so far.
 */
public class SNDacOnlineParams {
    private String bwt;
    private String cdnip;
    private String dc;
    private String dst;
    private String ft;
    private int isp;
    private int network_type;
    private int sectionid;
    private String sectiontime;
    private int status;
    private int stuck_count;
    private int stuck_duration_sum;
    private String timestamp;
    private String version;
    private int watchmillisec;
    /**
     * The app's extra values. The setter stores a copy, so later changes to the caller's map do
     * not reach the report.
     */
    private Map<String, String> fromOutExtMap = new HashMap<String, String>();

    public void setBwt(String bwt) {
        this.bwt = bwt;
    }

    public void setCdnip(String cdnip) {
        this.cdnip = cdnip;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public void setNetwork_type(int network_type) {
        this.network_type = network_type;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public void setSectiontime(String sectiontime) {
        this.sectiontime = sectiontime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStuck_count(int stuck_count) {
        this.stuck_count = stuck_count;
    }

    public void setStuck_duration_sum(int stuck_duration_sum) {
        this.stuck_duration_sum = stuck_duration_sum;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWatchmillisec(int watchmillisec) {
        this.watchmillisec = watchmillisec;
    }

    public void setFromOutExtMap(Map<String, String> fromOutExtMap) {
        // A null map becomes an empty one.
        this.fromOutExtMap = fromOutExtMap == null ? new HashMap<String, String>() : new HashMap<String, String>(fromOutExtMap);
    }

    public void resetData() {
        // Strings reset to "" rather than null, so toMap then sends empty text. A string field
        // that was never set or reset is null and goes out as the text "null".
        bwt = "";
        cdnip = "";
        dc = "";
        dst = "";
        ft = "";
        isp = 0;
        network_type = 0;
        sectionid = 0;
        sectiontime = "";
        status = 0;
        stuck_count = 0;
        stuck_duration_sum = 0;
        timestamp = "";
        version = "";
        watchmillisec = 0;
        // A new map, so a map handed out earlier is not cleared.
        fromOutExtMap = new HashMap<String, String>();
    }

    /** The values to send, under their field names, followed by the app's values. */
    public Map<String, String> toMap() {
        // A new LinkedHashMap per call, so keys keep the order put: the fifteen fields in this
        // order, then the app's keys.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("bwt", String.valueOf(bwt));
        map.put("cdnip", String.valueOf(cdnip));
        map.put("dc", String.valueOf(dc));
        map.put("dst", String.valueOf(dst));
        map.put("ft", String.valueOf(ft));
        map.put("isp", String.valueOf(isp));
        map.put("network_type", String.valueOf(network_type));
        map.put("sectionid", String.valueOf(sectionid));
        map.put("sectiontime", String.valueOf(sectiontime));
        map.put("status", String.valueOf(status));
        map.put("stuck_count", String.valueOf(stuck_count));
        map.put("stuck_duration_sum", String.valueOf(stuck_duration_sum));
        map.put("timestamp", String.valueOf(timestamp));
        map.put("version", String.valueOf(version));
        map.put("watchmillisec", String.valueOf(watchmillisec));
        // An app key that matches a field name replaces that value in place. For example, an
        // extension {"ft": "x"} leaves "ft" fifth with the value "x".
        map.putAll(fromOutExtMap);
        return map;
    }
}
