package com.zalnera.sdk.base.model;

import java.util.List;
import java.util.Map;

/**
 * Result of one HTTP call of the SDK: status code, body, headers, the time (ms) until which
 * the body may be cached, and on failure the exception kind and message.
 */
public class BaseLocalModel {
    private int errorCode;
    private String data;
    private String message;
    private int expType;
    private long expire;
    private Map<String, List<String>> headers;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
