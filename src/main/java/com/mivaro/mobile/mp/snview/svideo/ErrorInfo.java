package com.mivaro.mobile.mp.snview.svideo;

/**
 * 描述: 播放错误, 回传给 JS 的 error 与 errorMessage.
 */
public class ErrorInfo {

    private String error;
    private String errorMessage;

    public ErrorInfo(String error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
