package com.mivaro.live.pusher.entity;

/**
 * The stream server's answer: a code and message, and for the up-stream query the push URL.
 */
public class LiveInfoBean {

    private String code;
    private String msg;
    private String pushUrl;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
