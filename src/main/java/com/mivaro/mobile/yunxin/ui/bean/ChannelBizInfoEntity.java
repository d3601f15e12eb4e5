/*
 * Mutable holder for the business data of one chat channel session. It holds the customer and
 * channel info objects, the channel, sub-channel, account, receiving-agent, trace, queue and rank
 * identifiers, and two promote-switch values, all of them Strings except the two objects. Getters
 * and setters store and return values as given, with no validation or copying. The
 * message-center-list flag is the only primitive, a boolean that reads false until set.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 渠道业务数据
 */
public class ChannelBizInfoEntity {

    /**
     * Hot-patch hook consulted only by toString in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomerInfoEntity customerInfoEntity; //用户信息
    private ChannelInfoEntity channelInfoEntity; //频道信息
    private String channelId; //频道id
    private String subChannelId; //二级频道id
    private String chattingId; //客服主账号id
    private String chatId; //接待客服id
    private String traceId; //trace
    /**
     * Queue status is a free-form String that this class neither checks nor interprets.
     */
    private String queueStatus;//排队状态
    private String rankChannelId;//层级频道ID
    private String rankChannelGroup;//集团名称
    /**
     * The field name starts with 'is', but both accessors use the property name
     * messageCenterChannelList, so bean-style tools see that name rather than the field's.
     */
    private boolean isMessageCenterChannelList;
    /**
     * The promote switch and its message are kept as text, and no true/false parsing happens here.
     */
    private String promoteSwitch;
    private String promoteSwitchMsg;

    public boolean isMessageCenterChannelList() {
        return isMessageCenterChannelList;
    }

    public void setMessageCenterChannelList(boolean messageCenterChannelList) {
        isMessageCenterChannelList = messageCenterChannelList;
    }


    public CustomerInfoEntity getCustomerInfoEntity() { return customerInfoEntity; }

    public void setCustomerInfoEntity(CustomerInfoEntity customerInfoEntity) {
	this.customerInfoEntity = customerInfoEntity;
    }

    public ChannelInfoEntity getChannelInfoEntity() { return channelInfoEntity; }

    public void setChannelInfoEntity(ChannelInfoEntity channelInfoEntity) {
	this.channelInfoEntity = channelInfoEntity;
    }

    public String getChatId() {
	return chatId;
    }

    public void setChatId(String chatId) {
	this.chatId = chatId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getQueueStatus() {
        return queueStatus;
    }

    public void setQueueStatus(String queueStatus) {
        this.queueStatus = queueStatus;
    }

    public String getRankChannelGroup() {
        return rankChannelGroup;
    }

    public void setRankChannelGroup(String rankChannelGroup) {
        this.rankChannelGroup = rankChannelGroup;
    }

    public String getRankChannelId() {
        return rankChannelId;
    }

    public void setRankChannelId(String rankChannelId) {
        this.rankChannelId = rankChannelId;
    }

    public String getChattingId() {
	return chattingId;
    }

    public void setChattingId(String chattingId) {
	this.chattingId = chattingId;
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

    public String getPromoteSwitch() {
        return promoteSwitch;
    }

    public void setPromoteSwitch(String promoteSwitch) {
        this.promoteSwitch = promoteSwitch;
    }

    public String getPromoteSwitchMsg() {
        return promoteSwitchMsg;
    }

    public void setPromoteSwitchMsg(String promoteSwitchMsg) {
        this.promoteSwitchMsg = promoteSwitchMsg;
    }

    @Override
    public String toString() {
	// When a patch supports this call, its string is returned and the text below is not built.
	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30338, new Class[0], String.class);
	if (result.isSupported) {
	    return (String) result.result;
	}
        // Every value, including the boolean flag and the nested entities, is wrapped in single
        // quotes, e.g. isMessageCenterChannelList='false'; nested objects show their own toString
        // inside the quotes, and null fields print as 'null'.
        return "ChannelInfoEntity{" +
                "customerInfoEntity='" + customerInfoEntity + '\'' +
                ", channelInfoEntity='" + channelInfoEntity + '\'' +
                ", chatId='" + chatId + '\'' +
                ", isMessageCenterChannelList='" + isMessageCenterChannelList + '\'' +
                ", traceId='" + traceId + '\'' +
                ", rankChannelId='" + rankChannelId + '\'' +
                ", rankChannelGroup='" + rankChannelGroup + '\'' +
                ", queueStatus='" + queueStatus + '\'' +
                ", chattingId='" + chattingId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", subChannelId='" + subChannelId + '\'' +
                ", promoteSwitch='" + promoteSwitch + '\'' +
                ", promoteSwitchMsg='" + promoteSwitchMsg + '\'' +
                '}';
    }
}
