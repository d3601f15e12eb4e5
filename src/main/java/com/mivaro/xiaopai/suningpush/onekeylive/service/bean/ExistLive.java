package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

/**
 * Answer of checkExistLive: the anchor's live that is still open, if any.
 */
public class ExistLive {

    private String result;
    private String msg;
    private AlreadyExistLive data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public AlreadyExistLive getData() {
        return data;
    }
}
