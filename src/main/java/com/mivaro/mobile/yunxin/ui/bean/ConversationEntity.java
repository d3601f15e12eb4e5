/*
 * Holds one conversation's state as a serializable data object. It keeps ids for the channel, chat
 * and contact, channel switches, the last message with its id and times, unread and display
 * counters, and the friend and group chat fields. Only isManager derives a value, from groupRole,
 * and toString prints a short summary; every other member stores or returns a field unchanged.
 * Serialising one also writes lastMsgEntity, so MsgEntity must be Serializable as well, or the
 * write fails with NotSerializableException.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 一个会话 (message-centre row): a service channel (chartType "1"), a group ("2"), a friend ("3"), or a push/subscription block (conversationType). Holds the last message and the unread count.
 */
public class ConversationEntity implements java.io.Serializable {

    /**
     * channelId and subChannelId are stored separately; neither is filled from the other.
     */
    private String channelId;

    private String subChannelId;

    private String chatId;

    /**
     * Kept as text, so "01" is stored as given and is not equal to "1".
     */
    private String chartType;

    private String companyID;

    private String contactId;

    private String contactNo;

    private String contactName;

    private String contactUrl;

    private String contactType;

    /**
     * An int separate from chartType; setting one does not change the other.
     */
    private int conversationType;

    private String appcode;

    private String shopCode;

    private String channelType;

    private String channelChildType;

    private String channelState;

    private String channelTitleAnim;

    private String businessNavSwitch;

    private String intelligenceAssociate;

    /**
     * lastMsgEntity and lastMsgId are independent fields; setting the message does not update the
     * id.
     */
    private MsgEntity lastMsgEntity;

    private String lastMsgId;

    /**
     * lastMsgTime and lastUpdateTime are separate longs that start at 0; each setter changes only
     * its own field.
     */
    private long lastMsgTime;

    private long lastUpdateTime;

    /**
     * unreadMsgCount can be set, while showUnread and showUnreadCount are only read here. None of
     * the three is derived from another.
     */
    private int unreadMsgCount;

    private int showUnread;

    private int showUnreadCount;

    /**
     * isSub, showNum and showUp are ints that start at 0. showNum and showUp have setters; isSub
     * has only a getter.
     */
    private int isSub;

    private int showNum;

    private int showUp;

    private String showDescription;

    private String bgImage;

    private String thirdPartyId;

    private int categoryType;

    private int chatState;

    private int isMute;

    /** Friend chat: the text left unsent in the input bar. */
    private String draftContent;

    /** Friend chat: 1 when the conversation is pinned to the top. */
    private int isTop;

    /** Friend chat: the contact's own nickname (contactName holds the shown name). */
    private String contactNikeName;

    /**
     * Text, not a boolean, stored and returned as given.
     */
    private String hasAt;

    /** Group chat: 2 owner, 1 manager, 0 member. */
    private int groupRole;

    /** Group chat: the catalog (group family) the group belongs to. */
    private String groupCatalogId;

    private int groupUserNum;

    /**
     * The dismiss and quit states are text, not booleans, and no value is checked here.
     */
    private String groupDismissState;

    private String groupQuitState;

    /**
     * Both sequence values are text. Nothing here compares them, and a text comparison would put
     * "10" before "9".
     */
    private String currentMessageSeq;

    private String userReadSeq;

    @Override
    public String toString() {
        // Prints only eight fields and leaves out lastMsgEntity and the group and friend fields. A
        // null field prints as null, for example "ConversationEntity [channelId=null, ...]".
        return "ConversationEntity [channelId=" + channelId + ", subChannelId=" + subChannelId + ", chatId=" + chatId
                + ", chartType=" + chartType + ", contactId=" + contactId + ", contactName=" + contactName
                + ", conversationType=" + conversationType + ", unreadMsgCount=" + unreadMsgCount + "]";
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelChildType() {
        return channelChildType;
    }

    public void setChannelChildType(String channelChildType) {
        this.channelChildType = channelChildType;
    }

    public String getChannelState() {
        return channelState;
    }

    public void setChannelState(String channelState) {
        this.channelState = channelState;
    }

    public String getChannelTitleAnim() {
        return channelTitleAnim;
    }

    public void setChannelTitleAnim(String channelTitleAnim) {
        this.channelTitleAnim = channelTitleAnim;
    }

    public String getBusinessNavSwitch() {
        return businessNavSwitch;
    }

    public void setBusinessNavSwitch(String businessNavSwitch) {
        this.businessNavSwitch = businessNavSwitch;
    }

    public String getIntelligenceAssociate() {
        return intelligenceAssociate;
    }

    public void setIntelligenceAssociate(String intelligenceAssociate) {
        this.intelligenceAssociate = intelligenceAssociate;
    }

    public MsgEntity getLastMsgEntity() {
        return lastMsgEntity;
    }

    public void setLastMsgEntity(MsgEntity lastMsgEntity) {
        this.lastMsgEntity = lastMsgEntity;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getShowUnread() {
        return showUnread;
    }

    public int getShowUnreadCount() {
        return showUnreadCount;
    }

    public int getIsSub() {
        return isSub;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getShowUp() {
        return showUp;
    }

    public void setShowUp(int showUp) {
        this.showUp = showUp;
    }

    public String getShowDescription() {
        return showDescription;
    }

    public void setShowDescription(String showDescription) {
        this.showDescription = showDescription;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getChatState() {
        return chatState;
    }

    public void setChatState(int chatState) {
        this.chatState = chatState;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public String getHasAt() {
        return hasAt;
    }

    public void setHasAt(String hasAt) {
        this.hasAt = hasAt;
    }

    public int getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

    /** The group's owner or a manager. */
    public boolean isManager() {
        // Roles 1 and 2 give true. Role 0, the default when no role is set, gives false, as does
        // any other number, so a role of 3 is not a manager.
        return groupRole == 1 || groupRole == 2;
    }

    public String getGroupCatalogId() {
        return groupCatalogId;
    }

    public void setGroupCatalogId(String groupCatalogId) {
        this.groupCatalogId = groupCatalogId;
    }

    public int getGroupUserNum() {
        return groupUserNum;
    }

    public void setGroupUserNum(int groupUserNum) {
        this.groupUserNum = groupUserNum;
    }

    public String getGroupDismissState() {
        return groupDismissState;
    }

    public void setGroupDismissState(String groupDismissState) {
        this.groupDismissState = groupDismissState;
    }

    public String getGroupQuitState() {
        return groupQuitState;
    }

    public void setGroupQuitState(String groupQuitState) {
        this.groupQuitState = groupQuitState;
    }

    public String getCurrentMessageSeq() {
        return currentMessageSeq;
    }

    public String getUserReadSeq() {
        return userReadSeq;
    }

    public void setUserReadSeq(String userReadSeq) {
        this.userReadSeq = userReadSeq;
    }

    public String getDraftContent() {
        return draftContent;
    }

    /**
     * Stored as given, null and empty text included; nothing here trims it.
     */
    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getContactNikeName() {
        return contactNikeName;
    }

    public void setContactNikeName(String contactNikeName) {
        this.contactNikeName = contactNikeName;
    }
}
