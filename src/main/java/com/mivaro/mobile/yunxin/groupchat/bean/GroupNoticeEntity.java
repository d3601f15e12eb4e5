/*
 * Holds one group notice as four strings: the publisher's id, the publisher's app code, the
 * content and the publish time, which is kept as text and never parsed here. Because the class
 * comment ties field names to saved JSON keys, renaming a field would also rename its key.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

/**
 * 群公告：字段名即本地保存的 json 键名
 */
public class GroupNoticeEntity {

    private String userId;  //发布人
    private String userAppCode;  //发布人的应用编码
    private String noteContent;  //公告内容
    private String publishTime;  //发布时间

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAppCode() {
        return userAppCode;
    }

    public void setUserAppCode(String userAppCode) {
        this.userAppCode = userAppCode;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
