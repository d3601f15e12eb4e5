/*
 * Holds one process-wide record of device, network and stream-push details that NetDetector fills
 * and turns into its report. Ping results are collected in a map keyed by target and rendered as
 * one joined string. NetDetector reads the push arrays pushStats, failInfo and pushCloseInfo only
 * when they have exactly three, two and two entries.
 */
package com.mivaro.component.net.detection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DetectionInfo implements Serializable {
    private static DetectionInfo instance;

    public int roomId;          //房间号
    public String uid;          //用户的uid
    public int liveStreamType;  //直播流类型
    public int liveSourceType;  //直播源类型
    public String osType;       //系统类型
    public String deviceModel;  //设备型号
    public String sdkVersion;   //sdk版本
    public String sdkSupplier;  //sdk提供商
    public String appVersion;   //app版本
    public boolean ipDnsAreaSame;
    public int playId;

    //网络状态
    public String netType;    //网络状态
    public HashMap<String, String> pingResults; //测速
    public String exportIp;     //出口ip
    public String exportDns;    //出口dns
    public String localDns;
    public String localGateway;
    public String localIp;
    public String ipArea;
    public String dnsArea;


    //直播流状态
    public String bitrateDown;  //下行码率
    public String upStreamUrl;  //推流地址
    public String[] pushStats;  //推流状态
    public String[] failInfo;   //推流失败原因
    public String detailLog;    //详细的日志信息
    public String[] pushCloseInfo;
    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static DetectionInfo getInstance() {
        if (instance == null) {
            synchronized (DetectionInfo.class) {
                if (instance == null) {
                    instance = new DetectionInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The map is created on first use, and a repeated target replaces its earlier result.
     */
    public void addPingResult(String target, String ret) {
        if (pingResults == null) {
            pingResults = new HashMap<String, String>();
        }
        pingResults.put(target, ret);
    }

    public String getPingResultText() {
        if (pingResults == null) {
            return "";
        }
        StringBuilder pingBuilder = new StringBuilder();
        for (Map.Entry<String, String> ping : pingResults.entrySet()) {
            String target = ping.getKey();
            String pingValue = ping.getValue();
            // Each entry becomes the text "(target:value" plus "s)" followed by the separator 、.
            // For example, {a=0.12} gives "(a:0.12s)、" before the trailing separator is removed.
            // Entry order follows HashMap iteration, not insertion.
            pingBuilder.append("(").append(target).append(":").append(pingValue).append("s)").append("、");
        }
        // Drops the final separator; an empty map leaves the builder empty and yields an empty
        // string.
        if (pingBuilder.length() > 0) {
            pingBuilder.deleteCharAt(pingBuilder.length() - 1);
        }
        return pingBuilder.toString();
    }



    @Override
    public String toString() {
        // Builds the summary line that NetDetector logs. The %S conversion upper-cases ipArea,
        // unlike the other fields.
        return String.format(Locale.ENGLISH,
                "{deviceType:%s,deviceModel:%s,netType:%s, app_version:%s, ping_result:%s, exportIp:%s, ipArea:%S, exportDns:%s, dnsArea:%s}",
                osType,
                deviceModel,
                netType,
                appVersion,
                getPingResultText(),
                exportIp,
                ipArea,
                exportDns,
                dnsArea
        );
    }
}
