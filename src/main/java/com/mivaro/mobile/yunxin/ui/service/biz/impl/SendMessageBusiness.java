/*
 * Handles the server's reply to an outgoing chat message, answering for business type "0001".
 * response reads the header id, retCode and chatType, then branches. On "20001" handleSend or
 * handleSendSensitiveMsg marks the message sent. On "20003" the message is marked sent and an
 * invalid-conversation event is raised. Any other code marks it failed and logs a statistic. Each
 * branch writes the new status and the header time to the table chosen by chatType and posts
 * events through EventNotifier, while ids that MsgCancelHelper lists as being recalled get no
 * status event and, on some paths, are finished through that helper instead.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryTemplateProcessor;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.helper.MsgCancelHelper;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.InvalidChatEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SensitiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.Map;

/**
 * 消息发送类
 */
public class SendMessageBusiness extends AbstractBusiness {

    private static final String TAG = "SendMessageBusiness";
    /**
     * Robust hot-fix hook read by every PatchProxy guard in this class; while no patch claims a
     * method, isSupported is false and the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendMessageBusiness(Context context) {
        super(context);
    }

    /**
     * A null packet, header or body is only logged, so the message keeps whatever send status it
     * already had.
     */
    @Override
    public void response(Packet<Map<String, ?>> packet) {
        // If a Robust patch claims this method, the patch runs in place of the body and the method
        // returns at once; the same guard pattern opens the other methods below.
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32121, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (packet == null) {
            SuningLog.w(TAG, "_fun#response: packet is null!");
            return;
        }
        Header header = packet.getHead();
        Map<String, ?> body = packet.getBody();
        if (body == null || header == null) {
            SuningLog.w(TAG, "_fun#response: body or header is null!");
            return;
        }

        // 取值
        String id = header.getId();
        // Body values are cast straight to String, so a non-String value would throw
        // ClassCastException; a missing retCode gives null, which matches neither "20001" nor
        // "20003" and so takes the failure branch.
        String retCode = (String) body.get("retCode");
        String chatType = (String) body.get("chatType");
        SuningLog.i(TAG, "_fun#response:packet " + packet.toString());

        // 判断是否包含在撤回消息消息列表中，有则不需要通知刷新UI界面
        boolean isContainsCancelMsg = MsgCancelHelper.isContainsCancelMsg(id);

        // One SendMsgEvent keyed by the header id is built before branching and filled in by
        // whichever branch runs; its status becomes 3 on the success paths and 2 on failure before
        // it is posted.
        SendMsgEvent mSendMsgEvent = new SendMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, id);
        mSendMsgEvent.setChatType(chatType);
        // 消息时间统一取 header.getDate
        long msgTime = DataUtils.getMessageTime(header.getDate());
        // This one msgTime is written to the database and set on the status event, so the stored
        // time and the event time match.
        mSendMsgEvent.setMsgTime(msgTime);
        if ("20001".equals(retCode)) {
            SuningLog.i(TAG, "_fun#response:send message success");
            // Both conditions must hold: sensitiveFlag must be the string "1" and sensitiveContent
            // non-empty. notifyFragmentRefresh then posts the sensitive tip before any database
            // write, and its returned text is stored with the status update.
            if ("1".equals(body.get("sensitiveFlag"))
                    && !TextUtils.isEmpty((String) body.get("sensitiveContent"))) {
                String sensitiveContent = notifyFragmentRefresh(header, body, id);
                handleSendSensitiveMsg(header, body, mSendMsgEvent, chatType, msgTime, id, isContainsCancelMsg, sensitiveContent);
            } else {
                handleSend(header, body, mSendMsgEvent, chatType, msgTime, id, isContainsCancelMsg);
            }
            // Posted only after the handler above has set status 3 and, for group and point-review
            // chats, the contact id on the event.
            if (!isContainsCancelMsg) {
                EventNotifier.getInstance().notifyEvent(mSendMsgEvent);
            }
            // 发消息成功之后，继续拉新消息
            if (YXBaseChatService.getInstance() != null) {
                // Fetches the business registered as "0005" and casts it to MessageNoticeBusiness;
                // if the service or that business is missing, the pull is simply skipped.
                MessageNoticeBusiness messageNoticeBusiness = (MessageNoticeBusiness) YXBaseChatService.getInstance()
                        .getBusiness("0005");
                if (messageNoticeBusiness != null) {
                    messageNoticeBusiness.pullMessage();
                }
            }
            // SNMD 主动留言，添加离线回复提示语
            if ("SNMD".equals(header.getTappCode())) {
                String msgContent = (String) body.get("msgContent");
                if (!TextUtils.isEmpty(msgContent)) {
                    long lastMsgTime = msgTime;
                    String contactNo = (String) body.get("contactId");
                    // The header time is passed on as the reference time for the 30-minute
                    // duplicate check and as the base time of the records that may be inserted.
                    showOfflineReplyTip(lastMsgTime, contactNo, msgContent);
                }
            }
        } else if ("20003".equals(retCode)) {
            SuningLog.i(TAG, "_fun#response:send message success and conversation invalid");
            // A message being recalled is completed as a successful recall here, so the status
            // update, the invalid-conversation event and the follow-up pull are all skipped.
            if (isContainsCancelMsg) {
                MsgCancelHelper.cancelMsgSuccess(context, id);
            } else {
                // The log treats 20003 as a delivered send, so the message is still stored with
                // status 3 before the conversation is flagged invalid.
                mSendMsgEvent.setMsgStatus(3);

                if ("1".equals(body.get("sensitiveFlag"))
                        && !TextUtils.isEmpty((String) body.get("sensitiveContent"))) {
                    String sensitiveContent = notifyFragmentRefresh(header, body, id);
                    // Unlike the 20001 path, this update always goes to the plain message table,
                    // whatever the chatType.
                    DataBaseManager.updateMessageSendStatusAndTime(context,
                            3, msgTime, header.getId(), sensitiveContent);
                } else {
                    // 修改消息记录
                    DataBaseManager.updateMessageSendStatusAndTime(context,
                            3, msgTime, header.getId());
                }
                // 更新界面
                EventNotifier.getInstance().notifyEvent(mSendMsgEvent);
                // 会话失效，组装会话失效事件
                String channelId = (String) body.get("newAChannelGroup");
                String subChannelId = (String) body.get("channelId");
                String serviceSessionId = (String) body.get("chatId");
                String sessionType = (String) body.get("msgType");
                SuningLog.i(TAG, "_fun#response:send message success and conversation invalid channelId = " + subChannelId
                        + " chatId = " + serviceSessionId + " msgType = " + sessionType);
                InvalidChatEvent invalidChatEvent = new InvalidChatEvent(
                        MsgAction.ACTION_CONVERSATION_AVAIABLE, header.getId());
                // With newAChannelGroup absent or empty, the body's channelId becomes the main
                // channel id and the sub-channel id is blank; otherwise newAChannelGroup is the
                // main id and channelId the sub id. Example: newAChannelGroup "" and channelId
                // "c1" give channelId "c1" and subChannelId "".
                if (TextUtils.isEmpty(channelId) || channelId == null) {
                    invalidChatEvent.setChannelId(subChannelId);
                    invalidChatEvent.setSubChannelId("");// 此时channelId与subChannelId相同，可以只保存主ChannelId channelId
                } else {
                    invalidChatEvent.setChannelId(channelId);
                    invalidChatEvent.setSubChannelId(subChannelId);
                }
                invalidChatEvent.setChatId(serviceSessionId);
                invalidChatEvent.setMsgType(sessionType);
                // 通知Fragment
                EventNotifier.getInstance().notifyEvent(invalidChatEvent);

                // 继续拉新消息
                if (YXBaseChatService.getInstance() != null) {
                    MessageNoticeBusiness messageNoticeBusiness = (MessageNoticeBusiness) YXBaseChatService.getInstance()
                            .getBusiness("0005");
                    if (messageNoticeBusiness != null) {
                        messageNoticeBusiness.pullMessage();
                    }
                }
            }
        } else {
            SuningLog.i(TAG, "_fun#response:send message failed");
            // 发送消息失败
            mSendMsgEvent.setMsgStatus(2);
            // For point-review ("3") and group ("2") chats the failure also updates the
            // conversation's last-message status, and both read the contact from contactId; other
            // chats only touch the message row or the recall helper.
            if ("3".equals(chatType)) {// 点评发消息失败
                String contactNo = (String) body.get("contactId");
                mSendMsgEvent.setContactId(contactNo);
                // 修改点评消息状态
                DataBaseManager.updatePointMessageSendStatusAndTime(context,
                        2, msgTime, header.getId());
                // 更新点评会话状态
                DataBaseManager.updatePointConversationLastMsgStatusAndTime(context, contactNo,
                        2, msgTime, header.getId());
            } else if ("2".equals(chatType)) {// 群聊
                String contactNo = (String) body.get("contactId");
                mSendMsgEvent.setContactId(contactNo);
                // 修改群消息状态
                DataBaseManager.updateGroupMessageSendStatusAndTime(context,
                        2, msgTime, header.getId());
                // 更新会话状态
                DataBaseManager.updatePointConversationLastMsgStatusAndTime(context, contactNo,
                        2, msgTime, header.getId());
            } else {
                // 修改消息状态

                if (isContainsCancelMsg) {
                    MsgCancelHelper.cancelMsgFailed(id, "消息发送失败");
                } else {
                    DataBaseManager.updateMessageSendStatusAndTime(context,
                            2, msgTime, header.getId());
                }
            }
            // 通知更新界面
            if (!isContainsCancelMsg) {
                // The status event is withheld for recalled ids, but the statistics failure below
                // is logged for every failed reply, carrying the returned code.
                EventNotifier.getInstance().notifyEvent(mSendMsgEvent);
            }
            // 输出请求响应状态
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "",
                    LogStatisticsUtils.getLogCode("appsocket", "2100011"),
                    "响应状态码错误 code = " + retCode, getClass());
        }


    }

    /**
     * 通知刷新界面，返回敏感提示内容
     */
    private String notifyFragmentRefresh(Header header, Map<String, ?> body, String id) {
        // Posts a SensitiveMsgEvent keyed by the header id that carries the body's channelId, uses
        // sensitiveContent as its tips and uses id as its msgId. It returns that same text so the
        // caller can store it with the status update; if a patch claims the method, the patch's
        // result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, body, id}, this, changeQuickRedirect, false, 32122, new Class[]{Header.class, Map.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String sensitiveContent = (String) body.get("sensitiveContent");
        SensitiveMsgEvent sensitiveMsgEvent =  new SensitiveMsgEvent(MsgAction.ACTION_SENSITIVE, header.getId());
        sensitiveMsgEvent.setChannelId((String) body.get("channelId"));
        sensitiveMsgEvent.setTips(sensitiveContent);
        sensitiveMsgEvent.setMsgId(id);
        EventNotifier.getInstance().notifyEvent(sensitiveMsgEvent);
        return sensitiveContent;
    }

    /**
     * SNMD 主动留言，展示离线回复提示语
     *
     * @param msgTime    上条消息发送时间戳
     * @param contactId  接收企业编码
     * @param msgContent 用户发送的消息
     */
    private void showOfflineReplyTip(long msgTime, String contactId, String msgContent) {
        if (PatchProxy.proxy(new Object[]{new Long(msgTime), contactId, msgContent}, this, changeQuickRedirect, false, 32123, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 本地查询30分钟内是否已有离线回复提示语，存在则不再展示
        int count = DataBaseManager.queryPointMessageByMsgTypeWithinTime(context,
                contactId, "302", msgTime, 1800000L);
        if (count == 0) {
            notifyOfflineReplayEvent(msgTime, contactId, msgContent);
        }
    }

    /**
     * 通知主页面状态已离线，并显示离线回复提示语
     */
    private void notifyOfflineReplayEvent(long msgTime, String contactId, final String msgContent) {
        if (PatchProxy.proxy(new Object[]{new Long(msgTime), contactId, msgContent}, this, changeQuickRedirect, false, 32124, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without user info nothing is requested, because the template query is posted with the
        // user's custNum.
        if (getUserInfo() == null) {
            return;
        }
        // get tips
        final long milliseconds = msgTime;
        // The two inserted records get distinct, rising times from the reply's time: with msgTime
        // 1000, the user's message gets 1001 and the tip 1002, so the tip is stamped after the
        // message.
        final long milliseconds2 = milliseconds + 1;
        final long milliseconds3 = milliseconds + 2;
        final String storeId = contactId;
        // Nothing is written until the callback's success runs with a template, so a failed or
        // empty template query stores neither the user's message nor the tip.
        QueryTemplateProcessor processor = new QueryTemplateProcessor(context,
                new QueryTemplateProcessor.QueryTemplateCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void success(String template) {
                        if (PatchProxy.proxy(new Object[]{template}, this, changeQuickRedirect, false, 32128, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (TextUtils.isEmpty(template)) {
                            return;
                        }
                        // The tip shown is the server template followed by a fixed booking prompt.
                        String replayTip = template + "立即预约";

                        // 1.插入用户发送的消息记录到数据库
                        MsgEntity msgEntity = new MsgEntity();
                        // The user's text is stored again as a point-review ("3") record of type
                        // "100" with direction 1 at msgTime + 1, and the conversation's last
                        // message and count are updated from it.
                        msgEntity.setMsgType("100");
                        msgEntity.setMsgDirect(1);
                        msgEntity.setChatType("3");
                        msgEntity.setMsgContent(msgContent);
                        msgEntity.setMsgTime(milliseconds2);
                        msgEntity.setContactNo(storeId);
                        DataBaseManager.insertPointMessage(context, msgEntity);
                        DataBaseManager.updatePointConversationLastMsgAndAddMsgCount(context, msgEntity, 1);

                        // 插入消息 通知更新界面
                        doReceiveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, msgEntity.getMsgId(), msgEntity);


                        // 2.展示离线提示语
                        final MsgEntity entity = new MsgEntity();
                        // The tip record has type "302", which is what showOfflineReplyTip counts
                        // to avoid repeating it, and time msgTime + 2.
                        entity.setMsgType("302");
                        entity.setMsgDirect(1);
                        entity.setChatType("3");
                        entity.setMsgContent(replayTip);
                        entity.setMsgTime(milliseconds3);
                        entity.setContactNo(storeId);
                        DataBaseManager.insertPointMessage(context, entity);
                        DataBaseManager.updatePointConversationLastMsgAndAddMsgCount(context, entity, 1);

                        // 插入消息 通知更新界面
                        doReceiveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, entity.getMsgId(), entity);
                    }
                });
        // getUserInfo is read again here; the check at the top of the method returned early when
        // it was null.
        processor.post(getUserInfo().custNum);
    }

    private void doReceiveMsgNotify(MsgAction action, String msgId, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{action, msgId, msgEntity}, this, changeQuickRedirect, false, 32125, new Class[]{MsgAction.class, String.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps a stored entity in a ReceiveMsgEvent that takes its chat type from the entity;
        // msgEntity is dereferenced, so it must not be null.
        ReceiveMsgEvent loadIncomeMsgEvent = new ReceiveMsgEvent(action, msgId);
        loadIncomeMsgEvent.setMsgEntity(msgEntity);
        loadIncomeMsgEvent.setChatType(msgEntity.getChatType());
        // 通知界面
        EventNotifier.getInstance().notifyEvent(loadIncomeMsgEvent);
    }

    /**
     * 普通消息发送成功后的处理
     */
    private void handleSend(Header header, Map<String, ?> body, SendMsgEvent mSendMsgEvent, String chatType,
                            long msgTime, String id, boolean isContainsCancelMsg) {

        if (PatchProxy.proxy(new Object[]{header, body, mSendMsgEvent, chatType, new Long(msgTime), id, new Byte(isContainsCancelMsg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32126, new Class[]{Header.class, Map.class, SendMsgEvent.class, String.class, Long.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Group chats take the contact from chatId and point-review chats from contactId; both
        // also update the conversation's last-message status, while other chats update only the
        // message row.
        mSendMsgEvent.setMsgStatus(3);

        if ("3".equals(chatType)) {// 点评发消息
            // 点评店铺号
            String contactNo = (String) body.get("contactId");
            mSendMsgEvent.setContactId(contactNo);
            // 修改点评消息状态
            DataBaseManager.updatePointMessageSendStatusAndTime(context,
                    3, msgTime, header.getId());
            // 更新点评会话状态
            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context, contactNo,
                    3, msgTime, header.getId());
        } else if ("2".equals(chatType)) {// 群聊
            String contactNo = (String) body.get("chatId");
            mSendMsgEvent.setContactId(contactNo);
            // 修改群消息状态
            DataBaseManager.updateGroupMessageSendStatusAndTime(context,
                    3, msgTime, header.getId());
            // 更新会话状态
            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context, contactNo,
                    3, msgTime, header.getId());
        } else {
            // 修改消息状态
            if (isContainsCancelMsg) {
                // A message being recalled is closed as a successful recall instead of having its
                // send status updated.
                MsgCancelHelper.cancelMsgSuccess(context, id);
            } else {
                // 修改消息记录
                DataBaseManager.updateMessageSendStatusAndTime(context,
                        3, msgTime, header.getId());
            }
        }
    }

    /**
     * 敏感消息发送成功后的处理
     */
    private void handleSendSensitiveMsg(Header header, Map<String, ?> body, SendMsgEvent mSendMsgEvent, String chatType,
                                        long msgTime, String id, boolean isContainsCancelMsg, String sensitiveContent) {

        if (PatchProxy.proxy(new Object[]{header, body, mSendMsgEvent, chatType, new Long(msgTime), id, new Byte(isContainsCancelMsg ? (byte) 1 : (byte) 0), sensitiveContent}, this, changeQuickRedirect, false, 32127, new Class[]{Header.class, Map.class, SendMsgEvent.class, String.class, Long.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Routes by chatType like handleSend, but also stores sensitiveContent on the group and
        // plain message rows; the point-review update passes only status and time.
        mSendMsgEvent.setMsgStatus(3);

        if ("3".equals(chatType)) {// 点评发消息
            // 点评店铺号
            String contactNo = (String) body.get("contactId");
            mSendMsgEvent.setContactId(contactNo);
            // 修改点评消息状态
            DataBaseManager.updatePointMessageSendStatusAndTime(context,
                    3, msgTime, header.getId());
            // 更新点评会话状态
            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context, contactNo,
                    3, msgTime, header.getId());
        } else if ("2".equals(chatType)) {// 群聊
            String contactNo = (String) body.get("chatId");
            mSendMsgEvent.setContactId(contactNo);
            // 修改群消息状态
            DataBaseManager.updateGroupMessageSendStatusAndTime(context,
                    3, msgTime, header.getId(), sensitiveContent);
            // 更新会话状态
            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context, contactNo,
                    3, msgTime, header.getId());
        } else {
            // 修改消息状态
            if (isContainsCancelMsg) {
                MsgCancelHelper.cancelMsgSuccess(context, id);
            } else {
                // 修改消息记录
                DataBaseManager.updateMessageSendStatusAndTime(context,
                        3, msgTime, header.getId(), sensitiveContent);
            }
        }
    }

    @Override
    public String getBizType() {
        return "0001";
    }

}
