/*
 * Models one conversation in the user's group chat list as plain fields, keeping nearly every
 * value as text. The top-level fields hold the conversation's identity, name, images, message
 * counters and group settings. Three nested types hold the rest: MessageInfo for the last message,
 * SessionProperty for flags and view bounds, and a list of UserRole entries for owners and
 * administrators. The outer toString calls the nested toStrings, and UserRole defines equals by
 * value so that lists of roles can be searched by content.
 */
package com.mivaro.mobile.yunxin.ui.bean.group;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * Description:我的群聊 会话信息
 */
public class GroupConversationInfoEntity {
    /**
     * Shared by all instances and passed to the PatchProxy.proxy call in toString; each nested
     * type keeps its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String conversationId;//会话id
    /**
     * Kept as text, so ordering conversations by it needs a numeric parse first, because compared
     * as strings "9" sorts after "10".
     */
    private String lastModifyTime;//最后修改时间 时间戳 时间和排序
    private String sessionName;//群组名称
    /**
     * Splitting on ';' turns "a.png;b.png" into two image addresses; a single address contains no
     * separator.
     */
    private String sessionImage;//运行中会话图像地址 多个以 ‘；’ 分割
    /**
     * A count held as text, so arithmetic on it needs a parse, and an empty or null value has to
     * be handled first.
     */
    private String sessionUserNum;// 会话内成员数
    /**
     * userReadSeq, currentMessageSeq and unReadNum are three separate strings. Nothing here
     * derives the unread count from the two sequence numbers, so read 40 and current 45 does not
     * by itself set unReadNum to 5.
     */
    private String userReadSeq;//用户对该会话已读到的消息序列号
    private String currentMessageSeq;//该会话当前最大的消息序列号
    private String unReadNum;// 未读消息条数

    /**
     * groupType=1--普通群
     * 　　　　 2--客服会话
     * 　　 groupType=2时，companyCode取值为会话使用的企业code：
     * 　　　　 3--数字供应链
     * 　　 groupType=3时，companyCode取值为供应链pubOrderId：
     */
    private String groupType;//普通群 数字供应群 客服会话

    private String companyCode; // 企业code 供应链pubOrderId
    private String groupNote;//群公告
    private String groupWelcome;//进群欢迎语

    /**
     * A text switch holding 0 or 1, not a boolean.
     */
    private String historySwitch;//普通群聊历史记录新用户是否可查看的开关（0-可查看，1-不可以查看）
    private String catalogId; // 目录id

    /**
     * Null until set, and toString then prints null for it, as it does for sessionProperty and
     * specialUsers.
     */
    private MessageInfo lastMessageInfo;//最后一条消息
    private SessionProperty sessionProperty;

    /**
     * Because UserRole.equals compares userId, userRole and appCode, contains or indexOf on this
     * list find a role by its content rather than by identity.
     */
    private List<UserRole> specialUsers;//群主、管理员等数据

    /**
     * Held as the text 0 or 1 rather than as a boolean.
     */
    private String hasGift;//0表示无直播赠品 1表示有直播赠品
    private String activityCode;//成功生成订单的直播

    public String getHistorySwitch() {
        return historySwitch;
    }

    public void setHistorySwitch(String historySwitch) {
        this.historySwitch = historySwitch;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionImage() {
        return sessionImage;
    }

    public void setSessionImage(String sessionImage) {
        this.sessionImage = sessionImage;
    }

    public String getSessionUserNum() {
        return sessionUserNum;
    }

    public void setSessionUserNum(String sessionUserNum) {
        this.sessionUserNum = sessionUserNum;
    }

    public String getUserReadSeq() {
        return userReadSeq;
    }

    public void setUserReadSeq(String userReadSeq) {
        this.userReadSeq = userReadSeq;
    }

    public String getCurrentMessageSeq() {
        return currentMessageSeq;
    }

    public void setCurrentMessageSeq(String currentMessageSeq) {
        this.currentMessageSeq = currentMessageSeq;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public MessageInfo getLastMessageInfo() {
        return lastMessageInfo;
    }

    public void setLastMessageInfo(MessageInfo lastMessageInfo) {
        this.lastMessageInfo = lastMessageInfo;
    }

    public SessionProperty getSessionProperty() {
        return sessionProperty;
    }

    public void setSessionProperty(SessionProperty sessionProperty) {
        this.sessionProperty = sessionProperty;
    }

    public List<UserRole> getSpecialUsers() {
        return specialUsers;
    }

    public void setSpecialUsers(List<UserRole> specialUsers) {
        this.specialUsers = specialUsers;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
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

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30555, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds the text from every field except historySwitch and catalogId, with the nested
        // objects going through their own toString.
        return "GroupConversationInfoEntity{" +
                "conversationId='" + conversationId + '\'' +
                ", lastModifyTime='" + lastModifyTime + '\'' +
                ", sessionName='" + sessionName + '\'' +
                ", sessionImage='" + sessionImage + '\'' +
                ", sessionUserNum='" + sessionUserNum + '\'' +
                ", userReadSeq='" + userReadSeq + '\'' +
                ", currentMessageSeq='" + currentMessageSeq + '\'' +
                ", unReadNum='" + unReadNum + '\'' +
                ", groupType='" + groupType + '\'' +
                ", companyCode='" + companyCode + '\'' +
                ", groupNote='" + groupNote + '\'' +
                ", groupWelcome='" + groupWelcome + '\'' +
                ", lastMessageInfo=" + lastMessageInfo +
                ", sessionProperty=" + sessionProperty +
                ", specialUsers=" + specialUsers +
                ", hasGift='" + hasGift + '\'' +
                ", activityCode='" + activityCode + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without a GroupConversationInfoEntity instance.
     */
    public static class MessageInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String userId;//发送会话消息用户id
        private String sendTime;//发送会话时间
        private String nickName;//发送会话消息用户姓名
        private String messageSeq;//发送会话消息的消息序列号
        /**
         * The codes are strings such as "1", "2" or "3", so any numeric handling needs a parse
         * first.
         */
        private String msgType;//消息类型1:普通文本 2:图片 3:富文本消息
        private String content;//消息内容
        private String showType;//系统消息ShowType标识（“11”部分社群操作展示，“12”公告类消息，“13”直播群置顶消息）
        private String showTips;//系统消息展示Tips

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getShowTips() {
            return showTips;
        }

        public void setShowTips(String showTips) {
            this.showTips = showTips;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMessageSeq() {
            return messageSeq;
        }

        public void setMessageSeq(String messageSeq) {
            this.messageSeq = messageSeq;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30556, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Builds text from six fields and leaves out showType and showTips.
            return "MessageInfo{" +
                    "userId='" + userId + '\'' +
                    ", sendTime='" + sendTime + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", messageSeq='" + messageSeq + '\'' +
                    ", msgType='" + msgType + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }


    /**
     * Holds the conversation's flags and view bounds, all as strings except role, which is an int
     * that defaults to 0 when never set.
     */
    public static class SessionProperty {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * These flags are raw strings with no fixed values in this code, so checks on them must
         * compare text, not booleans.
         */
        private String isDismiss ;
        private String isForbiddenTalk ;
        private String isGroupForbiddenTalk;  // 群禁言 0-群未禁言 1-群禁言
        private String disturb ;
        private String isTop ;
        private String hasAt ;
        private String isQuit;
        /**
         * Kept as text, so comparing maxViewSeq, minViewSeq or a message's messageSeq needs a
         * numeric parse first, because as strings "100" sorts before "99".
         */
        private String maxViewSeq;
        private String minViewSeq;
        private int role;

        public String getIsGroupForbiddenTalk() {
            return isGroupForbiddenTalk;
        }

        public void setIsGroupForbiddenTalk(String isGroupForbiddenTalk) {
            this.isGroupForbiddenTalk = isGroupForbiddenTalk;
        }

        public String getIsDismiss() {
            return isDismiss;
        }

        public void setIsDismiss(String isDismiss) {
            this.isDismiss = isDismiss;
        }

        public String getIsForbiddenTalk() {
            return isForbiddenTalk;
        }

        public void setIsForbiddenTalk(String isForbiddenTalk) {
            this.isForbiddenTalk = isForbiddenTalk;
        }

        public String getDisturb() {
            return disturb;
        }

        public void setDisturb(String disturb) {
            this.disturb = disturb;
        }

        public String getIsTop() {
            return isTop;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public String getHasAt() {
            return hasAt;
        }

        public void setHasAt(String hasAt) {
            this.hasAt = hasAt;
        }

        public String getIsQuit() {
            return isQuit;
        }

        public void setIsQuit(String isQuit) {
            this.isQuit = isQuit;
        }

        public String getMaxViewSeq() {
            return maxViewSeq;
        }

        public void setMaxViewSeq(String maxViewSeq) {
            this.maxViewSeq = maxViewSeq;
        }

        public String getMinViewSeq() {
            return minViewSeq;
        }

        public void setMinViewSeq(String minViewSeq) {
            this.minViewSeq = minViewSeq;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30557, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // isGroupForbiddenTalk is left out of this text, and role is printed in quotes like
            // the string fields.
            return "SessionProperty{" +
                    "isDismiss='" + isDismiss + '\'' +
                    ", isForbiddenTalk='" + isForbiddenTalk + '\'' +
                    ", disturb='" + disturb + '\'' +
                    ", isTop='" + isTop + '\'' +
                    ", hasAt='" + hasAt + '\'' +
                    ", isQuit='" + isQuit + '\'' +
                    ", maxViewSeq='" + maxViewSeq + '\'' +
                    ", minViewSeq='" + minViewSeq + '\'' +
                    ", role='" + role + '\'' +
                    '}';
        }
    }



    /**
     * Identifies one special member of the group by user id, role and appCode, and compares by
     * those three values.
     */
    public static class UserRole {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * userRole is text, unlike SessionProperty.role, which is an int.
         */
        private String userId;
        private String userRole;
        private String appCode;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        @Override
        public boolean equals(Object o) {
            // When PatchProxy reports the call as supported, its result decides equality before
            // any field is compared.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 30558, new Class[]{Object.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // A null argument or one of another type is never equal, while an instance of a
            // UserRole subclass passes the instanceof check.
            if (o != null && o instanceof UserRole) {
                UserRole user = (UserRole) o;
                // Each field is compared null-safely: two nulls match, but a null and a value do
                // not. So {u1, owner, null} equals {u1, owner, null} but not {u1, owner, app}.
                if ((userId == null ? user.userId == null : userId.equals(user.userId))
                        && (userRole == null ? user.userRole == null : userRole.equals(user.userRole))
                        && (appCode == null ? user.appCode == null : appCode.equals(user.appCode))) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30559, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Prints all three fields quoted, showing an unset one as 'null'.
            return "UserRole{" +
                    "userId='" + userId + '\'' +
                    ", userRole='" + userRole + '\'' +
                    ", appCode='" + appCode + '\'' +
                    '}';
        }
    }


}
