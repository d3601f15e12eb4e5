package com.mivaro.mobile.yunxin.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's store (database YUNXIN_PLUGIN, tables made by DataBaseOpenHelper), rows kept per
 * logged-in user (loginId). This part holds the service-chat messages (t_message), the
 * conversations of the message centre (t_conversation), the service staff (t_customer) and the
 * user's message version (t_userInfo).
 * t_message columns: content = msgContent, contentOther = msgContent1, contentFlat = send status
 * (msgStatus), contentType = direction (msgDirect), readType = read state.
 */
public class DataBaseManager {

    private static final String TAG = "DataBaseManager";

    private static SQLiteDatabase db(Context context) {
        return DataBaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    private static String loginId(Context context) {
        String userId = YunxinChatConfig.getInstance(context).getUserId(context, YXUserService.getInstance());
        return userId == null ? "" : userId;
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static long number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    // ---------------------------------------------------------------- t_message

    private static ContentValues messageValues(Context context, MsgEntity msg) {
        ContentValues v = new ContentValues();
        v.put("loginId", loginId(context));
        v.put("contactNo", msg.getContactNo());
        v.put("msgId", msg.getMsgId());
        v.put("channelId", msg.getChannelId());
        v.put("sub_channelId", msg.getSubChannelId());
        v.put("deviceType", msg.getDeviceType());
        v.put("chatType", msg.getChatType());
        v.put("readType", String.valueOf(msg.getReadState()));
        v.put("content", msg.getMsgContent());
        v.put("contentOther", msg.getMsgContent1());
        v.put("contentFlat", String.valueOf(msg.getMsgStatus()));
        v.put("contentType", String.valueOf(msg.getMsgDirect()));
        v.put("fromWhere", msg.getFrom());
        v.put("toWhere", msg.getTo());
        v.put("chatId", msg.getChatId());
        v.put("companyId", msg.getCompanyId());
        v.put("msgType", msg.getMsgType());
        v.put("headerUrl", msg.getMsgHeaderUrl());
        v.put("create_time", msg.getMsgTime());
        v.put("msgVersion", msg.getMsgVersion());
        v.put("is_show_tip", msg.getIsShowTip());
        v.put("show_tip", msg.getShowTip() == null ? "" : msg.getShowTip());
        return v;
    }

    private static MsgEntity message(Cursor c) {
        MsgEntity msg = new MsgEntity();
        msg.setContactNo(str(c, "contactNo"));
        msg.setMsgId(str(c, "msgId"));
        msg.setChannelId(str(c, "channelId"));
        msg.setSubChannelId(str(c, "sub_channelId"));
        msg.setDeviceType(str(c, "deviceType"));
        msg.setChatType(str(c, "chatType"));
        msg.setReadState(parseInt(str(c, "readType")));
        msg.setMsgContent(str(c, "content"));
        msg.setMsgContent1(str(c, "contentOther"));
        msg.setMsgStatus(parseInt(str(c, "contentFlat")));
        msg.setMsgDirect(parseInt(str(c, "contentType")));
        msg.setFrom(str(c, "fromWhere"));
        msg.setTo(str(c, "toWhere"));
        msg.setChatId(str(c, "chatId"));
        msg.setCompanyId(str(c, "companyId"));
        msg.setMsgType(str(c, "msgType"));
        msg.setMsgHeaderUrl(str(c, "headerUrl"));
        msg.setMsgTime(number(c, "create_time"));
        msg.setMsgVersion(number(c, "msgVersion"));
        msg.setIsShowTip(integer(c, "is_show_tip"));
        msg.setShowTip(str(c, "show_tip"));
        return msg;
    }

    private static int parseInt(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void insertMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        db(context).insert("t_message", null, messageValues(context, msg));
    }

    /**
     * Stores a message unless one with its id is already stored.
     */
    public static void addMessageInfo(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        if (existMessageByMsgId(context, msg.getMsgId())) {
            updateMessage(context, msg);
        } else {
            insertMessage(context, msg);
        }
    }

    public static boolean existMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return false;
        }
        Cursor c = db(context).rawQuery("SELECT 1 FROM t_message WHERE loginId = ? AND msgId = ? LIMIT 1",
                new String[]{loginId(context), msgId});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public static boolean existMessageTypeByChatId(Context context, String chatId, String msgType) {
        if (context == null || TextUtils.isEmpty(chatId)) {
            return false;
        }
        Cursor c = db(context).rawQuery("SELECT 1 FROM t_message WHERE loginId = ? AND chatId = ? AND msgType = ? LIMIT 1",
                new String[]{loginId(context), chatId, msgType});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public static void updateMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        db(context).update("t_message", messageValues(context, msg), "loginId = ? AND msgId = ?",
                new String[]{loginId(context), msg.getMsgId()});
    }

    private static void updateMessageColumns(Context context, ContentValues values, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        db(context).update("t_message", values, "loginId = ? AND msgId = ?", new String[]{loginId(context), msgId});
    }

    public static void updateMessageSendStatus(Context context, int status, String msgId) {
        ContentValues v = new ContentValues();
        v.put("contentFlat", String.valueOf(status));
        updateMessageColumns(context, v, msgId);
    }

    public static void updateMessageSendStatusAndTime(Context context, int status, long msgTime, String msgId) {
        ContentValues v = new ContentValues();
        v.put("contentFlat", String.valueOf(status));
        if (msgTime > 0) {
            v.put("create_time", msgTime);
        }
        updateMessageColumns(context, v, msgId);
    }

    /**
     * As above, with the text the server sent back in place of a sensitive one.
     */
    public static void updateMessageSendStatusAndTime(Context context, int status, long msgTime, String msgId,
                                                      String content) {
        ContentValues v = new ContentValues();
        v.put("contentFlat", String.valueOf(status));
        if (msgTime > 0) {
            v.put("create_time", msgTime);
        }
        v.put("content", content);
        updateMessageColumns(context, v, msgId);
    }

    public static void updateMessageContent(Context context, String content, String content1, String msgId) {
        ContentValues v = new ContentValues();
        v.put("content", content);
        v.put("contentOther", content1);
        updateMessageColumns(context, v, msgId);
    }

    public static void updateMessageType(Context context, String msgType, String msgId) {
        ContentValues v = new ContentValues();
        v.put("msgType", msgType);
        updateMessageColumns(context, v, msgId);
    }

    public static void updateMessageTypeAndContent(Context context, String msgType, String content, String content1,
                                                   String msgId) {
        ContentValues v = new ContentValues();
        v.put("msgType", msgType);
        v.put("content", content);
        v.put("contentOther", content1);
        updateMessageColumns(context, v, msgId);
    }

    public static long queryLastMessageTime(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }
        Cursor c = db(context).rawQuery("SELECT MAX(create_time) FROM t_message WHERE loginId = ? AND channelId = ?",
                new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The newest message the service side sent in a channel, or null.
     */
    public static MsgEntity getLastCustomerServerMsgByChannelId(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return null;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_message WHERE loginId = ? AND channelId = ? AND contentType = '1'"
                + " ORDER BY create_time DESC, id DESC LIMIT 1", new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() ? message(c) : null;
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- t_conversation

    private static ContentValues conversationValues(Context context, ConversationEntity conv) {
        ContentValues v = new ContentValues();
        v.put("loginId", loginId(context));
        v.put("conversationType", String.valueOf(conv.getConversationType()));
        v.put("contactId", conv.getContactId());
        v.put("contactNo", conv.getContactNo());
        v.put("channelId", conv.getChannelId());
        v.put("sub_channelId", conv.getSubChannelId());
        v.put("channelState", conv.getChannelState());
        v.put("chartType", conv.getChartType());
        v.put("chatId", conv.getChatId());
        v.put("contactName", conv.getContactName());
        v.put("contactUrl", conv.getContactUrl());
        v.put("contactType", conv.getContactType());
        v.put("companyId", conv.getCompanyID());
        v.put("shopCode", conv.getShopCode());
        v.put("show_up", conv.getShowUp());
        v.put("show_description", conv.getShowDescription() == null ? "" : conv.getShowDescription());
        v.put("show_num", conv.getShowNum());
        v.put("category_type", conv.getCategoryType());
        v.put("is_mute", conv.getIsMute());
        v.put("channel_type", conv.getChannelType());
        v.put("channel_title_anim", conv.getChannelTitleAnim());
        v.put("channel_child_type", conv.getChannelChildType());
        v.put("channel_smart_associate", conv.getIntelligenceAssociate());
        v.put("business_nav_switch", conv.getBusinessNavSwitch());
        return v;
    }

    private static ConversationEntity conversation(Context context, Cursor c) {
        ConversationEntity conv = new ConversationEntity();
        conv.setConversationType(parseInt(str(c, "conversationType")));
        conv.setContactId(str(c, "contactId"));
        conv.setContactNo(str(c, "contactNo"));
        conv.setChannelId(str(c, "channelId"));
        conv.setSubChannelId(str(c, "sub_channelId"));
        conv.setChannelState(str(c, "channelState"));
        conv.setChartType(str(c, "chartType"));
        conv.setChatId(str(c, "chatId"));
        conv.setContactName(str(c, "contactName"));
        conv.setContactUrl(str(c, "contactUrl"));
        conv.setContactType(str(c, "contactType"));
        conv.setCompanyID(str(c, "companyId"));
        conv.setShopCode(str(c, "shopCode"));
        conv.setShowUp(integer(c, "show_up"));
        conv.setShowDescription(str(c, "show_description"));
        conv.setShowNum(integer(c, "show_num"));
        conv.setIsMute(integer(c, "is_mute"));
        conv.setChannelType(str(c, "channel_type"));
        conv.setChannelTitleAnim(str(c, "channel_title_anim"));
        conv.setChannelChildType(str(c, "channel_child_type"));
        conv.setIntelligenceAssociate(str(c, "channel_smart_associate"));
        conv.setBusinessNavSwitch(str(c, "business_nav_switch"));
        MsgEntity last = lastMessage(context, conv.getChannelId());
        conv.setLastMsgEntity(last);
        conv.setLastMsgTime(last == null ? 0 : last.getMsgTime());
        conv.setUnreadMsgCount(unreadCount(context, conv.getChannelId()));
        return conv;
    }

    private static MsgEntity lastMessage(Context context, String channelId) {
        Cursor c = db(context).rawQuery("SELECT * FROM t_message WHERE loginId = ? AND channelId = ?"
                + " ORDER BY create_time DESC, id DESC LIMIT 1", new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() ? message(c) : null;
        } finally {
            c.close();
        }
    }

    private static int unreadCount(Context context, String channelId) {
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_message WHERE loginId = ? AND channelId = ?"
                + " AND contentType = '1' AND readType != '1'", new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static ConversationEntity queryConversationByChannelId(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return null;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_conversation WHERE loginId = ? AND channelId = ? LIMIT 1",
                new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() ? conversation(context, c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The message centre's conversations, the one with the newest message first.
     */
    public static List<ConversationEntity> queryConversationList(Context context) {
        List<ConversationEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_conversation WHERE loginId = ?", new String[]{loginId(context)});
        try {
            while (c.moveToNext()) {
                list.add(conversation(context, c));
            }
        } finally {
            c.close();
        }
        java.util.Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgTime(), a.getLastMsgTime()));
        return list;
    }

    /**
     * Adds the conversation, or updates the stored one of its channel; isNotify is logged only,
     * listeners learn of the change through the message events.
     */
    public static void addConversation(Context context, ConversationEntity conv, boolean isNotify) {
        if (context == null || conv == null || TextUtils.isEmpty(conv.getChannelId())) {
            return;
        }
        SuningLog.i(TAG, "_fun#addConversation:channelId = " + conv.getChannelId() + ",isNotify = " + isNotify);
        if (queryConversationByChannelId(context, conv.getChannelId()) == null) {
            db(context).insert("t_conversation", null, conversationValues(context, conv));
        } else {
            updateConversation(context, conv);
        }
    }

    public static void updateConversation(Context context, ConversationEntity conv) {
        if (context == null || conv == null || TextUtils.isEmpty(conv.getChannelId())) {
            return;
        }
        db(context).update("t_conversation", conversationValues(context, conv), "loginId = ? AND channelId = ?",
                new String[]{loginId(context), conv.getChannelId()});
    }

    /**
     * Sets the read state of every received message of a channel.
     */
    public static void updateMessageReadState(Context context, String channelId, int readState) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("readType", String.valueOf(readState));
        db(context).update("t_message", v, "loginId = ? AND channelId = ? AND contentType = '1'",
                new String[]{loginId(context), channelId});
    }

    public static int queryMessageUnReadNum(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }
        return unreadCount(context, channelId);
    }

    public static int queryMessageNum(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_message WHERE loginId = ? AND channelId = ?",
                new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Removes a conversation and its messages.
     */
    public static void deleteConversation(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        String[] args = new String[]{loginId(context), channelId};
        db(context).delete("t_message", "loginId = ? AND channelId = ?", args);
        db(context).delete("t_conversation", "loginId = ? AND channelId = ?", args);
    }

    /**
     * Unread received messages over all of the user's service conversations.
     */
    public static int queryAllUnreadMsgCount(Context context) {
        if (context == null) {
            return 0;
        }
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_message m WHERE m.loginId = ? AND m.contentType = '1'"
                + " AND m.readType != '1' AND EXISTS (SELECT 1 FROM t_conversation v WHERE v.loginId = m.loginId"
                + " AND v.channelId = m.channelId AND v.is_mute != 1)", new String[]{loginId(context)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- t_customer

    private static ContentValues customerValues(CustomerInfoEntity customer) {
        ContentValues v = new ContentValues();
        v.put("userId", customer.getUserId());
        v.put("chatId", customer.getChatId());
        v.put("nickName", customer.getNickName());
        v.put("customerCardImg", customer.getCustomerCardImg());
        v.put("canEvaluation", customer.getCanEvaluation());
        return v;
    }

    public static void insertCustomerInfo(Context context, CustomerInfoEntity customer) {
        if (context == null || customer == null) {
            return;
        }
        db(context).insert("t_customer", null, customerValues(customer));
    }

    public static void updateCustomerInfo(Context context, CustomerInfoEntity customer) {
        if (context == null || customer == null || TextUtils.isEmpty(customer.getChatId())) {
            return;
        }
        db(context).update("t_customer", customerValues(customer), "chatId = ?", new String[]{customer.getChatId()});
    }

    public static void addCustomerInfo(Context context, CustomerInfoEntity customer) {
        if (context == null || customer == null) {
            return;
        }
        Cursor c = db(context).rawQuery("SELECT 1 FROM t_customer WHERE chatId = ? LIMIT 1",
                new String[]{customer.getChatId() == null ? "" : customer.getChatId()});
        boolean exists;
        try {
            exists = c.moveToFirst();
        } finally {
            c.close();
        }
        if (exists) {
            updateCustomerInfo(context, customer);
        } else {
            insertCustomerInfo(context, customer);
        }
    }

    // ---------------------------------------------------------------- t_userInfo

    /**
     * Keeps the highest message version the user has received, for the next pull.
     */
    public static void updateUserInfoMsgVersion(Context context, String msgVersion) {
        if (context == null || TextUtils.isEmpty(msgVersion)) {
            return;
        }
        String userId = loginId(context);
        SQLiteDatabase db = db(context);
        ContentValues v = new ContentValues();
        v.put("msg_version", msgVersion);
        if (db.update("t_userInfo", v, "user_id = ?", new String[]{userId}) == 0) {
            v.put("user_id", userId);
            db.insert("t_userInfo", null, v);
        }
    }

    /**
     * The highest message version the user has received, "0" before any.
     */
    public static String queryUserInfoMsgVersion(Context context) {
        if (context == null) {
            return "0";
        }
        Cursor c = db(context).rawQuery("SELECT msg_version FROM t_userInfo WHERE user_id = ? LIMIT 1",
                new String[]{loginId(context)});
        try {
            return c.moveToFirst() && !TextUtils.isEmpty(c.getString(0)) ? c.getString(0) : "0";
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- t_friendMessage (friend chat, chatType "3")

    private static ContentValues pointMessageValues(Context context, MsgEntity msg) {
        ContentValues v = new ContentValues();
        v.put("current_user_id", loginId(context));
        v.put("fd_msg_id", msg.getMsgId());
        v.put("friend_id", msg.getContactNo());
        v.put("fd_msg_direction", String.valueOf(msg.getMsgDirect()));
        v.put("fd_msg_content", msg.getMsgContent());
        v.put("fd_msg_type", msg.getMsgType());
        v.put("fd_msg_send_state", msg.getMsgStatus());
        v.put("fd_msg_time", msg.getMsgTime());
        v.put("fd_msg_read_state", msg.getReadState());
        v.put("fd_msg_url", msg.getMsgContent1());
        v.put("fd_msg_version", msg.getMsgVersion());
        return v;
    }

    public static void insertPointMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        db(context).insert("t_friendMessage", null, pointMessageValues(context, msg));
    }

    public static void updatePointMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        db(context).update("t_friendMessage", pointMessageValues(context, msg), "current_user_id = ? AND fd_msg_id = ?",
                new String[]{loginId(context), msg.getMsgId()});
    }

    private static void updatePointMessageColumns(Context context, ContentValues values, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        db(context).update("t_friendMessage", values, "current_user_id = ? AND fd_msg_id = ?",
                new String[]{loginId(context), msgId});
    }

    public static void updatePointMessageSendStatus(Context context, int status, String msgId) {
        ContentValues v = new ContentValues();
        v.put("fd_msg_send_state", status);
        updatePointMessageColumns(context, v, msgId);
    }

    public static void updatePointMessageContent(Context context, String content, String content1, String msgId) {
        ContentValues v = new ContentValues();
        v.put("fd_msg_content", content);
        v.put("fd_msg_url", content1);
        updatePointMessageColumns(context, v, msgId);
    }

    // ---------------------------------------------------------------- t_pointConversation

    public static void addPointConversation(Context context, ConversationEntity conv) {
        if (context == null || conv == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("current_user_id", loginId(context));
        v.put("contact_id", conv.getContactNo());
        v.put("contact_type", conv.getContactType());
        v.put("contact_nickname", conv.getContactName());
        v.put("contact_portrait_url", conv.getContactUrl());
        v.put("contact_appcode", conv.getAppcode());
        v.put("chat_type", conv.getChartType());
        v.put("chat_state", conv.getChatState());
        v.put("unread_msg_count", conv.getUnreadMsgCount());
        v.put("is_mute", conv.getIsMute());
        v.put("contact_lastupdate_time", conv.getLastUpdateTime());
        v.put("last_msg_time", conv.getLastMsgTime());
        v.put("last_msg_id", conv.getLastMsgId());
        MsgEntity last = conv.getLastMsgEntity();
        if (last != null) {
            v.put("last_msg_id", last.getMsgId());
            v.put("last_msg_content", last.getMsgContent());
            v.put("last_msg_time", last.getMsgTime());
            v.put("last_msg_state", last.getMsgStatus());
            v.put("last_msg_type", parseInt(last.getMsgType()));
            v.put("last_msg_direct", last.getMsgDirect());
            v.put("last_msg_nickname", last.getNickName());
        }
        // The table's unique (current_user_id, contact_id) key replaces an earlier row.
        db(context).insert("t_pointConversation", null, v);
    }

    public static void updatePointConversationLastMsgStatusByMsgId(Context context, int status, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("last_msg_state", status);
        db(context).update("t_pointConversation", v, "current_user_id = ? AND last_msg_id = ?",
                new String[]{loginId(context), msgId});
    }

    public static void updatePointConversationLastMsgStatusAndTime(Context context, String contactId, int status,
                                                                   long msgTime, String msgId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("last_msg_state", status);
        if (msgTime > 0) {
            v.put("last_msg_time", msgTime);
        }
        db(context).update("t_pointConversation", v, "current_user_id = ? AND contact_id = ? AND last_msg_id = ?",
                new String[]{loginId(context), contactId, msgId == null ? "" : msgId});
    }

    // ---------------------------------------------------------------- t_new_groupMessage

    private static void updateGroupMessageColumns(Context context, ContentValues values, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        db(context).update("t_new_groupMessage", values, "current_user_id = ? AND group_msg_id = ?",
                new String[]{loginId(context), msgId});
    }

    public static void updateGroupMessageSendStatus(Context context, int status, String msgId) {
        ContentValues v = new ContentValues();
        v.put("group_msg_send_state", status);
        updateGroupMessageColumns(context, v, msgId);
    }

    public static void updateGroupMessageContent(Context context, String content, String content1, String msgId) {
        ContentValues v = new ContentValues();
        v.put("group_msg_content", content);
        v.put("group_file_url", content1);
        updateGroupMessageColumns(context, v, msgId);
    }
}
