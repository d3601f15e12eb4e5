package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

import com.google.gson.annotations.Expose;

/**
 * description:报文头. type "1" is a request, "2" a response; biz names the business (0006 connect,
 * 0001 send, 0050 new message, ...).
 */
public class Header {

    @Expose
    private String id;

    @Expose
    private String type;

    @Expose
    private String biz;

    @Expose
    private String from;

    @Expose
    private String to;

    @Expose
    private String date;

    @Expose
    private String appVer;

    @Expose
    private String priority;

    @Expose
    private String userId;

    @Expose
    private String sessionId;

    @Expose
    private String appCode;

    @Expose
    private String ver;

    @Expose
    private String fappCode;

    @Expose
    private String tappCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getFappCode() {
        return fappCode;
    }

    public void setFappCode(String fappCode) {
        this.fappCode = fappCode;
    }

    public String getTappCode() {
        return tappCode;
    }

    public void setTappCode(String tappCode) {
        this.tappCode = tappCode;
    }

    @Override
    public String toString() {
        return "Header [id=" + id + ", type=" + type + ", biz=" + biz + ", from=" + from + ", to=" + to
                + ", date=" + date + "]";
    }
}
