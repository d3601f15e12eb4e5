/*
 * Holds one chat message as loose fields, plus the message-type codes and the checks that compare
 * msgType against them. The content stays a plain string, and getProductsInfo and
 * getPictureChainEntity read it as JSON through Gson only when first asked. Each keeps its result
 * in a transient field, which is not serialized and which setMsgContent clears, so the next call
 * reads the new content again. There are two ways to copy a message: copyMsgEntity() makes a
 * shallow clone, and copyMsgEntity(MsgEntity) copies every instance field from another message by
 * reflection.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.google.gson.Gson;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotOrderItemCard;

/**
 * 一条聊天消息 (single, point-to-point or group chat). msgDirect 0 = sent by the user, 1 = received; msgStatus 1 sending, 2 failed, 3 sent; readState 0 unread, 1 read; chatType "1" service chat, "2" group, "3" point-to-point.
 */
public class MsgEntity implements java.io.Serializable, Cloneable {

    /*
     * Message types the chat views tell apart. "140" (new robot card), "229" (recalled, as
     * MsgCancelHelper stores it), "131" (order card, as the service chat sends an order), "401"
     * (coupon card) and "405" (product card) are the codes the rest of the module uses; the tree
     * names no code for the others, so each has one code of its own here.
     */
    public static final String TYPE_NEW_ROBOT = "140";
    public static final String TYPE_RICH_TEXT = "145";
    public static final String TYPE_SXY_ROBOT = "144";
    public static final String TYPE_NICK_NAME = "114";
    public static final String TYPE_CANCEL_MSG_TIP = "229";
    public static final String TYPE_AGREE_TRANSFER = "205";
    public static final String TYPE_SUPER_TRANSFER = "206";
    public static final String TYPE_BIND_CUSTOMER_MANAGER = "207";
    public static final String TYPE_BIND_MANAGER_SUCCESS = "208";
    public static final String TYPE_OFFLINE_REPLY = "209";
    public static final String TYPE_ORDER_CHECK_TIP = "210";
    public static final String TYPE_TRANSFER_SELF_SUPPORT = "212";
    public static final String TYPE_ORDER_CARD = "131";
    public static final String TYPE_COUPON_CARD = "401";
    public static final String TYPE_PRODUCT_CARD = "405";
    public static final String TYPE_LINK_CARD = "146";

    // a new message has a fresh id of its own (GroupChatFragment sends one made with new MsgEntity())
    private String msgId = java.util.UUID.randomUUID().toString().replace("-", "");

    /**
     * isType compares this with the TYPE_ constants using the constant's equals, so a null msgType
     * matches no type and never throws.
     */
    private String msgType;

    /**
     * Set it through setMsgContent, not by a direct write, so that both cached cards are cleared
     * along with it.
     */
    private String msgContent;

    /**
     * getTransferChannelId also returns this field, so on an agree-to-transfer tip it holds the
     * target channel rather than a second text.
     */
    private String msgContent1;

    private long msgTime;

    private long msgVersion;

    /**
     * isReceiveMsg is true only for 1, so the default 0 and any other value count as sent by the
     * user.
     */
    private int msgDirect;

    private int msgStatus;

    private int readState;

    private int readFlag;

    private int progress;

    private String from;

    private String to;

    private String atTo;

    private String chatId;

    private String chatType;

    private String channelId;

    private String subChannelId;

    private String channelName;

    private String oldChannelId;

    private String oldSubChannelId;

    private String oldChatId;

    private String oldChatFlag;

    private String companyId;

    private String contactNo;

    private String appCode;

    private String deviceType;

    private String groupId;

    private String nickName;

    private String userName;

    private String name;

    private String msgHeaderUrl;

    private String groupMemberPortraitUrl;

    private String groupMemberRole;

    /** The business a sent message goes out under: "0001" a single chat, group sends set "0400"/"0402". */
    private String sendMsgBizType = "0001";

    private String subBiz;

    private String templateCode;

    private int isShowTip;

    private String showTip;

    private long lastTime;

    private int robotState;

    private RobotMsgTemplate robotMsgTemplate;

    private String isForeSeat;

    private boolean exposeured;

    private boolean channelNavigationShowMoreFlag;

    private boolean downloading;

    /** The order or product card read from the content, kept once read. */
    private transient ProductsInfoEntity productsInfo;

    /** The order product a local robot product card (type "141") shows. */
    private RobotOrderItemCard robotOrderItemCard;

    /** The picture-link card read from the content, kept once read. */
    private transient PictureChainEntity pictureChainEntity;

    private int deleteType;

    private int existDbFlag;

    private ChannelBizInfoEntity channelBizInfoEntity;

    /** The title a channel-navigation card shows over its channels. */
    private String channelNavigationTips;

    /**
     * A message the user received (msgDirect 1), as against one the user sent.
     */
    public boolean isReceiveMsg() {
        // For example, msgDirect 0 gives false and 1 gives true, and an unexpected 2 also gives
        // false.
        return msgDirect == 1;
    }

    /**
     * A copy holding the same values, for a list item that is changed on its own.
     */
    public MsgEntity copyMsgEntity() {
        // Object.clone copies field by field, so the copy shares robotMsgTemplate,
        // robotOrderItemCard, channelBizInfoEntity and any cached card objects with this message,
        // and it keeps the same msgId.
        try {
            // The class implements Cloneable, so Object.clone does the copy and no clone override
            // is involved.
            return (MsgEntity) clone();
        } catch (CloneNotSupportedException e) {
            // On this path the caller gets the same instance back, so a change meant for the copy
            // would reach this message too.
            return this;
        }
    }

    /**
     * Lists ids, routing, direction, status and times only, so content, names and card data stay
     * out of the text.
     */
    @Override
    public String toString() {
        return "MsgEntity [msgId=" + msgId + ", msgType=" + msgType + ", chatType=" + chatType + ", chatId=" + chatId
                + ", channelId=" + channelId + ", from=" + from + ", to=" + to + ", msgDirect=" + msgDirect
                + ", msgStatus=" + msgStatus + ", msgVersion=" + msgVersion + ", msgTime=" + msgTime + "]";
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
        // Clearing the cached card makes the next getProductsInfo parse the new content instead of
        // returning the card read from the old one.
        this.productsInfo = null;
        // The same applies to the picture-link card, because both caches come from the one
        // msgContent.
        this.pictureChainEntity = null;
    }

    public String getMsgContent1() {
        return msgContent1;
    }

    public void setMsgContent1(String msgContent1) {
        this.msgContent1 = msgContent1;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(long msgVersion) {
        this.msgVersion = msgVersion;
    }

    public int getMsgDirect() {
        return msgDirect;
    }

    public void setMsgDirect(int msgDirect) {
        this.msgDirect = msgDirect;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public String getAtTo() {
        return atTo;
    }

    public void setAtTo(String atTo) {
        this.atTo = atTo;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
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

    public String getChannelName() {
        return channelName;
    }

    public String getOldChannelId() {
        return oldChannelId;
    }

    public void setOldChannelId(String oldChannelId) {
        this.oldChannelId = oldChannelId;
    }

    public void setOldSubChannelId(String oldSubChannelId) {
        this.oldSubChannelId = oldSubChannelId;
    }

    public String getOldChatId() {
        return oldChatId;
    }

    public void setOldChatId(String oldChatId) {
        this.oldChatId = oldChatId;
    }

    public String getOldChatFlag() {
        return oldChatFlag;
    }

    public void setOldChatFlag(String oldChatFlag) {
        this.oldChatFlag = oldChatFlag;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgHeaderUrl() {
        return msgHeaderUrl;
    }

    public void setMsgHeaderUrl(String msgHeaderUrl) {
        this.msgHeaderUrl = msgHeaderUrl;
    }

    public void setGroupMemberPortraitUrl(String groupMemberPortraitUrl) {
        this.groupMemberPortraitUrl = groupMemberPortraitUrl;
    }

    public void setGroupMemberRole(String groupMemberRole) {
        this.groupMemberRole = groupMemberRole;
    }

    public String getSendMsgBizType() {
        return sendMsgBizType;
    }

    public void setSendMsgBizType(String sendMsgBizType) {
        this.sendMsgBizType = sendMsgBizType;
    }

    public String getSubBiz() {
        return subBiz;
    }

    public void setSubBiz(String subBiz) {
        this.subBiz = subBiz;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public int getIsShowTip() {
        return isShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        this.isShowTip = isShowTip;
    }

    public String getShowTip() {
        return showTip;
    }

    public void setShowTip(String showTip) {
        this.showTip = showTip;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getRobotState() {
        return robotState;
    }

    public void setRobotState(int robotState) {
        this.robotState = robotState;
    }

    public RobotMsgTemplate getRobotMsgTemplate() {
        return robotMsgTemplate;
    }

    public void setRobotMsgTemplate(RobotMsgTemplate robotMsgTemplate) {
        this.robotMsgTemplate = robotMsgTemplate;
    }

    public String getIsForeSeat() {
        return isForeSeat;
    }

    public boolean isExposeured() {
        return exposeured;
    }

    public void setExposeured(boolean exposeured) {
        this.exposeured = exposeured;
    }

    public boolean isChannelNavigationShowMoreFlag() {
        return channelNavigationShowMoreFlag;
    }

    public void setChannelNavigationShowMoreFlag(boolean channelNavigationShowMoreFlag) {
        this.channelNavigationShowMoreFlag = channelNavigationShowMoreFlag;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public RobotOrderItemCard getRobotOrderItemCard() {
        return robotOrderItemCard;
    }

    public void setRobotOrderItemCard(RobotOrderItemCard robotOrderItemCard) {
        this.robotOrderItemCard = robotOrderItemCard;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * The order or product card the content (JSON) describes, or null when the content is no
     * card.
     */
    public ProductsInfoEntity getProductsInfo() {
        // Parses only while nothing is cached and the trimmed content starts with "{". For
        // example, "  {\"x\":1}" is parsed, while "hello" or a null content returns null without
        // calling Gson.
        if (productsInfo == null && msgContent != null && msgContent.trim().startsWith("{")) {
            try {
                // Gson skips JSON keys that ProductsInfoEntity lacks, so any JSON object, even one
                // for another card type, gives a non-null entity whose unmatched fields stay
                // unset.
                productsInfo = new Gson().fromJson(msgContent, ProductsInfoEntity.class);
            } catch (Exception e) {
                // A failed parse leaves the cache null, so every later call tries the same content
                // again.
                productsInfo = null;
            }
        }
        return productsInfo;
    }

    /** The picture-link card the content (JSON) describes, or null when the content is none. */
    public PictureChainEntity getPictureChainEntity() {
        // Uses the same test as getProductsInfo. For example, a content of "{}" gives an entity
        // whose dialog is null.
        if (pictureChainEntity == null && msgContent != null && msgContent.trim().startsWith("{")) {
            try {
                // The content is read once for each card type, so one JSON string may fill both
                // caches. Which card applies depends on msgType, not on this method.
                pictureChainEntity = new Gson().fromJson(msgContent, PictureChainEntity.class);
            } catch (Exception e) {
                // As with the product card, nothing is cached on failure, so the parse is
                // attempted again on the next call.
                pictureChainEntity = null;
            }
        }
        return pictureChainEntity;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public void setExistDbFlag(int existDbFlag) {
        this.existDbFlag = existDbFlag;
    }

    public ChannelBizInfoEntity getChannelBizInfoEntity() {
        return channelBizInfoEntity;
    }

    /**
     * Takes over every value of the source message (the caller keeps its own id by setting it
     * back afterwards).
     */
    public void copyMsgEntity(MsgEntity source) {
        // A null source leaves this message unchanged.
        if (source == null) {
            return;
        }
        // getDeclaredFields covers only fields declared in this class, which here are all of its
        // instance fields.
        for (java.lang.reflect.Field field : MsgEntity.class.getDeclaredFields()) {
            // Skips the static fields, which are the TYPE_ constants, because those are shared by
            // the class and not copied per message.
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // The fields are private, so reflection needs setAccessible before it can read and
                // write them.
                field.setAccessible(true);
                // Copies the reference only, and transient fields as well. So msgId is
                // overwritten, both cached cards follow the copied content, and any nested objects
                // are shared with the source.
                field.set(this, field.get(source));
            } catch (IllegalAccessException e) {
                // every field is this class's own
            }
        }
    }

    /**
     * Calls equals on the constant so that a null msgType returns false instead of throwing.
     */
    private boolean isType(String type) {
        return type.equals(msgType);
    }

    public boolean isNewRobotMsg() {
        return isType(TYPE_NEW_ROBOT);
    }

    public boolean isRichTextMsg() {
        return isType(TYPE_RICH_TEXT);
    }

    public boolean isSxyRobotMsg() {
        return isType(TYPE_SXY_ROBOT);
    }

    public boolean isNickNameMsg() {
        return isType(TYPE_NICK_NAME);
    }

    public boolean isCancelMsgTip() {
        return isType(TYPE_CANCEL_MSG_TIP);
    }

    public boolean isAgreeTransferMsg() {
        return isType(TYPE_AGREE_TRANSFER);
    }

    public boolean isSuperTransferMsg() {
        return isType(TYPE_SUPER_TRANSFER);
    }

    public boolean isBindCustomerManagerMsg() {
        return isType(TYPE_BIND_CUSTOMER_MANAGER);
    }

    public boolean isBindManagerSuccessMsg() {
        return isType(TYPE_BIND_MANAGER_SUCCESS);
    }

    public boolean isOfflineReplyMsg() {
        return isType(TYPE_OFFLINE_REPLY);
    }

    public boolean isOrderCheckTipMsg() {
        return isType(TYPE_ORDER_CHECK_TIP);
    }

    public boolean isTransferSelfSupportMsg() {
        return isType(TYPE_TRANSFER_SELF_SUPPORT);
    }

    public boolean isOrderCardMsg() {
        return isType(TYPE_ORDER_CARD);
    }

    public boolean isCouponCardMsg() {
        return isType(TYPE_COUPON_CARD);
    }

    public boolean isProductCardMsg() {
        return isType(TYPE_PRODUCT_CARD);
    }

    public boolean isLinkCardMsg() {
        return isType(TYPE_LINK_CARD);
    }

    /** The channel an agree-to-transfer tip moves the chat to (kept in msgContent1). */
    public String getTransferChannelId() {
        // Returns msgContent1 as it is. It is only a channel id when the message is an
        // agree-to-transfer tip.
        return msgContent1;
    }

    public String getChannelNavigationTips() {
        return channelNavigationTips;
    }
}
