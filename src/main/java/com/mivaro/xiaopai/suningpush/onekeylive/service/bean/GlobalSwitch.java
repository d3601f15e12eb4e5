package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

/**
 * Answer of queryGlobalSwitch: ok, or an error with its message; the platform's switches.
 */
public class GlobalSwitch {

    private boolean ok;
    private Error error;
    private Data data;

    public boolean getOk() {
        return ok;
    }

    public Error getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Error {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    public static class Data {
        /**
         * "1" when the beauty filter may be used.
         */
        private String beautySwitch;

        public String getBeautySwitch() {
            return beautySwitch;
        }
    }
}
