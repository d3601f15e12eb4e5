package com.mivaro.mobile.snsoda.carrefour.bean;

/**
 * An answer read whole by Gson: its code (1 is success), message and typed data.
 */
public class SuningTaskResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
