/*
 * Handles biz 0400 group messages in both directions through one GroupMsgHandler. An incoming
 * packet runs request → buildGroupMsg → saveReceivedGroupMsg, which drops duplicates, lets
 * GroupMessageUtils.handleNoticeMessage filter notices, stores the message and updates the group
 * conversation; only a stored message then triggers the chat, news-list and unread-count
 * notifications. A receipt for the user's own message runs response, which updates the stored
 * message's status, time and version and always publishes a SendMsgEvent.
 * YXGroupMessageListBusiness reuses both static helpers for pulled lists.
 */
package com.mivaro.mobile.yunxin.groupchat.business.msgbiz;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupPlusBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.IRequest;
import com.mivaro.mobile.yunxin.groupchat.business.IResponse;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.Map;

/**
 * 群消息业务（0400）：收到的群消息入库、更新群会话并通知界面；自己发出的群消息的服务端回执更新发送状态和消息版本
 */
public class YXGroupBusiness extends BaseYXGroupBusiness {

    private static final String TAG = "YXGroupBusiness";

    /**
     * One handler serves both hooks, so requests and receipts share the same context and user
     * service.
     */
    public YXGroupBusiness(Context context, YXUserService userService) {
        super(context);
        GroupMsgHandler handler = new GroupMsgHandler(context, userService);
        addRequestAndResponse(handler, handler);
    }

    @Override
    public String getBizType() {
        return "0400";
    }

    /**
     * 由报文体中的一条群消息组装消息实体
     *
     * @param from    发送者
     * @param appCode 发送者的应用编码
     * @param date    报文时间
     */
    static MsgEntity buildGroupMsg(Map<String, ?> body, String from, String appCode, String date) {
        MsgEntity msg = new MsgEntity();
        // A packet without groupId falls back to chatID, so for such packets the group id and the
        // chat id end up equal.
        String groupId = (String) body.get("groupId");
        if (TextUtils.isEmpty(groupId)) {
            groupId = (String) body.get("chatID");
        }
        // Chat type "2" marks a group chat; response tags its SendMsgEvent with the same value.
        msg.setChatType("2");
        msg.setGroupId(groupId);
        msg.setContactNo(groupId);
        msg.setChatId((String) body.get("chatID"));
        msg.setMsgId((String) body.get("msgID"));
        msg.setFrom(from);
        msg.setAppCode(appCode);
        msg.setMsgType((String) body.get("msgType"));
        msg.setMsgContent((String) body.get("msgCentent"));
        msg.setAtTo((String) body.get("atUsers"));
        // Numbers are truncated to long and anything else is parsed from its text: 12 → 12, 12.7 →
        // 12, "12" → 12. A missing value becomes the text "null" and, like any unparsable text,
        // falls to 0.
        Object version = body.get("msgVersion");
        try {
            msg.setMsgVersion(version instanceof Number ? ((Number) version).longValue() : Long.parseLong(String.valueOf(version)));
        } catch (NumberFormatException e) {
            msg.setMsgVersion(0);
        }
        msg.setMsgTime(TextUtils.isEmpty(date) ? DataUtils.getStepMessageTime() : DataUtils.getMessageTime(date));
        // Defaults for a received, unread message; YXGroupMessageListBusiness overrides direction
        // and read state for the user's own messages.
        msg.setMsgDirect(1);
        msg.setMsgStatus(0);
        msg.setReadState(0);
        return msg;
    }

    /**
     * 存入一条收到的群消息（已有的不重复存），并把它作为群会话的最后一条消息
     *
     * @return 存入的消息，通知类消息不显示或已存过时为 null
     */
    static MsgEntity saveReceivedGroupMsg(Context context, MsgEntity msg, String userId, Map<String, ?> body) {
        if (msg == null || TextUtils.isEmpty(msg.getGroupId()) || TextUtils.isEmpty(msg.getMsgId())) {
            return null;
        }
        // Deduplicating by message id keeps a replayed packet from being inserted twice or counted
        // twice as unread.
        if (YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, msg.getMsgId()) != null) {
            return null;
        }
        msg = GroupMessageUtils.handleNoticeMessage(context, msg, userId, body, true);
        if (msg == null) {
            return null;
        }
        YXGroupChatDataBaseManager.insertGroupMessage(context, msg);
        ConversationEntity conversation = GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationByGroupId(context, msg.getGroupId());
        if (conversation != null) {
            MsgEntity last = conversation.getLastMsgEntity();
            // The last message only moves forward by version: with a stored last message at
            // version 50, an arriving 48 is saved but the conversation still shows 50; an equal
            // version replaces it.
            if (last == null || last.getMsgVersion() <= msg.getMsgVersion()) {
                conversation.setLastMsgEntity(msg);
                conversation.setLastMsgTime(msg.getMsgTime());
            }
            // The unread count grows for every received message, whatever its version. When no
            // conversation row exists, the message stays stored and nothing else is updated.
            if (msg.isReceiveMsg()) {
                conversation.setUnreadMsgCount(conversation.getUnreadMsgCount() + 1);
            }
            YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, conversation);
        }
        return msg;
    }

    /**
     * 处理 0400 的请求（收到的群消息）和响应（发送回执）
     */
    private static class GroupMsgHandler extends BaseYXGroupPlusBusiness implements IRequest, IResponse {

        GroupMsgHandler(Context context, YXUserService userService) {
            super(context, userService);
        }

        @Override
        public void request(Header header, Map<String, ?> body) {
            // The sender's customer id comes from the header's from field, and the header date
            // becomes the message time.
            MsgEntity msg = buildGroupMsg(body, getCustomerUserId(header.getFrom()), header.getFappCode(), header.getDate());
            SuningLog.i(TAG, "_fun#request:group msg = " + msg.getMsgId() + ", group = " + msg.getGroupId());
            msg = saveReceivedGroupMsg(context, msg, getUserId(), body);
            if (msg == null) {
                return;
            }
            YXGroupChatMsgHelper.notifyUpdate(msg, context);
            YXGroupChatMsgHelper.notifyNewsListRefresh(msg.getGroupId(), "1");
            // 未被免打扰或 @ 了自己时发通知栏提醒
            Message message = handler.obtainMessage(MSG_NOTIFY_GROUP_UNREAD_COUNT, msg);
            handler.sendMessage(message);
        }

        @Override
        public void response(Header header, Map<String, ?> body) {
            // The header id is the id of the message the user sent, and the lookup below uses it.
            String msgId = header.getId();
            String retCode = (String) body.get("retCode");
            String groupId = (String) body.get("chatId");
            long msgTime = TextUtils.isEmpty(header.getDate()) ? DataUtils.getStepMessageTime() : DataUtils.getMessageTime(header.getDate());
            SendMsgEvent event = new SendMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgId);
            event.setChatType("2");
            event.setContactId(groupId);
            event.setMsgTime(msgTime);
            // Looked up once so that both branches update the same stored entity; if it is absent,
            // only the event goes out.
            MsgEntity msg = YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, msgId);
            // Only retCode "20001" counts as delivered; any other code, or none, marks the message
            // failed with status 2.
            if ("20001".equals(retCode)) {
                String msgVersion = (String) body.get("msgVersion");
                event.setMsgStatus(0);
                event.setMsgVersion(msgVersion);
                if (msg != null) {
                    msg.setMsgStatus(0);
                    msg.setMsgTime(msgTime);
                    // An unparsable version is only logged: the old version stays, but the new
                    // status and time are still saved.
                    try {
                        msg.setMsgVersion(Long.parseLong(msgVersion));
                    } catch (NumberFormatException e) {
                        SuningLog.w(TAG, "_fun#response:msgVersion = " + msgVersion);
                    }
                    YXGroupChatDataBaseManager.updateGroupMessage(context, msg);
                }
            } else {
                SuningLog.i(TAG, "_fun#response:send group message failed, retCode = " + retCode);
                event.setMsgStatus(2);
                event.setInnerCode((String) body.get("innerCode"));
                event.setTips((String) body.get("retMsg"));
                if (msg != null) {
                    msg.setMsgStatus(2);
                    YXGroupChatDataBaseManager.updateGroupMessage(context, msg);
                }
            }
            if (msg != null) {
                event.setEntity(msg);
                ConversationEntity conversation = GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationByGroupId(context, msg.getGroupId());
                // Rewritten only when this message is the conversation's last one, so a late
                // receipt for an older message cannot replace a newer preview.
                if (conversation != null && msgId != null && msgId.equals(conversation.getLastMsgId())) {
                    GroupForYunxinHelper.getGroupDataBaseManager().updateGroupConversationLastMsg(context, msg, msg.getGroupId());
                }
            }
            // Published on both paths, even when no stored message was found.
            EventNotifier.getInstance().notifyEvent(event);
        }
    }
}
