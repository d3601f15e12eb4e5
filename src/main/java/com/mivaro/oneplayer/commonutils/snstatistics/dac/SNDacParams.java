/*
 * Holds the values of one play-end report in mutable fields and turns them into a flat map of
 * strings for sending. Callers fill it through the setters, build the event with toMap and clear
 * it with resetData for the next report. setFromOutExtMap adds the app's own key-value pairs,
 * which toMap appends after the fixed keys.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.dac;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values of one play-end (dac) report: ids, errors and watch time.
 */
public class SNDacParams {
    private String appid;
    private String DRseq;
    private String error_type;
    private int errorcode;
    private String newplayapi;
    private String oPerrorCode;
    private String playStopTime;
    private String playernh_error;
    private String scene;
    private String sdk_peer_error_code;
    private String sdk_ppbox_error_code;
    private String sdk_streaming_error_code;
    private int terminalCategory;
    private int timeBwteenAndRetrun;
    private String watchTime;
    private int isSuccess;
    /**
     * Starts empty rather than null, and resetData and setFromOutExtMap keep it non-null, so the
     * putAll in toMap never receives null.
     */
    private Map<String, String> fromOutExtMap = new HashMap<String, String>();

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDRseq(String DRseq) {
        this.DRseq = DRseq;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setNewplayapi(String newplayapi) {
        this.newplayapi = newplayapi;
    }

    public void setOPerrorCode(String oPerrorCode) {
        this.oPerrorCode = oPerrorCode;
    }

    public void setPlayStopTime(String playStopTime) {
        this.playStopTime = playStopTime;
    }

    public void setPlayernh_error(String playernh_error) {
        this.playernh_error = playernh_error;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSdk_peer_error_code(String sdk_peer_error_code) {
        this.sdk_peer_error_code = sdk_peer_error_code;
    }

    public void setSdk_ppbox_error_code(String sdk_ppbox_error_code) {
        this.sdk_ppbox_error_code = sdk_ppbox_error_code;
    }

    public void setSdk_streaming_error_code(String sdk_streaming_error_code) {
        this.sdk_streaming_error_code = sdk_streaming_error_code;
    }

    public void setTerminalCategory(int terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public void setTimeBwteenAndRetrun(int timeBwteenAndRetrun) {
        this.timeBwteenAndRetrun = timeBwteenAndRetrun;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setFromOutExtMap(Map<String, String> fromOutExtMap) {
        // Copies the entries, so later changes to the caller's map do not reach this report; null
        // becomes an empty map.
        this.fromOutExtMap = fromOutExtMap == null ? new HashMap<String, String>() : new HashMap<String, String>(fromOutExtMap);
    }

    public void resetData() {
        // Strings become "" rather than null, so after this call toMap sends empty values instead
        // of the text "null". isSuccess, which getIsSuccess reads, also goes back to 0 here.
        appid = "";
        DRseq = "";
        error_type = "";
        errorcode = 0;
        newplayapi = "";
        oPerrorCode = "";
        playStopTime = "";
        playernh_error = "";
        scene = "";
        sdk_peer_error_code = "";
        sdk_ppbox_error_code = "";
        sdk_streaming_error_code = "";
        terminalCategory = 0;
        timeBwteenAndRetrun = 0;
        watchTime = "";
        isSuccess = 0;
        fromOutExtMap = new HashMap<String, String>();
    }

    /** The values to send, under their field names, followed by the app's values. */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps the keys in insertion order. String.valueOf on a String field that
        // was never set or reset gives the text "null", so every key is always present with some
        // value.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("appid", String.valueOf(appid));
        map.put("drseq", String.valueOf(DRseq));
        map.put("error_type", String.valueOf(error_type));
        map.put("errorcode", String.valueOf(errorcode));
        map.put("newplayapi", String.valueOf(newplayapi));
        map.put("operrorcode", String.valueOf(oPerrorCode));
        map.put("playstoptime", String.valueOf(playStopTime));
        map.put("playernh_error", String.valueOf(playernh_error));
        map.put("scene", String.valueOf(scene));
        map.put("sdk_peer_error_code", String.valueOf(sdk_peer_error_code));
        map.put("sdk_ppbox_error_code", String.valueOf(sdk_ppbox_error_code));
        map.put("sdk_streaming_error_code", String.valueOf(sdk_streaming_error_code));
        map.put("terminalcategory", String.valueOf(terminalCategory));
        map.put("timebwteenandretrun", String.valueOf(timeBwteenAndRetrun));
        map.put("watchtime", String.valueOf(watchTime));
        map.put("issuccess", String.valueOf(isSuccess));
        // Added after the fixed keys, so an app entry with the same key replaces the report's
        // value. For example, an app map holding scene=x turns the scene value into x, and the key
        // keeps its original place in the order.
        map.putAll(fromOutExtMap);
        return map;
    }
}
