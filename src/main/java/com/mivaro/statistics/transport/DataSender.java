package com.mivaro.statistics.transport;

import android.content.Context;

import com.mivaro.statistics.tools.StatisticsLog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends the collected data to the Cloudytrace collector: one JSON POST per data kind to
 * "&lt;server&gt;/&lt;kind&gt;", with the send parameters as request headers. A send passes when the
 * collector answers 200.
 */
public class DataSender {
    /**
     * Collector address per server environment (SIT, PRD, PRE); the environment setting points
     * them at the server in use.
     */
    public static final String[] envUrls = {"https://sit.cloudytrace.example/collector",
            "https://cloudytrace.example/collector", "https://pre.cloudytrace.example/collector"};
    private static final DataSender instance = new DataSender();
    private static int env = 1;

    /**
     * The sender (one for the app); the collector address follows setEnv.
     */
    public static DataSender init(Context ctx) {
        return instance;
    }

    public static String getServerUrl() {
        return envUrls[env];
    }

    public static void setEnv(int serverEnv) {
        env = serverEnv >= 0 && serverEnv < envUrls.length ? serverEnv : 1;
    }

    public static boolean sendAcsData(String base, String data, Map<String, String> params, String key) {
        return send("acs", params, key, "base", base, "data", data);
    }

    public static boolean sendAdrData(String base, String data, Map<String, String> params, String key) {
        return send("adr", params, key, "base", base, "data", data);
    }

    public static boolean sendAjaxErrorData(String base, String data, Map<String, String> params, String key) {
        return send("ajaxError", params, key, "base", base, "data", data);
    }

    public static boolean sendAnrData(String base, String data, Map<String, String> params, String key) {
        return send("anr", params, key, "base", base, "data", data);
    }

    public static boolean sendBusinessData(String base, String data, Map<String, String> params, String key) {
        return send("business", params, key, "base", base, "data", data);
    }

    public static boolean sendBusinessJsonData(String data, Map<String, String> params, String key) {
        return send("businessJson", params, key, "data", data);
    }

    public static boolean sendCodePerfData(String base, String data, Map<String, String> params, String key) {
        return send("codePerf", params, key, "base", base, "data", data);
    }

    public static boolean sendCrashData(String base, String data, Map<String, String> params, String key) {
        return send("crash", params, key, "base", base, "data", data);
    }

    public static boolean sendCustomData(String base, String data, Map<String, String> params, String key) {
        return send("custom", params, key, "base", base, "data", data);
    }

    public static boolean sendDnsData(String base, String data, Map<String, String> params, String key) {
        return send("dns", params, key, "base", base, "data", data);
    }

    public static boolean sendFstData(String base, String data, Map<String, String> params, String key) {
        return send("fst", params, key, "base", base, "data", data);
    }

    public static boolean sendHttpErrorData(String base, String data, Map<String, String> params, String key) {
        return send("httpError", params, key, "base", base, "data", data);
    }

    public static boolean sendMiniProgramErrorData(String data, Map<String, String> params, String key) {
        return send("miniProgramError", params, key, "data", data);
    }

    public static boolean sendPerfData(String base, String run, String perf, String http, String time,
                                       Map<String, String> params, String key) {
        return send("perf", params, key, "base", base, "run", run, "perf", perf, "http", http, "time", time);
    }

    public static boolean sendSysData(String base, Map<String, String> params, String key) {
        return send("sys", params, key, "base", base);
    }

    public static boolean sendSlowPerfData(String base, String data, Map<String, String> params, String key) {
        return send("slowPerf", params, key, "base", base, "data", data);
    }

    public static boolean sendSocketData(String base, String basic, String rw, String exception, String time,
                                         Map<String, String> params) {
        return send("socket", params, null, "base", base, "basic", basic, "rw", rw, "exception", exception, "time", time);
    }

    public static boolean sendWebViewData(String base, String data, Map<String, String> params, String key) {
        return send("webview", params, key, "base", base, "data", data);
    }

    public static boolean sendWebViewErrorData(String data, Map<String, String> params, String key) {
        return send("webviewError", params, key, "data", data);
    }

    private static boolean send(String kind, Map<String, String> params, String key, String... fields) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
            }
            if (key != null) {
                body.put("key", key);
            }
            conn = (HttpURLConnection) new URL(envUrls[env] + "/" + kind).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            StatisticsLog.logDebugMessage("send " + kind + ": " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            StatisticsLog.logErrorMessage("send " + kind + " failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
