/*
 * Holds one playback status callback: a success flag, a callback id and URL, an error code and a
 * position. Each is filled by its own setter, with no checks.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * 播放过程中状态回调数据
 */
public class PlayCallBackInfo {

    /**
     * Every field keeps its Java default until its setter runs, so an untouched object reads as
     * not successful with error code 0 and position 0.
     */
    private boolean success;
    private String callbackId;
    private String callbackUrl;
    private int errorCode;
    private int position;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
