/*
 * Models the answer to a group QR code check. After Gson parses the body,
 * GroupQRCodeVerifyProcessor first checks isSuccess, then compares errorCode with QR_CODE_INVALID
 * to choose a listener callback. On success the entity carries the group summary, the
 * conversation, the membership flag, the join conditions and a channel string. Each field stays
 * null (or 0 for the int) when its key is absent from the JSON.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;

import java.util.List;

/**
 * 群二维码校验返回结果
 */
public class QRCodeVerifyEntity extends BaseGroupEntity {

    /**
     * 不存在的群二维码
     */
    public static final String QR_CODE_INVALID = "100";

    /**
     * 1 群成员
     */
    private String isInGroup;

    /**
     * Nested object in the response; null if the server omits the "group" key.
     */
    private GroupInfo group;
    private GroupConversationInfoEntity conversation;
    /**
     * Each element is an AddConditionEntity parsed by Gson; the list is null, not empty, when the
     * key is missing.
     */
    private List<AddConditionEntity> addConditions;
    private String channel;

    /**
     * @return true:已是群成员，false:不是群成员
     */
    public boolean isInGroup() {
        // Only the exact string "1" yields true; null, "0" or any other value yields false.
        return "1".equals(isInGroup);
    }

    public void setIsInGroup(String isInGroup) {
        this.isInGroup = isInGroup;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    public GroupConversationInfoEntity getConversation() {
        return conversation;
    }

    public void setConversation(GroupConversationInfoEntity conversation) {
        this.conversation = conversation;
    }

    public List<AddConditionEntity> getAddConditions() {
        return addConditions;
    }

    public void setAddConditions(List<AddConditionEntity> addConditions) {
        this.addConditions = addConditions;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing QRCodeVerifyEntity instance.
     */
    public static class GroupInfo {
        private String groupId;
        private String groupName;
        private String groupImage;
        private String groupLabel;
        /**
         * Gson binds this through the JSON key "memberNum", not the getter's name, and a missing
         * key leaves it at 0.
         */
        private int memberNum;
        private String groupIntro;
        private String companyCode;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupImage() {
            return groupImage;
        }

        public void setGroupImage(String groupImage) {
            this.groupImage = groupImage;
        }

        public String getGroupLabel() {
            return groupLabel;
        }

        public void setGroupLabel(String groupLabel) {
            this.groupLabel = groupLabel;
        }

        public int getGroupMemberNum() {
            return memberNum;
        }

        public void setGroupMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }

        public String getGroupIntro() {
            return groupIntro;
        }

        public void setGroupIntro(String groupIntro) {
            this.groupIntro = groupIntro;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }
    }


}
