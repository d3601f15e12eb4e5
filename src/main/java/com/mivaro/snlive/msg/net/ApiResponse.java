/*
 * Turns a JSON text into an ApiResponse holding a numeric code, a message and, when the JSON has a
 * "data" object, a ResponseData with a wsUrl string, a path, a heartbeat interval and a list of
 * failed-attempt numbers. parse is the only place here that fills these objects, and it reads
 * every key with the opt* accessors, so absent keys fall back to defaults instead of throwing.
 */
package com.mivaro.snlive.msg.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse implements Serializable {
    public static ChangeQuickRedirect patchRedirect;
    private int code;
    private ResponseData data;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * json转bean
     */
    public static ApiResponse parse(String jsonString) {
        // When a Robust patch is registered for this method, PatchProxy runs it and its result
        // replaces the code below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonString}, null, patchRedirect, true, 40514, new Class[]{String.class}, ApiResponse.class);
        if (proxy.isSupported) {
            return (ApiResponse) proxy.result;
        }
        ApiResponse response = new ApiResponse();
        try {
            // A text that is not a JSON object throws here and the outer catch returns null, so
            // callers must check for null rather than rely on the code.
            JSONObject jobj = new JSONObject(jsonString);
            // A missing code becomes -1; a missing message becomes the empty string through
            // optString.
            int code = jobj.optInt("code", -1);
            response.setMessage(jobj.optString("message"));
            response.setCode(code);
            JSONObject jsonObject = jobj.optJSONObject("data");
            // Without a "data" object the response keeps data as null.
            if (jsonObject != null) {
                ResponseData data = new ResponseData();
                data.setWsUrl(jsonObject.optString("wsUrl"));
                data.setPath(jsonObject.optString(""));
                // optInt yields 0 when the key is absent.
                data.setHeartbeatInterval(jsonObject.optInt("heartbeatInterval"));
                JSONArray failedAttemps = jsonObject.optJSONArray("failedAttemps");
                if (failedAttemps != null) {
                    List<Integer> attemps = new ArrayList<>();
                    // The inner catch keeps the integers read so far: for [1, 2, "x", 4] getInt
                    // fails on "x" and the list set below is [1, 2].
                    try {
                        for (int i = 0, len = failedAttemps.length(); i < len; i++) {
                            attemps.add(failedAttemps.getInt(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // failedAttempts stays null when the array is absent, but becomes an empty
                    // list when the array is empty.
                    data.setFailedAttempts(attemps);
                }
                response.setData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * Holds the contents of the "data" object; parse is the only code shown that fills it.
     */
    public static class ResponseData implements Serializable {
        private String wsUrl;
        private String path;
        private int heartbeatInterval;
        private List<Integer> failedAttempts;

        public String getWsUrl() {
            return wsUrl;
        }

        public void setWsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getHeartbeatInterval() {
            return heartbeatInterval;
        }

        public void setHeartbeatInterval(int heartbeatInterval) {
            this.heartbeatInterval = heartbeatInterval;
        }

        public List<Integer> getFailedAttempts() {
            return failedAttempts;
        }

        public void setFailedAttempts(List<Integer> failedAttempts) {
            this.failedAttempts = failedAttempts;
        }
    }
}
