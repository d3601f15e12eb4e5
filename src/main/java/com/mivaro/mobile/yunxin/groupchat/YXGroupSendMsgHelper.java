/*
 * Entry points for sending group messages. Each send first persists the message through
 * saveSendMessage, then hands it to ChatManager for delivery. saveSendMessage inserts new
 * messages, updates resent ones, sets the conversation's last message and records the
 * conversation. Resends tag the message with biz type "0400" before saving. The local variants
 * only insert the message row: they send nothing and leave the conversation alone.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;

/**
 * 发送群聊消息
 */

public class YXGroupSendMsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 发送文本消息
     */
    public static void sendTextMessage(Context activity, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{activity, conversationEntity, msgEntity}, null, changeQuickRedirect, true, 28461, new Class[]{Context.class, ConversationEntity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A text message needs non-empty content: null or "" returns without saving or sending.
        // The image senders do not check content.
        if (activity == null || conversationEntity == null || msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgContent())) {
            return;
        }
        // The message and conversation are written before ChatManager is called, so the local row
        // exists when the send starts.
        saveSendMessage(false, activity, conversationEntity, msgEntity);
        ChatManager.getInstance().sendTextMessage(conversationEntity, msgEntity);
    }

    /**
     * 发送图片信息
     */
    public static void sendImageMessage(Context activity, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{activity, conversationEntity, msgEntity}, null, changeQuickRedirect, true, 28462, new Class[]{Context.class, ConversationEntity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || conversationEntity == null || msgEntity == null) {
            return;
        }
        saveSendMessage(false, activity, conversationEntity, msgEntity);
        ChatManager.getInstance().sendImageMessage(conversationEntity, msgEntity);
    }

    /**
     * 重发图片信息
     */
    public static void resendImageMessage(Context activity, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{activity, conversationEntity, msgEntity}, null, changeQuickRedirect, true, 28463, new Class[]{Context.class, ConversationEntity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || conversationEntity == null || msgEntity == null) {
            return;
        }
        // The biz type is set before saving, so the updated row already carries "0400".
        msgEntity.setSendMsgBizType("0400");
        // isResend true makes saveSendMessage update the existing row rather than insert a second
        // one.
        saveSendMessage(true, activity, conversationEntity, msgEntity);
        ChatManager.getInstance().resendImageMessage(conversationEntity, msgEntity);
    }

    /**
     * 重发文本信息
     */
    public static void resendTextMessage(Context activity, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{activity, conversationEntity, msgEntity}, null, changeQuickRedirect, true, 28464, new Class[]{Context.class, ConversationEntity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || conversationEntity == null || msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgContent())) {
            return;
        }
        msgEntity.setSendMsgBizType("0400");
        saveSendMessage(true, activity, conversationEntity, msgEntity);
        ChatManager.getInstance().resendTextMessage(conversationEntity, msgEntity);
    }

    /**
     * 保存发送信息
     */
    public static void saveSendMessage(boolean isResend, Context activity, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isResend ? (byte) 1 : (byte) 0), activity, conversationEntity, msgEntity}, null, changeQuickRedirect, true, 28465, new Class[]{Boolean.TYPE, Context.class, ConversationEntity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the conversation is checked here; the public send methods check the context and
        // message before they call in.
        if (conversationEntity == null) {
            return;
        }
        // The in-memory conversation gets its new last message first, so addPointConversation
        // below stores it with that message.
        conversationEntity.setLastMsgEntity(msgEntity);
        if (isResend) {
            YXGroupChatDataBaseManager.updateGroupMessage(activity, msgEntity);
        } else {
            YXGroupChatDataBaseManager.insertGroupMessage(activity, msgEntity);
        }
        // The conversation is recorded after the message row has been written.
        DataBaseManager.addPointConversation(activity, conversationEntity);
    }

    public static void sendLocalTextMessage(Context activity, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity}, null, changeQuickRedirect, true, 28466, new Class[]{Context.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || msgEntity == null) {
            return;
        }
        // Only the message row is inserted. No conversation update, no ChatManager call and no
        // content check happen here.
        YXGroupChatDataBaseManager.insertGroupMessage(activity, msgEntity);
    }

    public static void sendLocalImageMessage(Context activity, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity}, null, changeQuickRedirect, true, 28467, new Class[]{Context.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || msgEntity == null) {
            return;
        }
        // Like the text variant, this inserts the message row and does nothing else.
        YXGroupChatDataBaseManager.insertGroupMessage(activity, msgEntity);
    }
}
