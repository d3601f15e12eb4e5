package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

/**
 * Answer of getConstantValue: result "0" and the value configured for the asked key.
 */
public class RedPackSwitch {

    private String result;
    private String msg;
    private String data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
