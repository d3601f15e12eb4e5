package com.mivaro.mobile.yunxin.ui.bean.feedback;

/**
 * The envelope of a feedback endpoint's answer: resCode 0 is success, resMsg the server's text.
 */
public class BaseNetEntity {

    private int resCode;

    private String resMsg;

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
