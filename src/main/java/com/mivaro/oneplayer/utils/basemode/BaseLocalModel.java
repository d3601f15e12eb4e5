package com.mivaro.oneplayer.utils.basemode;

import java.util.List;
import java.util.Map;

/**
 * Result of one HTTP call: status code, body text, response headers and, on failure, the kind
 * of exception (expType) and its message.
 */
public class BaseLocalModel extends BaseModel {
    private int errorCode;
    private String data;
    private String message;
    private int expType;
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

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
