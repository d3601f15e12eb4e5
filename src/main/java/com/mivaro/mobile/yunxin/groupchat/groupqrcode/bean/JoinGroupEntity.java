/*
 * Models the server's answer to a join-group request. Gson fills it from the response body in
 * BaseGroupJsonTask, and isSuccess compares the inherited errorCode with "0". On success,
 * GroupJoinProcessor copies groupNote, groupWelcome, hasGift and activityCode onto the
 * conversation and hands that on. On failure, callers can compare the reported code with the
 * public constants below.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;

/**
 * 入群返回结果
 */
public class JoinGroupEntity extends BaseGroupEntity {

    private static final String JOIN_SUCCESS = "0";

    /**
     * 入群失败，因为群人数已满
     */
    public static final String JOIN_GROUP_IS_FULL = "104";
    /**
     * 入群失败，因为您已在群聊中
     */
    public static final String JOIN_GROUP_IS_IN_GROUP = "105";

    /**
     * 该群已不存在
     */
    public static final String JOIN_GROUP_IS_NOT_EXIST = "107";

    /**
     * GroupJoinProcessor writes into this object whenever isSuccess is true, so a successful
     * response has to carry it.
     */
    private GroupConversationInfoEntity conversation;  //群聊基本信息
    private String groupNote;  //群公告
    private String groupWelcome;  //欢迎语
    private String hasGift;  //是否有红包
    private String activityCode;  //活动编号

    @Override
    public boolean isSuccess() {
        // Putting the constant first means a missing errorCode (null) counts as failure instead of
        // throwing.
        return JOIN_SUCCESS.equals(errorCode);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public GroupConversationInfoEntity getConversation() {
        return conversation;
    }

    public void setConversation(GroupConversationInfoEntity conversation) {
        this.conversation = conversation;
    }

    public String getGroupNote() {
        return groupNote;
    }

    public void setGroupNote(String groupNote) {
        this.groupNote = groupNote;
    }

    public String getGroupWelcome() {
        return groupWelcome;
    }

    public void setGroupWelcome(String groupWelcome) {
        this.groupWelcome = groupWelcome;
    }

    public String getHasGift() {
        return hasGift;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }
}
