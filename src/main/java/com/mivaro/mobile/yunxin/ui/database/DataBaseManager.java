/*
 * Stores the chat module's data in SQLite through static methods that each take a Context, get the
 * shared writable database from db(), and in most tables filter rows by the current login id from
 * loginId(). Writers turn an entity into ContentValues (messageValues, conversationValues,
 * pointConversationValues, pushValues and the like). Readers turn a Cursor row back into an entity
 * with the str, integer and number helpers, so a column that is missing or NULL reads as empty or
 * zero. Service conversations in t_conversation store no message data: each read rebuilds the last
 * message and unread count from t_message. Friend and group conversations in t_pointConversation
 * do store their last message and unread count, so the updatePointConversation methods must keep
 * them in step with t_friendMessage and t_new_groupMessage.
 */
package com.mivaro.mobile.yunxin.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.NoticeMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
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

    /**
     * Log tag; in this class only addConversation uses it.
     */
    private static final String TAG = "DataBaseManager";

    private static SQLiteDatabase db(Context context) {
        // SQLiteOpenHelper keeps the database open once it has created it, so calling this on
        // every statement returns the cached connection instead of reopening the file. No method
        // here closes the returned database; only cursors are closed.
        return DataBaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    private static String loginId(Context context) {
        // The current user's id from the chat config. When no user is logged in it is null, and it
        // becomes an empty string here.
        String userId = YunxinChatConfig.getInstance(context).getUserId(context, YXUserService.getInstance());
        // Android's rawQuery, update and delete throw on a null bind argument, so the empty-string
        // fallback keeps every loginId argument bindable. The catch is that rows written while
        // logged out are stored, and found again, under the empty id.
        return userId == null ? "" : userId;
    }

    private static String str(Cursor c, String column) {
        // getColumnIndex returns -1 when the cursor lacks the column. That happens with a narrow
        // SELECT list such as "SELECT msgId, msgTitle", and this method then returns an empty
        // string instead of throwing.
        int i = c.getColumnIndex(column);
        // A NULL value also reads as "". Because of this, callers can never tell an absent value
        // from a stored empty string.
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static int integer(Cursor c, String column) {
        // Returns 0 for a missing column or a NULL value. A text value goes through SQLite's own
        // conversion in getInt, so a column holding "1" reads as 1.
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static long number(Cursor c, String column) {
        // The long version of the helper, used for millisecond times and message versions, which
        // can be larger than an int. A missing or NULL value gives 0.
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    // ---------------------------------------------------------------- t_message

    private static ContentValues messageValues(Context context, MsgEntity msg) {
        // Writes the full set of mapped columns, so updateMessage replaces the whole stored row
        // with the entity's current fields, and a null getter stores NULL.
        ContentValues v = new ContentValues();
        v.put("loginId", loginId(context));
        v.put("contactNo", msg.getContactNo());
        v.put("msgId", msg.getMsgId());
        v.put("channelId", msg.getChannelId());
        v.put("sub_channelId", msg.getSubChannelId());
        v.put("deviceType", msg.getDeviceType());
        v.put("chatType", msg.getChatType());
        // readType, contentFlat and contentType are stored as decimal strings. That is why queries
        // compare them with quoted '0' and '1', and why message() parses them back with parseInt.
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
        // A null show tip is stored as an empty string instead of NULL.
        v.put("show_tip", msg.getShowTip() == null ? "" : msg.getShowTip());
        v.put("read_flag", msg.getReadFlag());
        return v;
    }

    private static MsgEntity message(Cursor c) {
        // Reverses messageValues. The row id and loginId are not copied into the entity.
        MsgEntity msg = new MsgEntity();
        msg.setContactNo(str(c, "contactNo"));
        msg.setMsgId(str(c, "msgId"));
        msg.setChannelId(str(c, "channelId"));
        msg.setSubChannelId(str(c, "sub_channelId"));
        msg.setDeviceType(str(c, "deviceType"));
        msg.setChatType(str(c, "chatType"));
        // readType comes back through parseInt, so an empty or non-numeric stored value gives read
        // state 0.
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
        // Times and versions go through number(), so a NULL column gives 0 instead of throwing.
        msg.setMsgTime(number(c, "create_time"));
        msg.setMsgVersion(number(c, "msgVersion"));
        msg.setIsShowTip(integer(c, "is_show_tip"));
        msg.setShowTip(str(c, "show_tip"));
        msg.setReadFlag(integer(c, "read_flag"));
        return msg;
    }

    private static int parseInt(String s) {
        try {
            // Empty or null text gives 0 without an exception. For example, "2" gives 2, while
            // "abc" or "2.5" raise NumberFormatException and also give 0.
            return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void insertMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        // A plain insert with no duplicate check; addMessageInfo is the method that looks for an
        // existing msgId first. SQLiteDatabase.insert returns -1 on failure instead of throwing,
        // and that result is ignored here.
        db(context).insert("t_message", null, messageValues(context, msg));
    }

    /**
     * Stores a message unless one with its id is already stored.
     */
    public static void addMessageInfo(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        // The existing row is overwritten in full by updateMessage rather than skipped, so calling
        // this works as an upsert on (loginId, msgId).
        if (existMessageByMsgId(context, msg.getMsgId())) {
            updateMessage(context, msg);
        } else {
            // An empty msgId makes existMessageByMsgId return false, so a message with no id is
            // inserted on every call, and repeated calls store repeated rows.
            insertMessage(context, msg);
        }
    }

    public static boolean existMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return false;
        }
        // SELECT 1 with LIMIT 1 stops at the first match, and moveToFirst is true exactly when at
        // least one matching row exists.
        Cursor c = db(context).rawQuery("SELECT 1 FROM t_message WHERE loginId = ? AND msgId = ? LIMIT 1",
                new String[]{loginId(context), msgId});
        try {
            // The try/finally closes the cursor even if the read throws, so no cursor is left open
            // on the shared connection.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public static boolean existMessageTypeByChatId(Context context, String chatId, String msgType) {
        if (context == null || TextUtils.isEmpty(chatId)) {
            return false;
        }
        // msgType is bound as an argument, so it must not be null. It is compared as text, for
        // example "102", because messageValues stores msgType as text.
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
        // The WHERE clause uses (loginId, msgId). All mapped columns are rewritten, including
        // loginId and fields the caller left unset.
        db(context).update("t_message", messageValues(context, msg), "loginId = ? AND msgId = ?",
                new String[]{loginId(context), msg.getMsgId()});
    }

    private static void updateMessageColumns(Context context, ContentValues values, String msgId) {
        // This is the shared partial update behind the status, content and type setters, and only
        // the columns in values change. An empty msgId is ignored, so a message with no id cannot
        // be changed here.
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        db(context).update("t_message", values, "loginId = ? AND msgId = ?", new String[]{loginId(context), msgId});
    }

    public static void updateMessageSendStatus(Context context, int status, String msgId) {
        ContentValues v = new ContentValues();
        // The status goes into contentFlat as a string, in the same format messageValues uses, so
        // message() reads it back correctly.
        v.put("contentFlat", String.valueOf(status));
        updateMessageColumns(context, v, msgId);
    }

    public static void updateMessageSendStatusAndTime(Context context, int status, long msgTime, String msgId) {
        ContentValues v = new ContentValues();
        v.put("contentFlat", String.valueOf(status));
        // A time of 0 or less leaves create_time as stored. A positive time replaces it, which can
        // move the message within the create_time DESC order used by queryMessage and lastMessage.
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
        // Only content changes; contentOther keeps its stored value. A null content stores NULL.
        v.put("content", content);
        updateMessageColumns(context, v, msgId);
    }

    public static void updateMessageContent(Context context, String content, String content1, String msgId) {
        ContentValues v = new ContentValues();
        // Writes both content columns. A null argument clears the column to NULL instead of
        // leaving it unchanged.
        v.put("content", content);
        v.put("contentOther", content1);
        updateMessageColumns(context, v, msgId);
    }

    public static void updateMessageType(Context context, String msgType, String msgId) {
        ContentValues v = new ContentValues();
        // Changes only msgType, which existMessageTypeByChatId, the evaluation lookups and the
        // type-based deletes all depend on.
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
        // MAX over zero matching rows still returns one row, with a NULL value in it.
        Cursor c = db(context).rawQuery("SELECT MAX(create_time) FROM t_message WHERE loginId = ? AND channelId = ?",
                new String[]{loginId(context), channelId});
        try {
            // The isNull check turns a channel with no messages into 0; without it, getLong would
            // read NULL as 0 anyway, but the check makes that explicit.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * A page of a channel's messages, newest first: count rows from startIndex.
     */
    public static List<MsgEntity> queryMessage(Context context, String channelId, int startIndex, int count) {
        // The result list is never null; an empty channel id or null context gives an empty list.
        List<MsgEntity> list = new ArrayList<MsgEntity>();
        if (context == null || TextUtils.isEmpty(channelId)) {
            return list;
        }
        // LIMIT and OFFSET are bound as strings, and SQLite converts them to integers. For
        // example, startIndex 20 and count 20 return rows 21 to 40 counting from the newest. id
        // DESC breaks ties between equal create_time values, so page boundaries stay stable. A
        // negative count means no limit in SQLite.
        Cursor c = db(context).rawQuery("SELECT * FROM t_message WHERE loginId = ? AND channelId = ?"
                        + " ORDER BY create_time DESC, id DESC LIMIT ? OFFSET ?",
                new String[]{loginId(context), channelId, String.valueOf(count), String.valueOf(startIndex)});
        try {
            while (c.moveToNext()) {
                list.add(message(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The agent of the channel's newest "agent serves you" message (type 211), or null.
     */
    public static String getLastCustomerServerMsgByChannelId(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return null;
        }
        // "211" is bound as text to match the text msgType column. The result is the contactNo
        // column of the newest such row; getString returns null if that column is NULL.
        Cursor c = db(context).rawQuery("SELECT contactNo FROM t_message WHERE loginId = ? AND channelId = ? AND msgType = ?"
                + " ORDER BY create_time DESC, id DESC LIMIT 1", new String[]{loginId(context), channelId, "211"});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- t_conversation

    private static ContentValues conversationValues(Context context, ConversationEntity conv) {
        // Writes only the conversation's own columns, with conversationType as a string. No
        // last-message, last-time or unread column is stored, because conversation() recomputes
        // those from t_message on every read.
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
        // A null description is stored as an empty string.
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
        // The row's columns map straight onto the entity. The last three fields (last message,
        // last time and unread count) come from two further queries against t_message.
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
        conv.setCategoryType(integer(c, "category_type"));
        conv.setIsMute(integer(c, "is_mute"));
        conv.setChannelType(str(c, "channel_type"));
        conv.setChannelTitleAnim(str(c, "channel_title_anim"));
        conv.setChannelChildType(str(c, "channel_child_type"));
        conv.setIntelligenceAssociate(str(c, "channel_smart_associate"));
        conv.setBusinessNavSwitch(str(c, "business_nav_switch"));
        // Each conversation read costs two extra queries. For example, a list of 10 conversations
        // runs 1 + 2 × 10 = 21 queries.
        MsgEntity last = lastMessage(context, conv.getChannelId());
        conv.setLastMsgEntity(last);
        // A channel with no messages gets last time 0, which sorts it last in
        // queryConversationList.
        conv.setLastMsgTime(last == null ? 0 : last.getMsgTime());
        conv.setUnreadMsgCount(unreadCount(context, conv.getChannelId()));
        return conv;
    }

    private static MsgEntity lastMessage(Context context, String channelId) {
        // Callers pass the channel id read from a conversation row, so no empty check is done
        // here. An empty id matches only messages stored with an empty channelId.
        Cursor c = db(context).rawQuery("SELECT * FROM t_message WHERE loginId = ? AND channelId = ?"
                + " ORDER BY create_time DESC, id DESC LIMIT 1", new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() ? message(c) : null;
        } finally {
            c.close();
        }
    }

    private static int unreadCount(Context context, String channelId) {
        // Counts received messages (contentType '1') whose readType is not '1'. A NULL readType
        // never counts, because NULL != '1' is not true in SQL, but messageValues always writes a
        // string there.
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
        // LIMIT 1 takes one row. Building the result through conversation() also runs the
        // last-message and unread-count queries.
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
        // All of the user's conversations are loaded first. They cannot be ordered in SQL, because
        // the last message time is not stored in t_conversation.
        Cursor c = db(context).rawQuery("SELECT * FROM t_conversation WHERE loginId = ?", new String[]{loginId(context)});
        try {
            while (c.moveToNext()) {
                list.add(conversation(context, c));
            }
        } finally {
            c.close();
        }
        // The newest message comes first. Collections.sort is stable, so conversations with equal
        // times, such as several with no messages at time 0, keep their cursor order.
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
        // isNotify appears only in this log line.
        SuningLog.i(TAG, "_fun#addConversation:channelId = " + conv.getChannelId() + ",isNotify = " + isNotify);
        // The existence check goes through queryConversationByChannelId, which also runs the two
        // message queries. The check and the write are separate statements with no transaction.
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
        // Every mapped column is rewritten from the entity, matched on (loginId, channelId).
        // Nothing is written when no row matches.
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
        // readType is written as a string, matching what unreadCount compares against.
        v.put("readType", String.valueOf(readState));
        // Only received messages (contentType '1') change, so the user's own sent messages keep
        // their read state.
        db(context).update("t_message", v, "loginId = ? AND channelId = ? AND contentType = '1'",
                new String[]{loginId(context), channelId});
    }

    public static int queryMessageUnReadNum(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }
        // Uses the same counting rule as the unread count that conversation() fills in.
        return unreadCount(context, channelId);
    }

    public static String queryMessageNum(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return "0";
        }
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_message WHERE loginId = ? AND channelId = ?",
                new String[]{loginId(context), channelId});
        try {
            // The count is returned as text, and "0" when there is no context, no channel or no
            // rows.
            return String.valueOf(c.moveToFirst() ? c.getInt(0) : 0);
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
        // One argument array serves both deletes. Messages are removed before the conversation
        // row, in two separate statements.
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
        // Counts only messages whose channel has a conversation row with is_mute other than 1.
        // Messages of channels with no conversation row are left out. A NULL is_mute also excludes
        // the channel, since NULL != 1 is not true.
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
        // No loginId column is written, so t_customer rows are shared by every user on the device.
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
        // A plain insert; addCustomerInfo is the method that checks for an existing chatId first.
        db(context).insert("t_customer", null, customerValues(customer));
    }

    public static void updateCustomerInfo(Context context, CustomerInfoEntity customer) {
        if (context == null || customer == null || TextUtils.isEmpty(customer.getChatId())) {
            return;
        }
        // The WHERE clause uses chatId alone, with no user filter.
        db(context).update("t_customer", customerValues(customer), "chatId = ?", new String[]{customer.getChatId()});
    }

    public static void addCustomerInfo(Context context, CustomerInfoEntity customer) {
        if (context == null || customer == null) {
            return;
        }
        // A null chatId is looked up as "" so that the bind argument stays non-null.
        Cursor c = db(context).rawQuery("SELECT 1 FROM t_customer WHERE chatId = ? LIMIT 1",
                new String[]{customer.getChatId() == null ? "" : customer.getChatId()});
        boolean exists;
        try {
            exists = c.moveToFirst();
        } finally {
            c.close();
        }
        // When an empty-chatId row already exists, this takes the update path. updateCustomerInfo
        // then returns at its empty-chatId check, so nothing is written.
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
        // One database handle serves both the update and a possible insert.
        SQLiteDatabase db = db(context);
        ContentValues v = new ContentValues();
        v.put("msg_version", msgVersion);
        // Works as an upsert. update returns the number of rows changed, and 0 means the user has
        // no row yet, so a row with only user_id and msg_version is inserted. The given version is
        // stored as passed, with no comparison against the stored one.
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
            // An empty or NULL stored version reads as "0", and so does a missing row. The same
            // column is read twice with getString.
            return c.moveToFirst() && !TextUtils.isEmpty(c.getString(0)) ? c.getString(0) : "0";
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- t_friendMessage (friend chat, chatType "3")

    private static ContentValues pointMessageValues(Context context, MsgEntity msg) {
        // The friend table uses its own column names. msgContent1 goes to fd_msg_url, direction is
        // stored as a string, and the send and read states are stored as ints. No chat type is
        // stored.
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
        // A plain insert; existPointMsgByMsgId is the check for an existing msgId.
        db(context).insert("t_friendMessage", null, pointMessageValues(context, msg));
    }

    public static void updatePointMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        // Rewrites every mapped column of the message, matched on (current_user_id, fd_msg_id).
        db(context).update("t_friendMessage", pointMessageValues(context, msg), "current_user_id = ? AND fd_msg_id = ?",
                new String[]{loginId(context), msg.getMsgId()});
    }

    private static void updatePointMessageColumns(Context context, ContentValues values, String msgId) {
        // The shared partial update for friend messages; an empty msgId is ignored.
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        db(context).update("t_friendMessage", values, "current_user_id = ? AND fd_msg_id = ?",
                new String[]{loginId(context), msgId});
    }

    public static void updatePointMessageSendStatus(Context context, int status, String msgId) {
        ContentValues v = new ContentValues();
        // The status is stored as an int here, unlike contentFlat in t_message, which is a string.
        v.put("fd_msg_send_state", status);
        updatePointMessageColumns(context, v, msgId);
    }

    public static void updatePointMessageContent(Context context, String content, String content1, String msgId) {
        ContentValues v = new ContentValues();
        v.put("fd_msg_content", content);
        // content1 goes to fd_msg_url, the same column pointMessageValues uses for msgContent1.
        v.put("fd_msg_url", content1);
        updatePointMessageColumns(context, v, msgId);
    }

    public static boolean existPointMsgByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return false;
        }
        // The pattern matches existMessageByMsgId, but runs against the friend table and its user
        // column.
        Cursor c = db(context).rawQuery("SELECT 1 FROM t_friendMessage WHERE current_user_id = ? AND fd_msg_id = ? LIMIT 1",
                new String[]{loginId(context), msgId});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public static void updatePointMessageSendStatusAndTime(Context context, int status, long msgTime, String msgId) {
        ContentValues v = new ContentValues();
        v.put("fd_msg_send_state", status);
        // A time of 0 or less keeps fd_msg_time unchanged, as in updateMessageSendStatusAndTime.
        if (msgTime > 0) {
            v.put("fd_msg_time", msgTime);
        }
        updatePointMessageColumns(context, v, msgId);
    }

    /**
     * Marks every message of the contact with the read state.
     */
    public static void updatePointMessageReadState(Context context, int readState, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("fd_msg_read_state", readState);
        // Changes messages in both directions with the contact, not only received ones.
        db(context).update("t_friendMessage", v, "current_user_id = ? AND friend_id = ?",
                new String[]{loginId(context), contactId});
    }

    private static MsgEntity pointMessage(Cursor c) {
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(str(c, "fd_msg_id"));
        msg.setContactNo(str(c, "friend_id"));
        // The table stores no chat type, so every friend message is returned with chat type "3".
        msg.setChatType("3");
        // The direction is stored as text and parsed back. The read state is stored as an int and
        // read directly.
        msg.setMsgDirect(parseInt(str(c, "fd_msg_direction")));
        msg.setMsgContent(str(c, "fd_msg_content"));
        msg.setMsgType(str(c, "fd_msg_type"));
        msg.setMsgStatus(integer(c, "fd_msg_send_state"));
        msg.setMsgTime(number(c, "fd_msg_time"));
        msg.setReadState(integer(c, "fd_msg_read_state"));
        msg.setMsgContent1(str(c, "fd_msg_url"));
        msg.setMsgVersion(number(c, "fd_msg_version"));
        return msg;
    }

    /**
     * A page of the contact's messages, newest first: count rows from startIndex.
     */
    public static List<MsgEntity> queryPointMessage(Context context, String contactId, int startIndex, int count) {
        List<MsgEntity> list = new ArrayList<MsgEntity>();
        if (context == null || TextUtils.isEmpty(contactId)) {
            return list;
        }
        // Pages the same way as queryMessage, ordered by fd_msg_time with id as the tie-breaker.
        Cursor c = db(context).rawQuery("SELECT * FROM t_friendMessage WHERE current_user_id = ? AND friend_id = ?"
                        + " ORDER BY fd_msg_time DESC, id DESC LIMIT ? OFFSET ?",
                new String[]{loginId(context), contactId, String.valueOf(count), String.valueOf(startIndex)});
        try {
            while (c.moveToNext()) {
                list.add(pointMessage(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * How many messages of the type the contact has within duration before msgTime.
     */
    public static int queryPointMessageByMsgTypeWithinTime(Context context, String contactId, String msgType,
                                                           long msgTime, long duration) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return 0;
        }
        // The time window is inclusive at both ends. For example, msgTime 1,000,000 with duration
        // 60,000 counts rows whose fd_msg_time is from 940,000 to 1,000,000. The bounds are bound
        // as strings.
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_friendMessage WHERE current_user_id = ? AND friend_id = ?"
                        + " AND fd_msg_type = ? AND fd_msg_time >= ? AND fd_msg_time <= ?",
                new String[]{loginId(context), contactId, msgType, String.valueOf(msgTime - duration), String.valueOf(msgTime)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static void deletePointMessage(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        // Deletes all messages with the contact. The t_pointConversation row stays until
        // deletePointConversation removes it.
        db(context).delete("t_friendMessage", "current_user_id = ? AND friend_id = ?", new String[]{loginId(context), contactId});
    }

    public static void deletePointMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        // Deletes one message. The conversation's stored last message is not touched;
        // updatePointConversationLastMsg is the method that changes it.
        db(context).delete("t_friendMessage", "current_user_id = ? AND fd_msg_id = ?", new String[]{loginId(context), msgId});
    }

    // ---------------------------------------------------------------- t_pointConversation

    private static void putLastMsg(ContentValues v, MsgEntity last) {
        if (last == null) {
            // The null branch clears only the id, the content and the type (set to 0).
            // last_msg_time, state, direction and nickname keep their old values, so the
            // conversation keeps its place in the last_msg_time order.
            v.put("last_msg_id", "");
            v.put("last_msg_content", "");
            v.put("last_msg_type", 0);
            return;
        }
        v.put("last_msg_id", last.getMsgId());
        v.put("last_msg_content", last.getMsgContent());
        v.put("last_msg_time", last.getMsgTime());
        v.put("last_msg_state", last.getMsgStatus());
        // The text message type is stored as an int, and pointConversation turns it back into
        // text. For example, "abc" is stored as 0 and read back as "0".
        v.put("last_msg_type", parseInt(last.getMsgType()));
        v.put("last_msg_direct", last.getMsgDirect());
        v.put("last_msg_nickname", last.getNickName());
    }

    private static ContentValues pointConversationValues(Context context, ConversationEntity conv) {
        ContentValues v = new ContentValues();
        // The contact's number is stored as contact_id. The entity's contact name goes to
        // contact_remarks_name.
        v.put("current_user_id", loginId(context));
        v.put("contact_id", conv.getContactNo());
        v.put("contact_type", conv.getContactType());
        v.put("contact_nickname", conv.getContactNikeName());
        v.put("contact_remarks_name", conv.getContactName());
        v.put("contact_portrait_url", conv.getContactUrl());
        v.put("contact_appcode", conv.getAppcode());
        v.put("chat_type", conv.getChartType());
        v.put("chat_state", conv.getChatState());
        v.put("unread_msg_count", conv.getUnreadMsgCount());
        v.put("is_mute", conv.getIsMute());
        v.put("is_top", conv.getIsTop());
        v.put("draft_content", conv.getDraftContent());
        v.put("contact_lastupdate_time", conv.getLastUpdateTime());
        v.put("last_msg_time", conv.getLastMsgTime());
        v.put("last_msg_id", conv.getLastMsgId());
        // The order of puts matters: putLastMsg runs after the plain last_msg_time and last_msg_id
        // puts. When a last-message entity exists, its id and time replace those values, because
        // ContentValues keeps the last put for each key.
        if (conv.getLastMsgEntity() != null) {
            putLastMsg(v, conv.getLastMsgEntity());
        }
        return v;
    }

    private static ConversationEntity pointConversation(Cursor c) {
        ConversationEntity conv = new ConversationEntity();
        conv.setContactId(str(c, "contact_id"));
        // contact_id fills both the contact id and the contact number.
        conv.setContactNo(str(c, "contact_id"));
        conv.setContactType(str(c, "contact_type"));
        conv.setContactNikeName(str(c, "contact_nickname"));
        conv.setContactName(str(c, "contact_remarks_name"));
        conv.setContactUrl(str(c, "contact_portrait_url"));
        conv.setAppcode(str(c, "contact_appcode"));
        conv.setChartType(str(c, "chat_type"));
        conv.setChatState(integer(c, "chat_state"));
        conv.setUnreadMsgCount(integer(c, "unread_msg_count"));
        conv.setIsMute(integer(c, "is_mute"));
        conv.setIsTop(integer(c, "is_top"));
        conv.setDraftContent(str(c, "draft_content"));
        conv.setLastUpdateTime(number(c, "contact_lastupdate_time"));
        conv.setLastMsgTime(number(c, "last_msg_time"));
        // A last-message entity is always built, even for a conversation with no message. In that
        // case its id is "" and its type is "0".
        MsgEntity last = new MsgEntity();
        last.setMsgId(str(c, "last_msg_id"));
        last.setContactNo(conv.getContactNo());
        last.setChatType("3");
        last.setMsgContent(str(c, "last_msg_content"));
        last.setMsgTime(number(c, "last_msg_time"));
        last.setMsgStatus(integer(c, "last_msg_state"));
        last.setMsgType(String.valueOf(integer(c, "last_msg_type")));
        last.setMsgDirect(integer(c, "last_msg_direct"));
        last.setNickName(str(c, "last_msg_nickname"));
        conv.setLastMsgEntity(last);
        return conv;
    }

    /**
     * Stores the friend conversation; the table's unique (current_user_id, contact_id) key
     * replaces an earlier row.
     */
    public static void insertPointConversation(Context context, ConversationEntity conv) {
        if (context == null || conv == null || TextUtils.isEmpty(conv.getContactNo())) {
            return;
        }
        // A plain insert, skipped when the contact number is empty.
        db(context).insert("t_pointConversation", null, pointConversationValues(context, conv));
    }

    public static void addPointConversation(Context context, ConversationEntity conv) {
        // Only delegates to insertPointConversation; there is no separate existence check.
        insertPointConversation(context, conv);
    }

    public static ConversationEntity queryPointConversationByContactId(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return null;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_pointConversation WHERE current_user_id = ? AND contact_id = ? LIMIT 1",
                new String[]{loginId(context), contactId});
        try {
            return c.moveToFirst() ? pointConversation(c) : null;
        } finally {
            c.close();
        }
    }

    public static List<ConversationEntity> queryPointConversationList(Context context) {
        List<ConversationEntity> list = new ArrayList<ConversationEntity>();
        if (context == null) {
            return list;
        }
        // Pinned conversations (is_top higher) come first, then each group runs from the newest
        // last message.
        Cursor c = db(context).rawQuery("SELECT * FROM t_pointConversation WHERE current_user_id = ?"
                + " ORDER BY is_top DESC, last_msg_time DESC", new String[]{loginId(context)});
        try {
            while (c.moveToNext()) {
                list.add(pointConversation(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void deletePointConversation(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        db(context).delete("t_pointConversation", "current_user_id = ? AND contact_id = ?", new String[]{loginId(context), contactId});
    }

    private static void updatePointConversationColumns(Context context, ContentValues values, String contactId) {
        // The shared partial update for friend conversations, keyed on (current_user_id,
        // contact_id). An empty contact id is ignored.
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        db(context).update("t_pointConversation", values, "current_user_id = ? AND contact_id = ?",
                new String[]{loginId(context), contactId});
    }

    public static void updatePointConversationLastMsg(Context context, MsgEntity msg) {
        if (msg == null) {
            return;
        }
        ContentValues v = new ContentValues();
        // The message's contact number selects the conversation row, and a null message is
        // ignored.
        putLastMsg(v, msg);
        updatePointConversationColumns(context, v, msg.getContactNo());
    }

    /**
     * Empties the conversation's last message (its only message was deleted).
     */
    public static void updatePointConversationLastMsg(Context context, String contactId) {
        ContentValues v = new ContentValues();
        // Goes through putLastMsg's null branch, so the last message's time, state and direction
        // stay as stored.
        putLastMsg(v, null);
        updatePointConversationColumns(context, v, contactId);
    }

    public static void updatePointConversationLastMsgAndMsgCount(Context context, MsgEntity msg, int unreadCount) {
        if (msg == null) {
            return;
        }
        ContentValues v = new ContentValues();
        putLastMsg(v, msg);
        // The unread count is set to exactly the given value, in the same statement as the last
        // message.
        v.put("unread_msg_count", unreadCount);
        updatePointConversationColumns(context, v, msg.getContactNo());
    }

    public static void updatePointConversationLastMsgAndAddMsgCount(Context context, MsgEntity msg, int addCount) {
        if (context == null || msg == null || TextUtils.isEmpty(msg.getContactNo())) {
            return;
        }
        // Read-modify-write: the stored count is read first and the sum written back in a second
        // statement. For example, a stored count of 4 with addCount 1 writes 5.
        ConversationEntity conv = queryPointConversationByContactId(context, msg.getContactNo());
        // With no stored conversation, the sum is just addCount. The update then matches no row,
        // so nothing is written.
        updatePointConversationLastMsgAndMsgCount(context, msg, (conv == null ? 0 : conv.getUnreadMsgCount()) + addCount);
    }

    public static void updatePointConversationUnreadMsgCount(Context context, String contactId, int count) {
        ContentValues v = new ContentValues();
        // Overwrites the count with the given value, with no adding.
        v.put("unread_msg_count", count);
        updatePointConversationColumns(context, v, contactId);
    }

    public static void updatePointConversationDraftMsg(Context context, String contactId, String appCode, String draft) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("draft_content", draft);
        // The appcode must match too, and null is matched as "". An empty argument finds a row
        // whose contact_appcode is '' but not one where it is NULL, since = '' is not true for
        // NULL.
        db(context).update("t_pointConversation", v, "current_user_id = ? AND contact_id = ? AND contact_appcode = ?",
                new String[]{loginId(context), contactId, appCode == null ? "" : appCode});
    }

    public static void updatePointConversationNameAndAvatar(Context context, String contactId, String name, String avatar) {
        ContentValues v = new ContentValues();
        // Both values are written even when null, which clears the stored name or avatar.
        v.put("contact_remarks_name", name);
        v.put("contact_portrait_url", avatar);
        updatePointConversationColumns(context, v, contactId);
    }

    public static void updatePointConversationContactInfo(Context context, ContactEntity contact) {
        if (contact == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("contact_nickname", contact.getNickName());
        // An empty remarks name falls back to the nickname. For example, remarks "" and nickname
        // "Li" store "Li" as the remarks name.
        v.put("contact_remarks_name", TextUtils.isEmpty(contact.getRemarksName()) ? contact.getNickName() : contact.getRemarksName());
        v.put("contact_portrait_url", contact.getPortraitUrl());
        updatePointConversationColumns(context, v, contact.getContactId());
    }

    public static void updatePointConversationLastMsgStatusByMsgId(Context context, int status, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        // Matches any of the user's conversations whose stored last message has this id. A
        // conversation whose last message has since changed is left alone.
        v.put("last_msg_state", status);
        db(context).update("t_pointConversation", v, "current_user_id = ? AND last_msg_id = ?",
                new String[]{loginId(context), msgId});
    }

    public static void updatePointConversationLastMsgContentByMsgId(Context context, String content, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        // Keyed on last_msg_id like the status update, so only a conversation still showing this
        // message changes.
        v.put("last_msg_content", content);
        db(context).update("t_pointConversation", v, "current_user_id = ? AND last_msg_id = ?",
                new String[]{loginId(context), msgId});
    }

    public static void updatePointConversationLastMsgStatusAndTime(Context context, String contactId, int status,
                                                                   long msgTime, String msgId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        ContentValues v = new ContentValues();
        // Both the contact and the last message id must match, with a null msgId bound as "". A
        // time of 0 or less leaves last_msg_time unchanged.
        v.put("last_msg_state", status);
        if (msgTime > 0) {
            v.put("last_msg_time", msgTime);
        }
        db(context).update("t_pointConversation", v, "current_user_id = ? AND contact_id = ? AND last_msg_id = ?",
                new String[]{loginId(context), contactId, msgId == null ? "" : msgId});
    }

    // ---------------------------------------------------------------- t_new_groupMessage

    private static void updateGroupMessageColumns(Context context, ContentValues values, String msgId) {
        // The shared partial update for group messages, keyed on (current_user_id, group_msg_id).
        // An empty msgId is ignored.
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        db(context).update("t_new_groupMessage", values, "current_user_id = ? AND group_msg_id = ?",
                new String[]{loginId(context), msgId});
    }

    public static void updateGroupMessageSendStatus(Context context, int status, String msgId) {
        ContentValues v = new ContentValues();
        // The send state is stored as an int.
        v.put("group_msg_send_state", status);
        updateGroupMessageColumns(context, v, msgId);
    }

    public static void updateGroupMessageContent(Context context, String content, String content1, String msgId) {
        ContentValues v = new ContentValues();
        v.put("group_msg_content", content);
        // content1 goes to group_file_url.
        v.put("group_file_url", content1);
        updateGroupMessageColumns(context, v, msgId);
    }

    public static void updateGroupMessageSendStatusAndTime(Context context, int status, long msgTime, String msgId) {
        ContentValues v = new ContentValues();
        v.put("group_msg_send_state", status);
        if (msgTime > 0) {
            // The group time is written as a string, unlike the numeric times in the other message
            // tables. A time of 0 or less keeps the stored time.
            v.put("group_msg_time", String.valueOf(msgTime));
        }
        updateGroupMessageColumns(context, v, msgId);
    }

    /**
     * As above, with the text the server sent back in place of a sensitive one.
     */
    public static void updateGroupMessageSendStatusAndTime(Context context, int status, long msgTime, String msgId,
                                                           String content) {
        ContentValues v = new ContentValues();
        v.put("group_msg_send_state", status);
        if (msgTime > 0) {
            v.put("group_msg_time", String.valueOf(msgTime));
        }
        // Replaces the group message text along with the status and time.
        v.put("group_msg_content", content);
        updateGroupMessageColumns(context, v, msgId);
    }

    // ---------------------------------------------------------------- t_friendInfo (contacts)

    private static ContentValues contactValues(Context context, ContactEntity contact) {
        // The contact id is stored as friend_id, and the sex text is parsed to an int, with a
        // non-numeric value stored as 0.
        ContentValues v = new ContentValues();
        v.put("current_user_id", loginId(context));
        v.put("friend_id", contact.getContactId());
        v.put("friend_contactName", contact.getContactName());
        v.put("friend_contactFrom", contact.getContactFrom());
        v.put("friend_nickname", contact.getNickName());
        v.put("friend_remarks_name", contact.getRemarksName());
        v.put("friend_pinyin_name", contact.getPinyinName());
        v.put("friend_portrait_url", contact.getPortraitUrl());
        v.put("friend_phone_number", contact.getPhoneNumber());
        v.put("friend_appcode", contact.getAppCode());
        v.put("friend_sex", parseInt(contact.getSex()));
        v.put("friend_is_mute", contact.getIsMute());
        v.put("friend_from_type", contact.getFromType());
        v.put("friend_is_in_contact", contact.getIsInPhone());
        v.put("friend_is_added_me", contact.getIsAddedMe());
        v.put("friend_verification_info", contact.getVerificationInfo());
        v.put("friend_auto_nick", contact.getIsAutoNick());
        return v;
    }

    public static void insertContact(Context context, ContactEntity contact) {
        if (context == null || contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }
        // A plain insert, skipped for an empty contact id; addContact is the method that checks
        // for an existing row.
        db(context).insert("t_friendInfo", null, contactValues(context, contact));
    }

    public static void updateContact(Context context, ContactEntity contact) {
        if (context == null || contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }
        // Rewrites every mapped column of the contact, matched on (current_user_id, friend_id).
        db(context).update("t_friendInfo", contactValues(context, contact), "current_user_id = ? AND friend_id = ?",
                new String[]{loginId(context), contact.getContactId()});
    }

    /**
     * Stores the contact, or updates it when it is stored already.
     */
    public static void addContact(Context context, ContactEntity contact) {
        if (contact == null) {
            return;
        }
        // The existence check goes through queryContactById, which returns null for a null
        // context. That leads to insertContact, which then returns at its own null check.
        if (queryContactById(context, contact.getContactId()) != null) {
            updateContact(context, contact);
        } else {
            insertContact(context, contact);
        }
    }

    /** The contact stored under the id, or else under its encrypted id, or null. */
    public static ContactEntity queryContactById(Context context, String contactId, String enContactId) {
        // The plain id is tried first; the encoded id is used only when that finds nothing.
        ContactEntity contact = queryContactById(context, contactId);
        if (contact != null || context == null || TextUtils.isEmpty(enContactId)) {
            return contact;
        }
        // The encoded id is looked up to get friend_id, and the full contact is then loaded by
        // friend_id, which takes two queries.
        Cursor c = db(context).rawQuery("SELECT friend_id FROM t_friendInfo WHERE current_user_id = ? AND friend_encode_id = ? LIMIT 1",
                new String[]{loginId(context), enContactId});
        try {
            return c.moveToFirst() ? queryContactById(context, c.getString(0)) : null;
        } finally {
            c.close();
        }
    }

    public static ContactEntity queryContactById(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return null;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_friendInfo WHERE current_user_id = ? AND friend_id = ? LIMIT 1",
                new String[]{loginId(context), contactId});
        try {
            // Reads back only part of the columns contactValues writes. Fields such as from-type
            // and verification info stay unset on the returned entity.
            if (!c.moveToFirst()) {
                return null;
            }
            ContactEntity contact = new ContactEntity();
            contact.setContactId(str(c, "friend_id"));
            contact.setContactName(str(c, "friend_contactName"));
            contact.setContactFrom(str(c, "friend_contactFrom"));
            contact.setNickName(str(c, "friend_nickname"));
            contact.setRemarksName(str(c, "friend_remarks_name"));
            contact.setPinyinName(str(c, "friend_pinyin_name"));
            contact.setPortraitUrl(str(c, "friend_portrait_url"));
            contact.setPhoneNumber(str(c, "friend_phone_number"));
            contact.setAppCode(str(c, "friend_appcode"));
            // Sex was stored as an int and is read back as its text, for example "1".
            contact.setSex(str(c, "friend_sex"));
            contact.setIsMute(integer(c, "friend_is_mute"));
            return contact;
        } finally {
            c.close();
        }
    }

    public static void deleteContact(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        // Removes only the contact row. Its messages and conversation stay in their own tables.
        db(context).delete("t_friendInfo", "current_user_id = ? AND friend_id = ?", new String[]{loginId(context), contactId});
    }

    // ---------------------------------------------------------------- t_pushmsg (push and subscription messages)

    private static ContentValues pushValues(Context context, PushMsgEntity msg) {
        // readState is stored as a string, so unread queries on t_pushmsg compare it with '1'.
        ContentValues v = new ContentValues();
        v.put("loginId", loginId(context));
        v.put("msgId", msg.getMsgId());
        v.put("channelId", msg.getChannelId());
        v.put("msgType", msg.getMsgType());
        v.put("msgTitle", msg.getMsgTitle());
        v.put("msgContent", msg.getMsgContent());
        v.put("msgImgs", msg.getMsgImgs());
        v.put("msgAction", msg.getMsgAction());
        v.put("msgPath", msg.getMsgPath());
        v.put("msgParams", msg.getMsgParams());
        v.put("msgDetailLabel", msg.getMsgDetailLabel());
        v.put("msgExpiredLabel", msg.getMsgExpiredLabel());
        v.put("msgDetailFlag", msg.getMsgExpiredDetailFlag());
        v.put("timeToLive", msg.getMsgTimeToLive());
        v.put("expiredMark", msg.getMsgExpiredMark());
        v.put("msgTemplet", msg.getMsgTemplet());
        v.put("expireTime", msg.getExpireTime());
        v.put("isExpired", msg.getIsExpired());
        v.put("readState", String.valueOf(msg.getReadState()));
        v.put("create_time", msg.getMsgTime());
        v.put("msgExpand", msg.getMsgExpand());
        v.put("remark", msg.getMsgRemark());
        v.put("category_type", msg.getCategoryType());
        return v;
    }

    private static PushMsgEntity pushMessage(Cursor c) {
        PushMsgEntity msg = new PushMsgEntity();
        // The row id is copied into the entity, unlike in message() for t_message.
        msg.setId(integer(c, "id"));
        msg.setMsgId(str(c, "msgId"));
        msg.setChannelId(str(c, "channelId"));
        msg.setMsgType(str(c, "msgType"));
        msg.setMsgTitle(str(c, "msgTitle"));
        msg.setMsgContent(str(c, "msgContent"));
        msg.setMsgImgs(str(c, "msgImgs"));
        msg.setMsgAction(str(c, "msgAction"));
        msg.setMsgPath(str(c, "msgPath"));
        msg.setMsgParams(str(c, "msgParams"));
        msg.setMsgDetailLabel(str(c, "msgDetailLabel"));
        msg.setMsgExpiredLabel(str(c, "msgExpiredLabel"));
        msg.setMsgExpiredDetailFlag(str(c, "msgDetailFlag"));
        msg.setMsgTimeToLive(str(c, "timeToLive"));
        msg.setMsgExpiredMark(str(c, "expiredMark"));
        msg.setMsgTemplet(str(c, "msgTemplet"));
        msg.setExpireTime(str(c, "expireTime"));
        msg.setIsExpired(str(c, "isExpired"));
        msg.setReadState(parseInt(str(c, "readState")));
        msg.setMsgTime(number(c, "create_time"));
        msg.setMsgExpand(str(c, "msgExpand"));
        msg.setMsgRemark(str(c, "remark"));
        msg.setCategoryType(integer(c, "category_type"));
        return msg;
    }

    /**
     * Stores a push message; with updateConversation the channel's conversation takes it as its
     * last message.
     */
    public static void insertPushMsg(Context context, PushMsgEntity msg, boolean updateConversation) {
        if (context == null || msg == null) {
            return;
        }
        // The insert has no duplicate check on msgId.
        db(context).insert("t_pushmsg", null, pushValues(context, msg));
        if (updateConversation) {
            // The conversation read here carries its computed fields. It is written back through
            // updateConversation, whose conversationValues has no last-message or time column.
            ConversationEntity conv = queryConversationByChannelId(context, msg.getChannelId());
            if (conv != null) {
                conv.setLastMsgEntity(msg);
                conv.setLastMsgTime(msg.getMsgTime());
                updateConversation(context, conv);
            }
        }
    }

    /**
     * A placeholder row for a message read (from the system notice) before it arrived: only the
     * id, already read.
     */
    public static void insertPushMsgOnlyMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        // A placeholder row holds only loginId, msgId and readState "1". Every other column is
        // NULL until updatePushMessageWhenPushReaded fills it, and str() reads those NULLs as "".
        ContentValues v = new ContentValues();
        v.put("loginId", loginId(context));
        v.put("msgId", msgId);
        v.put("readState", "1");
        db(context).insert("t_pushmsg", null, v);
    }

    public static PushMsgEntity queryPushMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return null;
        }
        // Returns the full row, or null when no row matches.
        Cursor c = db(context).rawQuery("SELECT * FROM t_pushmsg WHERE loginId = ? AND msgId = ? LIMIT 1",
                new String[]{loginId(context), msgId});
        try {
            return c.moveToFirst() ? pushMessage(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The stored message with the id (its title is empty for a placeholder row), or null.
     */
    public static PushMsgEntity queryPushMessageJustMsgTitleByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return null;
        }
        // Only two columns are selected. An empty msgTitle here marks a placeholder row from
        // insertPushMsgOnlyMsgId.
        Cursor c = db(context).rawQuery("SELECT msgId, msgTitle FROM t_pushmsg WHERE loginId = ? AND msgId = ? LIMIT 1",
                new String[]{loginId(context), msgId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            PushMsgEntity msg = new PushMsgEntity();
            msg.setMsgId(str(c, "msgId"));
            msg.setMsgTitle(str(c, "msgTitle"));
            return msg;
        } finally {
            c.close();
        }
    }

    /**
     * Fills the placeholder row of a message read before it arrived.
     */
    public static void updatePushMessageWhenPushReaded(Context context, PushMsgEntity msg, boolean updateConversation) {
        if (context == null || msg == null || TextUtils.isEmpty(msg.getMsgId())) {
            return;
        }
        // Rewrites the whole row from the entity, including readState, which replaces the
        // placeholder's "1".
        db(context).update("t_pushmsg", pushValues(context, msg), "loginId = ? AND msgId = ?",
                new String[]{loginId(context), msg.getMsgId()});
        if (updateConversation) {
            // Same write-back as insertPushMsg, but the conversation's last time is left as it was
            // computed.
            ConversationEntity conv = queryConversationByChannelId(context, msg.getChannelId());
            if (conv != null) {
                conv.setLastMsgEntity(msg);
                updateConversation(context, conv);
            }
        }
    }

    public static void updatePushMessageReadStateByMsgId(Context context, String msgId, int readState) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("readState", String.valueOf(readState));
        // Updates one message, and only within the current user's rows.
        db(context).update("t_pushmsg", v, "loginId = ? AND msgId = ?", new String[]{loginId(context), msgId});
    }

    public static void deletePushMsgByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        // Deletes one message of the current user by id.
        db(context).delete("t_pushmsg", "loginId = ? AND msgId = ?", new String[]{loginId(context), msgId});
    }

    // ---------------------------------------------------------------- t_subscription

    private static ContentValues subscriptionValues(Context context, SubscriptionEntity sub) {
        // delete_state is not written, so a new row reads as live in querySubscriptionItem.
        ContentValues v = new ContentValues();
        v.put("current_user_id", loginId(context));
        v.put("subscription_code", sub.getSubscriptionCode());
        v.put("subscription_type", sub.getSubscriptionType());
        v.put("subscription_nickname", sub.getSubscriptionName());
        v.put("subscription_des", sub.getSubscriptionDesc());
        v.put("subscription_portrait_url", sub.getSubscriptionLogo());
        v.put("subscription_lastupdate_time", sub.getLastUpdateTime());
        v.put("category_type", sub.getCategoryType());
        v.put("shop_code", sub.getShopCode());
        return v;
    }

    public static SubscriptionEntity querySubscriptionItem(Context context, String subscriptionCode, int categoryType) {
        if (context == null || TextUtils.isEmpty(subscriptionCode)) {
            return null;
        }
        // delete_state is NULL or 0 for a live row. A nonzero value hides it here, and the
        // category type is bound as a string.
        Cursor c = db(context).rawQuery("SELECT * FROM t_subscription WHERE current_user_id = ? AND subscription_code = ?"
                        + " AND category_type = ? AND (delete_state IS NULL OR delete_state = 0) LIMIT 1",
                new String[]{loginId(context), subscriptionCode, String.valueOf(categoryType)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            SubscriptionEntity sub = new SubscriptionEntity();
            sub.setCurrentUserId(str(c, "current_user_id"));
            sub.setSubscriptionCode(str(c, "subscription_code"));
            sub.setSubscriptionType(integer(c, "subscription_type"));
            sub.setSubscriptionName(str(c, "subscription_nickname"));
            sub.setSubscriptionDesc(str(c, "subscription_des"));
            sub.setSubscriptionLogo(str(c, "subscription_portrait_url"));
            sub.setCategoryType(integer(c, "category_type"));
            sub.setShopCode(str(c, "shop_code"));
            return sub;
        } finally {
            c.close();
        }
    }

    public static void insertSubscriptionInfo(Context context, SubscriptionEntity sub) {
        if (context == null || sub == null) {
            return;
        }
        // A plain insert with no duplicate check.
        db(context).insert("t_subscription", null, subscriptionValues(context, sub));
    }

    public static void updateSubscriptionInfo(Context context, SubscriptionEntity sub) {
        if (context == null || sub == null) {
            return;
        }
        // Keyed on (current_user_id, subscription_code, category_type), the same three parts
        // querySubscriptionItem matches.
        db(context).update("t_subscription", subscriptionValues(context, sub),
                "current_user_id = ? AND subscription_code = ? AND category_type = ?",
                new String[]{loginId(context), sub.getSubscriptionCode(), String.valueOf(sub.getCategoryType())});
    }

    public static void deleteSubscriptionInfo(Context context, SubscriptionEntity sub) {
        if (context == null || sub == null) {
            return;
        }
        // Really deletes the row rather than setting delete_state.
        db(context).delete("t_subscription", "current_user_id = ? AND subscription_code = ? AND category_type = ?",
                new String[]{loginId(context), sub.getSubscriptionCode(), String.valueOf(sub.getCategoryType())});
    }

    public static String getLoginId(Context context) {
        // The public way to get the id the other methods filter by, and "" when no user is logged
        // in.
        return loginId(context);
    }

    // ---------------------------------------------------------------- t_chatLabel

    public static void insertChatLabel(Context context, String userId, ChatLabelEntity label) {
        if (context == null || label == null) {
            return;
        }
        ContentValues v = new ContentValues();
        // The user id comes from the caller, not from loginId(). A null userId is stored as NULL,
        // which queryChatLabel, binding "" for null, does not find.
        v.put("userId", userId);
        v.put("channelId", label.getChannelId());
        v.put("labels", label.getLabels());
        v.put("actionType", label.getActionType());
        v.put("actionCode", label.getActionCode());
        v.put("actionParams", label.getActionParams());
        v.put("robotEvent", label.getRobotEvent());
        v.put("labelAttr", label.getLabelAttr());
        v.put("buryPointValue", label.getBuryPointValue());
        db(context).insert("t_chatLabel", null, v);
    }

    public static List<ChatLabelEntity> queryChatLabel(Context context, String userId, String channelId) {
        List<ChatLabelEntity> list = new ArrayList<ChatLabelEntity>();
        if (context == null || TextUtils.isEmpty(channelId)) {
            return list;
        }
        // Ordering by id returns labels in insertion order.
        Cursor c = db(context).rawQuery("SELECT * FROM t_chatLabel WHERE userId = ? AND channelId = ? ORDER BY id",
                new String[]{userId == null ? "" : userId, channelId});
        try {
            while (c.moveToNext()) {
                ChatLabelEntity label = new ChatLabelEntity(str(c, "userId"), str(c, "channelId"), str(c, "labels"),
                        str(c, "actionType"), str(c, "actionCode"), str(c, "actionParams"), str(c, "robotEvent"),
                        integer(c, "labelAttr"));
                label.setBuryPointValue(str(c, "buryPointValue"));
                list.add(label);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void deleteChatLabel(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Matches on channelId alone, with no userId filter.
        db(context).delete("t_chatLabel", "channelId = ?", new String[]{channelId});
    }

    // ---------------------------------------------------------------- unread notices (system notification)

    private static List<NoticeMsgEntity> notice(Cursor c, String channelId, String channelName, String groupHasAt) {
        // Takes ownership of the cursor and closes it. It expects column 0 to be the count, column
        // 1 the newest message id and column 2 its content.
        List<NoticeMsgEntity> list = new ArrayList<NoticeMsgEntity>();
        try {
            // A count of 0 gives an empty list, so the list always holds zero or one notice.
            if (c.moveToFirst() && c.getInt(0) > 0) {
                NoticeMsgEntity notice = new NoticeMsgEntity();
                notice.setChannelId(channelId);
                notice.setChannelName(channelName);
                notice.setGroupHasAt(groupHasAt);
                notice.setMsgCount(c.getInt(0));
                notice.setLastMsgId(c.getString(1));
                notice.setLastMsgContent(c.getString(2));
                list.add(notice);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The unread service-chat messages of the channel for its notification: how many, and the
     * newest one.
     */
    public static List<NoticeMsgEntity> queryNoticeUnReadMsg(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return new ArrayList<NoticeMsgEntity>();
        }
        // The conversation is loaded only for its contact name, and an empty name is used when it
        // is missing.
        ConversationEntity conv = queryConversationByChannelId(context, channelId);
        // One query returns the count plus two subqueries, for the newest unread message's id and
        // its content. The six arguments repeat (loginId, channelId) once for each of the three
        // WHERE clauses.
        Cursor c = db(context).rawQuery("SELECT COUNT(*), (SELECT msgId FROM t_message WHERE loginId = ? AND channelId = ?"
                        + " AND contentType = '1' AND readType != '1' ORDER BY create_time DESC LIMIT 1),"
                        + " (SELECT content FROM t_message WHERE loginId = ? AND channelId = ? AND contentType = '1'"
                        + " AND readType != '1' ORDER BY create_time DESC LIMIT 1)"
                        + " FROM t_message WHERE loginId = ? AND channelId = ? AND contentType = '1' AND readType != '1'",
                new String[]{loginId(context), channelId, loginId(context), channelId, loginId(context), channelId});
        return notice(c, channelId, conv == null ? "" : conv.getContactName(), null);
    }

    /**
     * The unread friend-chat messages of the contact for its notification.
     */
    public static List<NoticeMsgEntity> queryPointNoticeUnReadMsg(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return new ArrayList<NoticeMsgEntity>();
        }
        ConversationEntity conv = queryPointConversationByContactId(context, contactId);
        // One WHERE fragment is used three times, so the count and both subqueries select the same
        // rows. The direction is compared as text and the read state as an int, matching how
        // pointMessageValues stores them.
        String where = " FROM t_friendMessage WHERE current_user_id = ? AND friend_id = ? AND fd_msg_direction = '1'"
                + " AND fd_msg_read_state != 1";
        Cursor c = db(context).rawQuery("SELECT COUNT(*), (SELECT fd_msg_id" + where + " ORDER BY fd_msg_time DESC LIMIT 1),"
                        + " (SELECT fd_msg_content" + where + " ORDER BY fd_msg_time DESC LIMIT 1)" + where,
                new String[]{loginId(context), contactId, loginId(context), contactId, loginId(context), contactId});
        return notice(c, contactId, conv == null ? "" : conv.getContactName(), null);
    }

    /**
     * The unread messages of the group for its notification (with whether the user was @-ed).
     */
    public static List<NoticeMsgEntity> queryGroupNoticeUnReadMsg(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return new ArrayList<NoticeMsgEntity>();
        }
        String name = "";
        String hasAt = "";
        // The group name comes from t_new_groupInfo and stays "" when no group row exists.
        Cursor g = db(context).rawQuery("SELECT group_nick_name FROM t_new_groupInfo WHERE current_user_id = ? AND group_id = ? LIMIT 1",
                new String[]{loginId(context), groupId});
        try {
            if (g.moveToFirst()) {
                name = g.getString(0);
            }
        } finally {
            g.close();
        }
        // The @ flag comes from the group's conversation row in t_pointConversation, where the
        // group id is stored as contact_id.
        Cursor p = db(context).rawQuery("SELECT group_has_at FROM t_pointConversation WHERE current_user_id = ? AND contact_id = ? LIMIT 1",
                new String[]{loginId(context), groupId});
        try {
            if (p.moveToFirst()) {
                hasAt = p.getString(0);
            }
        } finally {
            p.close();
        }
        String where = " FROM t_new_groupMessage WHERE current_user_id = ? AND group_id = ? AND group_msg_direction = 1"
                + " AND group_msg_read_state != 1 AND group_msg_delete = 0";
        // Unread group messages are received ones (direction 1), not read and not deleted. The
        // newest one is chosen by group_msg_version instead of time.
        Cursor c = db(context).rawQuery("SELECT COUNT(*), (SELECT group_msg_id" + where + " ORDER BY group_msg_version DESC LIMIT 1),"
                        + " (SELECT group_msg_content" + where + " ORDER BY group_msg_version DESC LIMIT 1)" + where,
                new String[]{loginId(context), groupId, loginId(context), groupId, loginId(context), groupId});
        return notice(c, groupId, name, hasAt);
    }

    // ---------------------------------------------------------------- t_read (how far the other side has read)

    public static long queryOtherReadMsgVersion(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }
        // msg_version is stored as text, and parseLong turns it back into a number, with an empty
        // or bad value giving 0.
        Cursor c = db(context).rawQuery("SELECT msg_version FROM t_read WHERE userId = ? AND channelId = ? LIMIT 1",
                new String[]{loginId(context), channelId});
        try {
            return c.moveToFirst() ? parseLong(c.getString(0)) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Records that the other side has read up to msgVersion and flags the user's messages up to
     * it as read.
     */
    public static void updateOtherReadMsgVersion(Context context, String channelId, long msgVersion) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Inserts a new t_read row on each call without updating an existing one. The version is
        // stored as text.
        ContentValues v = new ContentValues();
        v.put("userId", loginId(context));
        v.put("channelId", channelId);
        v.put("msg_version", String.valueOf(msgVersion));
        db(context).insert("t_read", null, v);
        ContentValues flag = new ContentValues();
        flag.put("read_flag", 1);
        // Flags the user's sent messages (contentType '0') up to the version. For example, version
        // 120 sets read_flag to 1 on sent messages whose msgVersion is 120 or lower.
        db(context).update("t_message", flag, "loginId = ? AND channelId = ? AND contentType = '0' AND msgVersion <= ?",
                new String[]{loginId(context), channelId, String.valueOf(msgVersion)});
    }

    /**
     * Marks the channel's received messages up to msgVersion as read (read on another device).
     */
    public static void updateMessageReadStateToVersion(Context context, String channelId, long msgVersion) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("readType", "1");
        // Marks received messages (contentType '1') up to msgVersion as read, storing readType "1"
        // as text.
        db(context).update("t_message", v, "loginId = ? AND channelId = ? AND contentType = '1' AND msgVersion <= ?",
                new String[]{loginId(context), channelId, String.valueOf(msgVersion)});
    }

    private static long parseLong(String s) {
        try {
            // Works like parseInt: empty text or a non-numeric value gives 0 instead of throwing.
            return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- yx: message centre rows

    /** The user's own nickname in the chat. */
    public static void updateUserInfoNickName(Context context, String nickName) {
        if (context == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("nickname", nickName);
        // Update only, so if the user has no t_userInfo row yet, nothing is stored.
        db(context).update("t_userInfo", v, "user_id = ?", new String[]{loginId(context)});
    }

    public static void deleteMessageById(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        // Deletes one message. The conversation is not touched, since its last message and unread
        // count are recomputed on each read.
        db(context).delete("t_message", "loginId = ? AND msgId = ?", new String[]{loginId(context), msgId});
    }

    /** Writes the conversation's columns over its stored row (by channel). */
    public static void updateConversationWithMsg(Context context, ConversationEntity conv) {
        if (context == null || conv == null || TextUtils.isEmpty(conv.getChannelId())) {
            return;
        }
        // Writes the same columns, with the same match, as updateConversation.
        db(context).update("t_conversation", conversationValues(context, conv), "loginId = ? AND channelId = ?",
                new String[]{loginId(context), conv.getChannelId()});
    }

    public static void updateConversationNameAndAvatar(Context context, String name, String avatar, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Null values clear the stored name or avatar.
        ContentValues v = new ContentValues();
        v.put("contactName", name);
        v.put("contactUrl", avatar);
        db(context).update("t_conversation", v, "loginId = ? AND channelId = ?", new String[]{loginId(context), channelId});
    }

    /** A channel's stored name and store code (contactName, shopCode), or null. */
    public static ConversationEntity queryChannelNameAndShopCodeByChannelId(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return null;
        }
        // Only two columns are read, so no message queries run, unlike
        // queryConversationByChannelId.
        Cursor c = db(context).rawQuery("SELECT contactName, shopCode FROM t_conversation WHERE loginId = ? AND channelId = ?",
                new String[]{loginId(context), channelId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ConversationEntity conv = new ConversationEntity();
            conv.setChannelId(channelId);
            conv.setContactName(str(c, "contactName"));
            conv.setShopCode(str(c, "shopCode"));
            return conv;
        } finally {
            c.close();
        }
    }

    /** A push category's conversation, or null. */
    public static ConversationEntity queryPushConversationByChannelId(Context context, String channelId) {
        // Delegates; push conversations are stored in t_conversation like the others.
        return queryConversationByChannelId(context, channelId);
    }

    /** The conversation stored for a category id, or null. */
    public static ConversationEntity queryPushConversationEntityItem(Context context, String categoryId) {
        if (context == null || TextUtils.isEmpty(categoryId)) {
            return null;
        }
        // Takes the first row with this category_id and builds it through conversation(), which
        // also loads its last message.
        Cursor c = db(context).rawQuery("SELECT * FROM t_conversation WHERE loginId = ? AND category_id = ?",
                new String[]{loginId(context), categoryId});
        try {
            return c.moveToFirst() ? conversation(context, c) : null;
        } finally {
            c.close();
        }
    }

    /** The sub-category conversations shown under a push category. */
    public static ArrayList<ConversationEntity> queryPushConversationList(Context context, String parentChannelId) {
        ArrayList<ConversationEntity> list = new ArrayList<ConversationEntity>();
        if (context == null || TextUtils.isEmpty(parentChannelId)) {
            return list;
        }
        // Returns every conversation whose show_parent_id is the given channel, each built with
        // its message queries.
        Cursor c = db(context).rawQuery("SELECT * FROM t_conversation WHERE loginId = ? AND show_parent_id = ?",
                new String[]{loginId(context), parentChannelId});
        try {
            while (c.moveToNext()) {
                list.add(conversation(context, c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** How many unread messages a push conversation shows. */
    public static void updatePushConversationShowUnread(Context context, String channelId, int count) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        ContentValues v = new ContentValues();
        // show_unread_count is a stored number, separate from the unread count that conversation()
        // computes from t_message.
        v.put("show_unread_count", count);
        db(context).update("t_conversation", v, "loginId = ? AND channelId = ?", new String[]{loginId(context), channelId});
    }

    public static List<String> queryPushMsgIdsByChannelId(Context context, String channelId) {
        List<String> list = new ArrayList<String>();
        if (context == null || TextUtils.isEmpty(channelId)) {
            return list;
        }
        // Returns only the ids; a NULL msgId comes back as null in the list.
        Cursor c = db(context).rawQuery("SELECT msgId FROM t_pushmsg WHERE loginId = ? AND channelId = ?",
                new String[]{loginId(context), channelId});
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Deletes a push conversation's messages. */
    public static void deletePushMessage(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Deletes every push message of the channel, of any category type.
        db(context).delete("t_pushmsg", "loginId = ? AND channelId = ?", new String[]{loginId(context), channelId});
    }

    /** Deletes a subscription's messages of the category type. */
    public static void deletePushMessage(Context context, String channelId, int categoryType) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Deletes only the rows whose category_type matches, bound as a string.
        db(context).delete("t_pushmsg", "loginId = ? AND channelId = ? AND category_type = ?",
                new String[]{loginId(context), channelId, String.valueOf(categoryType)});
    }

    /** The agent stored for the user id, or null. */
    public static CustomerInfoEntity queryCustomerByUserId(Context context, String channelId, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        // t_customer has no user column, so the lookup is by userId alone.
        Cursor c = db(context).rawQuery("SELECT * FROM t_customer WHERE userId = ?", new String[]{userId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            CustomerInfoEntity customer = new CustomerInfoEntity();
            customer.setUserId(str(c, "userId"));
            customer.setChatId(str(c, "chatId"));
            // The channel id is not stored and is copied from the argument.
            customer.setChannelId(channelId);
            customer.setCompanyId(str(c, "companyId"));
            customer.setNickName(str(c, "nickName"));
            customer.setRealName(str(c, "realName"));
            customer.setUserName(str(c, "userName"));
            customer.setStatus(str(c, "status"));
            customer.setDepartmentId(str(c, "departmentId"));
            customer.setCustomerCardImg(str(c, "customerCardImg"));
            customer.setCanEvaluation(str(c, "canEvaluation"));
            return customer;
        } finally {
            c.close();
        }
    }

    /** Stores an official account block, replacing the one of the same feed id. */
    public static void addOfficalBlockEntity(Context context, OfficalBlockEntity block) {
        if (context == null || block == null || TextUtils.isEmpty(block.getOfficalFeedId())) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("yx_official_name", block.getOfficalName());
        v.put("yx_official_image", block.getOfficalImage());
        v.put("yx_official_feed_id", block.getOfficalFeedId());
        v.put("yx_official_feed_type", block.getOfficalType());
        v.put("yx_official_description", block.getOfficalDesc());
        v.put("yx_official_shop_id", block.getShopId());
        v.put("yx_official_bg_image", block.getBgImage());
        v.put("yx_official_third_party_id", block.getThirdPartyId());
        v.put("yx_official_show_num", block.getOfficalShowNum());
        SQLiteDatabase database = db(context);
        // Delete then insert, as two statements: any row with the feed id is removed so that
        // exactly one remains.
        database.delete("t_offical", "yx_official_feed_id = ?", new String[]{block.getOfficalFeedId()});
        database.insert("t_offical", null, v);
    }

    public static OfficalBlockEntity queryOfficalByFeedId(Context context, String feedId) {
        if (context == null || TextUtils.isEmpty(feedId)) {
            return null;
        }
        // t_offical has no user column; the feed id alone selects the row.
        Cursor c = db(context).rawQuery("SELECT * FROM t_offical WHERE yx_official_feed_id = ?", new String[]{feedId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            OfficalBlockEntity block = new OfficalBlockEntity();
            block.setOfficalName(str(c, "yx_official_name"));
            block.setOfficalImage(str(c, "yx_official_image"));
            block.setOfficalFeedId(str(c, "yx_official_feed_id"));
            block.setOfficalType(str(c, "yx_official_feed_type"));
            block.setOfficalDesc(str(c, "yx_official_description"));
            block.setShopId(str(c, "yx_official_shop_id"));
            block.setBgImage(str(c, "yx_official_bg_image"));
            block.setThirdPartyId(str(c, "yx_official_third_party_id"));
            block.setOfficalShowNum(integer(c, "yx_official_show_num"));
            return block;
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- yx: subscriptions, evaluations, groups

    /** "?, ?, ?" for n values of an IN list. */
    private static String marks(int n) {
        // For example, marks(3) builds "?, ?, ?" and marks(0) builds "", so callers return early
        // on an empty list before using this.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(i == 0 ? "?" : ", ?");
        }
        return b.toString();
    }

    private static List<PushMsgEntity> pushMessages(Context context, String where, List<String> args, int startIndex,
                                                    int count) {
        List<PushMsgEntity> list = new ArrayList<PushMsgEntity>();
        if (context == null) {
            return list;
        }
        // The argument order must match the placeholders: loginId, then the caller's values for
        // where, then LIMIT, then OFFSET. For example, channels [a, b] with startIndex 20 and
        // count 10 give [loginId, a, b, "10", "20"].
        List<String> all = new ArrayList<String>();
        all.add(loginId(context));
        all.addAll(args);
        all.add(String.valueOf(count));
        // A negative start index is raised to 0, so OFFSET is never negative.
        all.add(String.valueOf(Math.max(startIndex, 0)));
        Cursor c = db(context).rawQuery("SELECT * FROM t_pushmsg WHERE loginId = ? AND " + where
                + " ORDER BY create_time DESC LIMIT ? OFFSET ?", all.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                list.add(pushMessage(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** A page of a subscription's (or push channel's) messages, newest first. */
    public static List<PushMsgEntity> queryPushMsgsByChannelId(Context context, String channelId, int startIndex,
                                                               int count) {
        if (TextUtils.isEmpty(channelId)) {
            return new ArrayList<PushMsgEntity>();
        }
        List<String> args = new ArrayList<String>();
        args.add(channelId);
        // The where fragment has one placeholder for the single channel id.
        return pushMessages(context, "channelId = ?", args, startIndex, count);
    }

    /** A page of the push messages of several channels, newest first. */
    public static List<PushMsgEntity> queryPushMsgsByChannelIdArray(Context context, ArrayList<String> channelIds,
                                                                    int startIndex, int count) {
        if (channelIds == null || channelIds.isEmpty()) {
            return new ArrayList<PushMsgEntity>();
        }
        // One placeholder per channel id, in the same order as the list.
        return pushMessages(context, "channelId IN (" + marks(channelIds.size()) + ")", channelIds, startIndex, count);
    }

    /** A page of the subscription messages of several subscriptions (category type above 0), newest first. */
    public static List<PushMsgEntity> querySubscribePushMsg(Context context, ArrayList<String> channelIds,
                                                            int startIndex, int count) {
        if (channelIds == null || channelIds.isEmpty()) {
            return new ArrayList<PushMsgEntity>();
        }
        // Adds category_type > 0 to the channel filter, which keeps only subscription rows.
        return pushMessages(context, "channelId IN (" + marks(channelIds.size()) + ") AND category_type > 0", channelIds,
                startIndex, count);
    }

    /** A stored subscription message, or null. */
    public static PushMsgEntity querySubscriptionMessageByMsgId(Context context, String msgId) {
        // Subscription messages live in t_pushmsg, so this is the same lookup.
        return queryPushMessageByMsgId(context, msgId);
    }

    /** Unread messages of a subscription of the category type. */
    public static int querySubscriptionMessageUnReadNum(Context context, String subscriptionCode, int categoryType) {
        if (context == null || TextUtils.isEmpty(subscriptionCode)) {
            return 0;
        }
        // A NULL readState counts as unread. A placeholder row stores "1" and so is not counted.
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_pushmsg WHERE loginId = ? AND channelId = ?"
                        + " AND category_type = ? AND (readState IS NULL OR readState != '1')",
                new String[]{loginId(context), subscriptionCode, String.valueOf(categoryType)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Sets the read state of all messages of a subscription of the category type. */
    public static void updateSubscriptionMessageReadState(Context context, String subscriptionCode, int categoryType,
                                                          int readState) {
        if (context == null || TextUtils.isEmpty(subscriptionCode)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("readState", String.valueOf(readState));
        // Sets the state on every message of the subscription and category type, read or not.
        db(context).update("t_pushmsg", v, "loginId = ? AND channelId = ? AND category_type = ?",
                new String[]{loginId(context), subscriptionCode, String.valueOf(categoryType)});
    }

    /** Sets the read state of all messages of the channels. */
    public static void updatePushMessageReadStateByChannelArray(Context context, ArrayList<String> channelIds,
                                                                int readState) {
        if (context == null || channelIds == null || channelIds.isEmpty()) {
            return;
        }
        List<String> args = new ArrayList<String>();
        args.add(loginId(context));
        args.addAll(channelIds);
        ContentValues v = new ContentValues();
        v.put("readState", String.valueOf(readState));
        // loginId comes first, followed by one argument per channel id for the IN list.
        db(context).update("t_pushmsg", v, "loginId = ? AND channelId IN (" + marks(channelIds.size()) + ")",
                args.toArray(new String[0]));
    }

    /** Sets a push message's read state whichever user stored it (a tapped system notice). */
    public static void updatePushMessageReadStateByMsgIdUnloginId(Context context, String msgId, int readState) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("readState", String.valueOf(readState));
        // There is no loginId filter, so a message stored under any user id changes.
        db(context).update("t_pushmsg", v, "msgId = ?", new String[]{msgId});
    }

    /**
     * The unread count the subscription conversation of the category type shows: with op above 0
     * it rises by count, below 0 it falls by count (not under 0), with 0 it is set to count.
     */
    public static void updateSubscriptionConversationShowUnreadCount(Context context, int categoryType, int op,
                                                                     int count) {
        if (context == null) {
            return;
        }
        // The op value picks the SQL expression. For example, with a stored 3 and count 5: op 1
        // gives 8, op -1 gives MAX(3 - 5, 0) = 0, and op 0 gives 5. Only the count is bound, since
        // the expression itself is fixed text.
        String value = op > 0 ? "show_unread_count + ?" : op < 0 ? "MAX(show_unread_count - ?, 0)" : "?";
        db(context).execSQL("UPDATE t_conversation SET show_unread_count = " + value
                        + " WHERE loginId = ? AND category_type = ?",
                new Object[]{count, loginId(context), categoryType});
    }

    /** The unread messages of a subscription, for cancelling its notifications. */
    public static List<NoticeMsgEntity> queryPushSubNoticeUnReadMsg(Context context, String subscriptionCode,
                                                                    int categoryType) {
        List<NoticeMsgEntity> list = new ArrayList<NoticeMsgEntity>();
        if (context == null || TextUtils.isEmpty(subscriptionCode)) {
            return list;
        }
        // Returns one notice per unread message, each with count 1, rather than a single total.
        Cursor c = db(context).rawQuery("SELECT msgId, msgTitle FROM t_pushmsg WHERE loginId = ? AND channelId = ?"
                        + " AND category_type = ? AND (readState IS NULL OR readState != '1')",
                new String[]{loginId(context), subscriptionCode, String.valueOf(categoryType)});
        try {
            while (c.moveToNext()) {
                NoticeMsgEntity notice = new NoticeMsgEntity();
                notice.setChannelId(subscriptionCode);
                notice.setMsgCount(1);
                notice.setLastMsgId(c.getString(0));
                notice.setLastMsgContent(c.getString(1));
                list.add(notice);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Deletes the push messages of the channels. */
    public static void deletePushMessageByChannelIds(Context context, List<String> channelIds) {
        if (context == null || channelIds == null || channelIds.isEmpty()) {
            return;
        }
        List<String> args = new ArrayList<String>();
        args.add(loginId(context));
        args.addAll(channelIds);
        // loginId comes first, then one argument per channel id.
        db(context).delete("t_pushmsg", "loginId = ? AND channelId IN (" + marks(channelIds.size()) + ")",
                args.toArray(new String[0]));
    }

    /** Removes the conversations (and their messages) of the channels. */
    public static void deleteConversation(Context context, List<String> channelIds) {
        if (channelIds == null) {
            return;
        }
        // Each channel goes through the single-channel delete, which removes its messages and then
        // its conversation. A null context returns inside that call.
        for (String channelId : channelIds) {
            deleteConversation(context, channelId);
        }
    }

    /** The category types of the subscription conversations of the channels. */
    public static List<Integer> querySubscriptionType(Context context, List<String> channelIds) {
        List<Integer> list = new ArrayList<Integer>();
        if (context == null || channelIds == null || channelIds.isEmpty()) {
            return list;
        }
        List<String> args = new ArrayList<String>();
        args.add(loginId(context));
        args.addAll(channelIds);
        // DISTINCT returns each category type once, even if several channels share it.
        Cursor c = db(context).rawQuery("SELECT DISTINCT category_type FROM t_conversation WHERE loginId = ?"
                + " AND channelId IN (" + marks(channelIds.size()) + ")", args.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                list.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static String[] typeArgs(Context context, List<Integer> types) {
        // For example, types [2, 5] give [loginId, "2", "5"], with loginId first as the WHERE
        // clause needs.
        String[] args = new String[types.size() + 1];
        args[0] = loginId(context);
        for (int i = 0; i < types.size(); i++) {
            args[i + 1] = String.valueOf(types.get(i));
        }
        return args;
    }

    /** Deletes the subscription conversations of the category types. */
    public static void deleteConversationSubscriptionList(Context context, List<Integer> types) {
        if (context == null || types == null || types.isEmpty()) {
            return;
        }
        // Removes the conversation rows only; deletePushMessageByCategoryTypeList is the call that
        // removes their messages.
        db(context).delete("t_conversation", "loginId = ? AND category_type IN (" + marks(types.size()) + ")",
                typeArgs(context, types));
    }

    /** Deletes the subscription messages of the category types. */
    public static void deletePushMessageByCategoryTypeList(Context context, List<Integer> types) {
        if (context == null || types == null || types.isEmpty()) {
            return;
        }
        // Deletes the user's push rows whose category type is in the list.
        db(context).delete("t_pushmsg", "loginId = ? AND category_type IN (" + marks(types.size()) + ")",
                typeArgs(context, types));
    }

    /** Deletes the channel's start-transfer messages (type 104) once the transfer is over. */
    public static void deleteStartTransferMessage(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // The type is matched as the text "104", as msgType is stored as text.
        db(context).delete("t_message", "loginId = ? AND channelId = ? AND msgType = ?",
                new String[]{loginId(context), channelId, "104"});
    }

    /** Deletes the channel's evaluation invitations (type 102). */
    public static void deleteEvaluationMsgByChannelId(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Deletes every type-"102" message of the channel under the current user.
        db(context).delete("t_message", "loginId = ? AND channelId = ? AND msgType = ?",
                new String[]{loginId(context), channelId, "102"});
    }

    /** Whether an evaluation invitation (type 102) of the chat is stored. */
    public static boolean hasEvaluationMsgByChatId(Context context, String chatId) {
        if (context == null || TextUtils.isEmpty(chatId)) {
            return false;
        }
        // Looks up the chat id, not the channel, and stops at the first match.
        Cursor c = db(context).rawQuery("SELECT 1 FROM t_message WHERE loginId = ? AND chatId = ? AND msgType = ? LIMIT 1",
                new String[]{loginId(context), chatId, "102"});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Whether the user has already evaluated the agent. */
    public static boolean queryHasEvaluation(Context context, String channelId, String customerId) {
        if (context == null || TextUtils.isEmpty(customerId)) {
            return false;
        }
        Cursor c = db(context).rawQuery("SELECT hasEvaluation FROM t_customer WHERE userId = ? LIMIT 1",
                new String[]{customerId});
        try {
            // A NULL hasEvaluation reads as 0 through getInt, so only a stored 1 counts as
            // evaluated. A missing agent row also gives false.
            return c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    /** A new chat with the agent: its chat id, whether it can be evaluated and whether it was. */
    public static void updateCustomerChatId(Context context, String channelId, String customerId, String chatId,
                                            String canEvaluation, int hasEvaluation) {
        if (context == null || TextUtils.isEmpty(customerId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("chatId", chatId);
        v.put("canEvaluation", canEvaluation);
        v.put("hasEvaluation", hasEvaluation);
        // Updates the agent's row found by userId, replacing the chatId stored there.
        db(context).update("t_customer", v, "userId = ?", new String[]{customerId});
    }

    /** The evaluation stored for the agent's chat, or null. */
    public static EvaluationEntity queryEvaluation(Context context, String channelId, String customerId) {
        if (context == null || TextUtils.isEmpty(customerId)) {
            return null;
        }
        // The evaluation is read from the agent's t_customer row rather than a separate table.
        Cursor c = db(context).rawQuery("SELECT * FROM t_customer WHERE userId = ? LIMIT 1", new String[]{customerId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            EvaluationEntity evaluation = new EvaluationEntity();
            evaluation.setChatId(str(c, "chatId"));
            evaluation.setCompanyId(str(c, "companyId"));
            // The opinion comes from evaluationStar, the unsatisfied note from evaluationSign and
            // the description from evaluationContent.
            evaluation.setOpinion(str(c, "evaluationStar"));
            evaluation.setUnsatisfy(str(c, "evaluationSign"));
            evaluation.setDesp(str(c, "evaluationContent"));
            return evaluation;
        } finally {
            c.close();
        }
    }

    /** The user's stored profile (nickname, message version), or null. */
    public static YXUserInfo queryUserInfoByCustNum(Context context, String custNum) {
        if (context == null || TextUtils.isEmpty(custNum)) {
            return null;
        }
        // The row is found by the given number, not by loginId().
        Cursor c = db(context).rawQuery("SELECT * FROM t_userInfo WHERE user_id = ? LIMIT 1", new String[]{custNum});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            YXUserInfo info = new YXUserInfo();
            info.custNum = custNum;
            info.yxNickName = str(c, "nickname");
            info.headImageUrl = str(c, "portrait_url");
            // isLocal marks a profile built from the database. Only the nickname and portrait are
            // read.
            info.isLocal = true;
            return info;
        } finally {
            c.close();
        }
    }

    /**
     * The shared WHERE fragment for unread group messages: received (direction 1), not read and
     * not deleted. It needs loginId then groupId as arguments.
     */
    private static final String GROUP_UNREAD = " FROM t_new_groupMessage WHERE current_user_id = ? AND group_id = ?"
            + " AND group_msg_direction = 1 AND group_msg_read_state != 1 AND group_msg_delete = 0";

    /** Unread received messages of the group. */
    public static int getGroupUnreadMessageCount(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return 0;
        }
        // Counts the rows that match GROUP_UNREAD.
        Cursor c = db(context).rawQuery("SELECT COUNT(*)" + GROUP_UNREAD, new String[]{loginId(context), groupId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The group was read: its messages are marked read and its conversation shows no unread count. */
    public static void updateGroupConversationUnreadMsgCount(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_msg_read_state", 1);
        // Marks every received message of the group as read, deleted ones included.
        db(context).update("t_new_groupMessage", v, "current_user_id = ? AND group_id = ? AND group_msg_direction = 1",
                new String[]{loginId(context), groupId});
        // Then zeroes the stored count on the group's row in t_pointConversation. Because these
        // are two statements, the conversation count is cleared even if no message changed.
        updatePointConversationUnreadMsgCount(context, groupId, 0);
    }
}
