/*
 * Holds the server's answer to a one-key start: result and msg as strings, and the new live's
 * LiveDetail one level down under data. Callers read getData().getLiveDetail(), and either level
 * is null when the answer lacks it.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

/**
 * Answer of startLiveOneKey: result "0" and the new live's detail.
 */
public class StartLive {

    private String result;
    private String msg;
    private Data data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private LiveDetail liveDetail;

        public LiveDetail getLiveDetail() {
            return liveDetail;
        }
    }
}
