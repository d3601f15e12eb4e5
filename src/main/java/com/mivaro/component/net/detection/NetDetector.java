/*
 * Runs a network diagnosis through NetDiagnoTask, relays its progress and final log to a listener,
 * and reports the collected DetectionInfo as JSON. startDetection either reuses a result that
 * finished within the last five minutes or starts a new task with this object as its listener.
 * OnNetDiagnoFinished stores the log in DetectionInfo.detailLog and builds the report when that
 * log is non-empty. The state field selects which DetectionInfo slot checkAndCacheLog reads or
 * writes, and it is also sent as the report's log_type.
 */
package com.mivaro.component.net.detection;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.selterel.utils.android.Logger;
import com.mivaro.component.net.LDNetDiagnoService.NetDiagnoTask;

public class NetDetector implements DetectionListener {
    /**
     * Five minutes in milliseconds: 300000 / 1000 = 300 s.
     */
    private static final long EXPIRE_TIME = 300000L;
    private String host = "detection.example";
    private String rtmpUrl = "";
    private Context context;
    private DetectionListener listener;
    /**
     * Selects the DetectionInfo field that checkAndCacheLog works on and becomes log_type in the
     * report; startDetection sets it to 4.
     */
    private int state;

    /**
     * Final log of the last finished run. stopDetection and each newly started run reset it to
     * empty, which prevents its reuse.
     */
    private String lastResult = "";
    private long startTime;
    private long lastFinishTime;


    /**
     * True from a started task until it finishes or stopDetection is called; it rejects
     * overlapping starts.
     */
    private boolean running = false;

    public NetDetector(Context context) {
        this.context = context;
    }

    /**
     * Replaces NetDiagnoTask's static target list, keeping first occurrences in order; for
     * example, ("a", "b", "a") leaves [a, b]. Because the list is static, the change is shared
     * across all NetDetector instances.
     */
    public static void setTargets(String... targets) {
        NetDiagnoTask.targetList.clear();
        for (String target : targets) {
            if (!NetDiagnoTask.targetList.contains(target)) {
                NetDiagnoTask.targetList.add(target);
            }
        }
    }

    /**
     * Kept so stopDetection can stop the latest task; each fresh start replaces it.
     */
    private NetDiagnoTask diagnoService;

    public void setListener(DetectionListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized together with the running check, so two concurrent calls cannot both start a
     * task.
     */
    public synchronized void startDetection(String host, String rtmpUrl) {
        if (running) {
            return;
        }
        // startTime feeds the duration logged in OnNetDiagnoFinished.
        startTime = System.currentTimeMillis();
        state = 4;
        // 未过期且已有上次的结果时直接上报
        if (!isExpired() && checkAndCacheLog(false, lastResult)) {
            uploadLogs();
            return;
        }
        diagnoService = new NetDiagnoTask(context,
                host, rtmpUrl, this);
        // Host and URL go through the constructor; the task is configured before execute starts it
        // with an empty argument array.
        diagnoService.setTraceEnabled(true);
        diagnoService.setConnectEnabled(false);
        diagnoService.execute(new String[0]);
        Log.e("", ">>>startDetection----------------------" + host + "\n----keyRtmp:" + rtmpUrl);
        // lastResult is cleared so the earlier run's log cannot be reused while this run is in
        // progress.
        this.host = host;
        this.rtmpUrl = rtmpUrl;
        lastResult = "";
        running = true;
    }


    // checkOnly为true时只检查是否已有缓存，否则把logs存入缓存
    private boolean checkAndCacheLog(boolean checkOnly, String... logs) {
        DetectionInfo info = DetectionInfo.getInstance();
        switch (state) {
            case 4: { // 流诊断
                if(checkOnly){
                    return !TextUtils.isEmpty(info.detailLog);
                }else{
                    if(!TextUtils.isEmpty(logs[0])){
                        info.detailLog = logs[0];
                        return true;
                    }
                }
                break;
            }
            case 8: { //下行码率
                if(checkOnly){
                    return !TextUtils.isEmpty(info.bitrateDown);
                }else {
                    if(!TextUtils.isEmpty(logs[0])){
                        info.bitrateDown = logs[0];
                        return true;
                    }
                }
                break;
            }
            case STATE_PUSH_CLOSE: {
                if (checkOnly) {
                    return info.pushCloseInfo != null && info.pushCloseInfo.length == 2;
                } else if (logs != null && logs.length == 2) {
                    if (info.pushCloseInfo == null) {
                        info.pushCloseInfo = new String[2];
                    }
                    System.arraycopy(logs, 0, info.pushCloseInfo, 0, 2);
                    return true;
                }
                break;
            }
            case 1: { //推流状态信息
                if(checkOnly){
                    return info.pushStats != null && info.pushStats.length == 3;
                }else if(logs != null && logs.length == 3){
                    if (info.pushStats == null) {
                        info.pushStats = new String[3];
                    }
                    System.arraycopy(logs, 0, info.pushStats, 0, 3);
                    return true;
                }
                break;
            }
            case 2: {
                if(checkOnly){
                    return info.failInfo != null && info.failInfo.length == 2;
                }else if (logs != null && logs.length == 2){
                    if (info.failInfo == null) {
                        info.failInfo = new String[2];
                    }
                    System.arraycopy(logs, 0, info.failInfo, 0, 2);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    private void uploadLogs() {
        // Writes the JSON from buildLog to Logger.error with the current state as log_type.
        // Building the JSON also clears the one-shot push arrays.
        Logger.error(">>>finishDetection-----------uploadLogs-----------\n" + buildLog(state));
    }


    @Override
    public void OnNetDiagnoFinished(final String log) {
        // running is cleared first, so a start made from the listener callback below is not
        // rejected.
        running = false;
        lastResult = log;
        Log.e("", ">>>OnNetDiagnoFinished-----------------length:" + log.length());
        Log.e("", ">>>OnNetDiagnoFinished-----------------fullLog:\n" + log + "\n");
        // detailLog is written directly, so with state 4 the checkAndCacheLog(true, ...) call
        // below succeeds exactly when this log is non-empty.
        DetectionInfo.getInstance().detailLog = log;
        // Opens the five-minute window in which startDetection reuses lastResult.
        lastFinishTime = System.currentTimeMillis();
        Log.e("", ">>>OnNetDiagnoFinished-----------------during:" + (lastFinishTime - startTime) * 1D);
        Log.e("", ">>>OnNetDiagnoFinished-----------------detail:\n" + DetectionInfo.getInstance().toString() + "\n");
        if (listener != null) {
            listener.OnNetDiagnoFinished(log);
        }
        if (checkAndCacheLog(true, lastResult)) {
            uploadLogs();
        }
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        Log.e("", ">>>OnNetDiagnoUpdated:" + log);
        if (listener != null) {
            listener.OnNetDiagnoUpdated(log);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Clears lastResult so the next start cannot reuse it, then asks the task to stop.
     * lastFinishTime is left unchanged.
     */
    public void stopDetection() {
        running = false;
        lastResult = "";
        if (diagnoService != null) {
            diagnoService.stopDiagnosis();
        }
    }

    private boolean isExpired() {
        long now = System.currentTimeMillis();
        // Expired once more than EXPIRE_TIME has passed since the last finish; exactly 300000 ms
        // later is not yet expired.
        return lastFinishTime + EXPIRE_TIME < now;
    }

    /**
     * Nests the sections as {roomId, log_type, log:{client_info, push_info, view_info}}, and
     * view_info is always an empty object. roomId appears both here and inside push_info.
     */
    private static JsonObject buildLog(int type) {
        DetectionInfo info=DetectionInfo.getInstance();
        JsonObject root = new JsonObject();
        JsonObject log = new JsonObject();
        JsonObject clientInfo = buildClientInfo();
        JsonObject pushInfo = buildPushInfo();
        JsonObject viewInfo = new JsonObject();
        log.add("client_info", clientInfo);
        log.add("push_info", pushInfo);
        log.add("view_info", viewInfo);
        root.addProperty("roomId", info.roomId);
        root.addProperty("log_type", type);
        root.add("log", log);
        return root;
    }

    private static JsonObject buildClientInfo() {
        DetectionInfo info=DetectionInfo.getInstance();
        JsonObject ret = new JsonObject();
        ret.addProperty("os", info.osType);
        ret.addProperty("device", info.deviceModel);
        ret.addProperty("net_type", info.netType);
        ret.addProperty("local_ip", info.localIp);
        ret.addProperty("local_gateway", info.localGateway);
        ret.addProperty("local_dns", info.localDns);
        ret.addProperty("ping_result", info.getPingResultText());
        ret.addProperty("out_ip", info.exportIp);
        ret.addProperty("out_dns", info.exportDns);
        ret.addProperty("out_ip_area", info.ipArea);
        ret.addProperty("out_dns_area", info.dnsArea);
        ret.addProperty("out_ip_dns_area_same", info.ipDnsAreaSame);


        ret.addProperty("sdk_supplier", info.sdkSupplier);
        ret.addProperty("sdk_ver", info.sdkVersion);

        ret.addProperty("app_ver", info.appVersion);
        // details is omitted rather than sent empty. detailLog is not cleared here, so later
        // reports repeat it.
        if (!TextUtils.isEmpty(info.detailLog)) {
            ret.addProperty("details", info.detailLog);
        }
        return ret;
    }

    /**
     * bitrate_down is optional, like details. Each push array is emitted only at its expected
     * length and then set to null, so it is reported once and must be refilled through
     * checkAndCacheLog before it appears again.
     */
    private static JsonObject buildPushInfo() {
        DetectionInfo info=DetectionInfo.getInstance();
        JsonObject push = new JsonObject();
        push.addProperty("live_stream_type", info.liveStreamType);
        push.addProperty("live_source_type", info.liveSourceType);
        push.addProperty("roomId", info.roomId);
        push.addProperty("playId", info.playId);
        push.addProperty("uid", info.uid);
        push.addProperty("up_stream_url", info.upStreamUrl);
        if (!TextUtils.isEmpty(info.bitrateDown)) {
            push.addProperty("bitrate_down", info.bitrateDown);
        }
        if (info.pushStats != null && info.pushStats.length == 3) {
            push.addProperty("current_vfps", info.pushStats[0]);
            push.addProperty("current_afps", info.pushStats[1]);
            push.addProperty("push_bitrate", info.pushStats[2]);
            info.pushStats = null;
        }
        if (info.failInfo != null && info.failInfo.length == 2) {
            push.addProperty("fail_code", info.failInfo[0]);
            push.addProperty("fail_msg", info.failInfo[1]);
            info.failInfo = null;
        }
        if (info.pushCloseInfo != null && info.pushCloseInfo.length == 2) {
            push.addProperty("push_close_code", info.pushCloseInfo[0]);
            push.addProperty("push_close_desc", info.pushCloseInfo[1]);
            info.pushCloseInfo = null;
        }
        return push;
    }

    /**
     * Shares its numbering with the literal cases 1, 2, 4 and 8 in checkAndCacheLog; its slot is
     * pushCloseInfo.
     */
    private static final int STATE_PUSH_CLOSE = 16;
}
