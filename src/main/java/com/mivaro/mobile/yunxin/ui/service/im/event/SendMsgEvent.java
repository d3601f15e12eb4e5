/*
 * Event that reports an outgoing message's progress and result: a status code, the MsgEntity, the
 * contact, the inner id matching the message table, a send time, a version and tips text.
 * ImageMsgEvent extends it with upload progress. It only stores what senders set; all fields start
 * null or 0.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * <p>
 * 消息发送事件
 *
 */
public class SendMsgEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 消息内部Id，和消息表中Id对应
     */
    private String innerCode;

    /**
     * 消息发送状态
     * 应该与数据库中的消息状态一致
     */
    private int msgStatus;
    /**
     * tips内容
     */
    private String tips;

    /**
     * 消息实体
     */
    private MsgEntity entity;
    /**
     * 联系者Id
     */
    private String contactId;

    /**
     * A long with no unit fixed in this class; it is 0 until setMsgTime is called.
     */
    private long msgTime;

    /**
     * Kept as a String, unlike ReadMsgEvent's long msgVersion.
     */
    private String msgVersion;

    /**
     * Leaves action and msgId null, so setAction must be called before EventNotifier dispatches
     * the event.
     */
    public SendMsgEvent() {
    }

    public SendMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * Returns 0 until set; the meaning of each status value is defined outside this class.
     */
    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public MsgEntity getEntity() {
        return entity;
    }

    public void setEntity(MsgEntity entity) {
        this.entity = entity;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32221, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Omits innerCode, msgTime and tips. It calls getMsgId because msgId is private to
        // MessageEvent.
        return "SendMsgEvent{" +
                "msgStatus=" + msgStatus +
                ", entity=" + entity +
                ", contactId='" + contactId + '\'' +
                ", msgVersion='" + msgVersion + '\'' +
                ", msgId='" + getMsgId() + '\'' +
                '}';
    }
}
