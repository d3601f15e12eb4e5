package com.mivaro.mobile.yunxin.ui.service.im.body;

import com.google.gson.annotations.Expose;

/**
 * 0006 连接认证报文体
 */
public class ConnectBody {

    @Expose
    private String userID;

    @Expose
    private String sessionID;

    @Expose
    private String nickName;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "ConnectBody [" + "userID=" + userID + ", sessionID=" + sessionID + ", nickName=" + nickName + "]";
    }
}
