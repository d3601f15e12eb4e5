/*
 * Reads and writes the group chat tables through the shared DataBaseOpenHelper database, scoping
 * rows by the login id from DataBaseManager so that each account sees only its own data. The
 * cursor helpers str, integer and number turn a missing column or a NULL into "", 0 and 0, so the
 * message, conversation and member mappers give "" rather than null for text columns. Most writers
 * are plain updates that change nothing when the row is missing. Only the group info, user version
 * and section writers fall back to an insert when the update matches no rows. Group conversations
 * live in the shared t_pointConversation table, filtered by chat type "2", and their last message
 * is read back from t_new_groupMessage.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.RedPacketRainInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group part's store, per logged-in user (current_user_id): group messages
 * (t_new_groupMessage), group info (t_new_groupInfo), members (t_new_groupMember) and the group
 * conversations, kept in t_pointConversation with chat type "2" (contact_id = group id).
 * Group message send states: 0 sent, 1 sending, 2 failed, 3 sensitive.
 */
public class YXGroupChatDataBaseManager implements IYXGroupChatDataBaseManager {

    /**
     * Written to chat_type on every group conversation row, and set on each mapped message and
     * conversation. Every t_pointConversation query here filters on it, so rows of other chat
     * types in that table are left alone.
     */
    private static final String GROUP_CHAT_TYPE = "2";

    /**
     * Lazily created under the class lock. Only the interface methods need the instance; the rest
     * are static.
     */
    private static YXGroupChatDataBaseManager instance;

    public static synchronized YXGroupChatDataBaseManager getInstance() {
        if (instance == null) {
            instance = new YXGroupChatDataBaseManager();
        }
        return instance;
    }

    /**
     * Each call asks the helper for its writable database, and reads use that same handle.
     */
    private static SQLiteDatabase db(Context context) {
        return DataBaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * The login id scopes every read and write in this class. After an account switch, the same
     * calls see only the new account's rows.
     */
    private static String user(Context context) {
        return DataBaseManager.getLoginId(context);
    }

    /**
     * A column missing from the cursor (index -1) or a NULL value gives "" instead of throwing or
     * returning null.
     */
    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    /**
     * A missing column or NULL gives 0.
     */
    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    /**
     * A missing column or NULL gives 0L.
     */
    private static long number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    // ---------------------------------------------------------------- group messages

    private static ContentValues messageValues(Context context, MsgEntity msg) {
        // Builds the full message row that both insertGroupMessage and updateGroupMessage write.
        // The time is stored as text, so readers parse it back, and time-based queries CAST it to
        // an integer. A null show tip is stored as "".
        ContentValues v = new ContentValues();
        v.put("current_user_id", user(context));
        v.put("group_id", msg.getGroupId());
        v.put("group_msg_id", msg.getMsgId());
        v.put("friend_id", msg.getFrom());
        v.put("group_msg_direction", msg.getMsgDirect());
        v.put("group_msg_content", msg.getMsgContent());
        v.put("group_msg_type", msg.getMsgType());
        v.put("group_msg_send_state", msg.getMsgStatus());
        v.put("group_msg_time", String.valueOf(msg.getMsgTime()));
        v.put("group_msg_read_state", msg.getReadState());
        v.put("group_file_url", msg.getMsgContent1());
        v.put("group_msg_version", msg.getMsgVersion());
        v.put("group_app_code", msg.getAppCode());
        v.put("group_atusers", msg.getAtTo());
        v.put("is_show_tip", msg.getIsShowTip());
        v.put("show_tip", msg.getShowTip() == null ? "" : msg.getShowTip());
        return v;
    }

    /**
     * Every mapped message is marked as chat type "2", and its group id is also copied into the
     * contact number. A missing or non-numeric time column becomes 0 instead of failing the whole
     * read.
     */
    private static MsgEntity message(Cursor c) {
        MsgEntity msg = new MsgEntity();
        msg.setChatType(GROUP_CHAT_TYPE);
        msg.setGroupId(str(c, "group_id"));
        msg.setContactNo(str(c, "group_id"));
        msg.setMsgId(str(c, "group_msg_id"));
        msg.setFrom(str(c, "friend_id"));
        msg.setMsgDirect(integer(c, "group_msg_direction"));
        msg.setMsgContent(str(c, "group_msg_content"));
        msg.setMsgType(str(c, "group_msg_type"));
        msg.setMsgStatus(integer(c, "group_msg_send_state"));
        try {
            msg.setMsgTime(Long.parseLong(str(c, "group_msg_time")));
        } catch (NumberFormatException e) {
            msg.setMsgTime(0);
        }
        msg.setReadState(integer(c, "group_msg_read_state"));
        msg.setMsgContent1(str(c, "group_file_url"));
        msg.setMsgVersion(number(c, "group_msg_version"));
        msg.setAppCode(str(c, "group_app_code"));
        msg.setAtTo(str(c, "group_atusers"));
        msg.setIsShowTip(integer(c, "is_show_tip"));
        msg.setShowTip(str(c, "show_tip"));
        return msg;
    }

    /**
     * Drains the cursor into a list and closes it in finally, even if mapping a row throws.
     */
    private static List<MsgEntity> messages(Cursor c) {
        List<MsgEntity> list = new ArrayList<MsgEntity>();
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
     * A null context or message writes nothing.
     */
    public static void insertGroupMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        db(context).insert("t_new_groupMessage", null, messageValues(context, msg));
    }

    /**
     * Rewrites every column of the user's row with this message id. If no row matches, the update
     * changes nothing and no row is added.
     */
    public static void updateGroupMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        db(context).update("t_new_groupMessage", messageValues(context, msg), "current_user_id = ? AND group_msg_id = ?",
                new String[]{user(context), msg.getMsgId()});
    }

    /**
     * Replaces the stored content of the message (e.g. a coupon card after it was claimed).
     */
    public static void updateGroupMessageContent(Context context, MsgEntity msg, String content) {
        if (context == null || msg == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_msg_content", content);
        db(context).update("t_new_groupMessage", v, "current_user_id = ? AND group_msg_id = ?",
                new String[]{user(context), msg.getMsgId()});
    }

    /**
     * Changes only the type column of the message with this id. An empty id is ignored.
     */
    public static void updateMsgType(Context context, String msgId, String msgType) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_msg_type", msgType);
        db(context).update("t_new_groupMessage", v, "current_user_id = ? AND group_msg_id = ?", new String[]{user(context), msgId});
    }

    /**
     * Gives null for an empty id, and also when no row matches.
     */
    public static MsgEntity queryGroupMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return null;
        }
        List<MsgEntity> list = messages(db(context).rawQuery(
                "SELECT * FROM t_new_groupMessage WHERE current_user_id = ? AND group_msg_id = ? LIMIT 1",
                new String[]{user(context), msgId}));
        return list.isEmpty() ? null : list.get(0);
    }

    public static void deleteGroupMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        db(context).delete("t_new_groupMessage", "current_user_id = ? AND group_msg_id = ?", new String[]{user(context), msgId});
    }

    /**
     * Removes every stored message of the group for this user, including those flagged in
     * group_msg_delete.
     */
    public static void deleteGroupMsgByGroupId(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).delete("t_new_groupMessage", "current_user_id = ? AND group_id = ?", new String[]{user(context), groupId});
    }

    /**
     * Counts only rows whose group_msg_delete is 0. With no context or an empty group it gives 0.
     */
    public static long getGroupMsgCount(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return 0;
        }
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_new_groupMessage WHERE current_user_id = ? AND group_id = ?"
                + " AND group_msg_delete = 0", new String[]{user(context), groupId});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Lists the user's messages in every group whose send state is 1 (sending).
     */
    @Override
    public List<MsgEntity> queryGroupMessageAllSending(Context context) {
        if (context == null) {
            return new ArrayList<MsgEntity>();
        }
        return messages(db(context).rawQuery("SELECT * FROM t_new_groupMessage WHERE current_user_id = ?"
                + " AND group_msg_send_state = 1", new String[]{user(context)}));
    }

    /**
     * Picks the highest message version, and on equal versions the row inserted later (larger id).
     * Deleted-flagged rows count here, unlike in queryConversationLastMsgNotDeleteMsgEntity.
     */
    @Override
    public MsgEntity queryConversationLastMsgEntity(Context context, String conversationId) {
        if (context == null || TextUtils.isEmpty(conversationId)) {
            return null;
        }
        List<MsgEntity> list = messages(db(context).rawQuery("SELECT * FROM t_new_groupMessage WHERE current_user_id = ?"
                        + " AND group_id = ? ORDER BY group_msg_version DESC, id DESC LIMIT 1",
                new String[]{user(context), conversationId}));
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------------------------------------------------------------- group conversations (t_pointConversation)

    private static ConversationEntity conversation(Context context, Cursor c) {
        ConversationEntity conv = new ConversationEntity();
        conv.setChartType(GROUP_CHAT_TYPE);
        conv.setContactId(str(c, "contact_id"));
        conv.setContactNo(str(c, "contact_id"));
        conv.setContactName(str(c, "contact_nickname"));
        conv.setContactUrl(str(c, "contact_portrait_url"));
        conv.setAppcode(str(c, "contact_appcode"));
        conv.setUnreadMsgCount(integer(c, "unread_msg_count"));
        conv.setIsMute(integer(c, "is_mute"));
        conv.setIsTop(integer(c, "is_top"));
        conv.setDraftContent(str(c, "draft_content"));
        conv.setLastMsgTime(number(c, "last_msg_time"));
        conv.setLastUpdateTime(number(c, "contact_lastupdate_time"));
        conv.setHasAt(str(c, "group_has_at"));
        conv.setUserReadSeq(str(c, "group_user_read_seq"));
        conv.setGroupUserNum(integer(c, "group_user_num"));
        conv.setGroupRole(integer(c, "group_role"));
        conv.setLastMsgEntity(getInstance().queryConversationLastMsgEntity(context, conv.getContactNo()));
        return conv;
    }

    /**
     * Pinned conversations come first, then newer last_msg_time. Each row also runs the
     * last-message query in conversation().
     */
    @Override
    public List<ConversationEntity> queryGroupConversationList(Context context) {
        List<ConversationEntity> list = new ArrayList<ConversationEntity>();
        if (context == null) {
            return list;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_pointConversation WHERE current_user_id = ? AND chat_type = ?"
                + " ORDER BY is_top DESC, last_msg_time DESC", new String[]{user(context), GROUP_CHAT_TYPE});
        try {
            while (c.moveToNext()) {
                list.add(conversation(context, c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Gives null when the group has no conversation row for this user.
     */
    @Override
    public ConversationEntity queryGroupConversationByGroupId(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_pointConversation WHERE current_user_id = ? AND chat_type = ?"
                + " AND contact_id = ? LIMIT 1", new String[]{user(context), GROUP_CHAT_TYPE, groupId});
        try {
            return c.moveToFirst() ? conversation(context, c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Stores the group conversation; the unique (current_user_id, contact_id) key replaces an
     * earlier row.
     */
    public static void addOrUpdateGroupConversation(Context context, ConversationEntity conv) {
        // An empty contact id is rejected because it is the group id that every later conversation
        // update matches on.
        if (context == null || conv == null || TextUtils.isEmpty(conv.getContactId())) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("current_user_id", user(context));
        v.put("contact_id", conv.getContactId());
        v.put("chat_type", GROUP_CHAT_TYPE);
        v.put("contact_nickname", conv.getContactName());
        v.put("contact_portrait_url", conv.getContactUrl());
        v.put("contact_appcode", conv.getAppcode());
        v.put("unread_msg_count", conv.getUnreadMsgCount());
        v.put("is_mute", conv.getIsMute());
        v.put("is_top", conv.getIsTop());
        v.put("draft_content", conv.getDraftContent());
        v.put("last_msg_time", conv.getLastMsgTime());
        v.put("contact_lastupdate_time", conv.getLastUpdateTime());
        v.put("group_has_at", conv.getHasAt());
        v.put("group_user_read_seq", conv.getUserReadSeq());
        v.put("group_user_num", conv.getGroupUserNum());
        v.put("group_role", conv.getGroupRole());
        // When a last message is given, its time replaces the conversation's own time under the
        // same key. For example, a conversation time of 100 with a last message at 250 stores 250.
        MsgEntity last = conv.getLastMsgEntity();
        if (last != null) {
            v.put("last_msg_id", last.getMsgId());
            v.put("last_msg_content", last.getMsgContent());
            v.put("last_msg_time", last.getMsgTime());
            v.put("last_msg_state", last.getMsgStatus());
        }
        db(context).insert("t_pointConversation", null, v);
    }

    /**
     * Shared writer for the conversation setters. It matches the user, chat type "2" and the group
     * id, so a conversation with the same contact id but another chat type is not touched. A null
     * context or empty group does nothing.
     */
    private static void updateConversationColumns(Context context, ContentValues v, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).update("t_pointConversation", v, "current_user_id = ? AND chat_type = ? AND contact_id = ?",
                new String[]{user(context), GROUP_CHAT_TYPE, groupId});
    }

    /**
     * Writes the last_msg_* columns only. conversation() does not read these columns back; it
     * takes the last message from the message table.
     */
    @Override
    public void updateGroupConversationLastMsg(Context context, MsgEntity msg, String groupId) {
        if (msg == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("last_msg_id", msg.getMsgId());
        v.put("last_msg_content", msg.getMsgContent());
        v.put("last_msg_time", msg.getMsgTime());
        v.put("last_msg_state", msg.getMsgStatus());
        updateConversationColumns(context, v, groupId);
    }

    @Override
    public void updateGroupHasAtState(Context context, String groupId, String hasAtState) {
        ContentValues v = new ContentValues();
        v.put("group_has_at", hasAtState);
        updateConversationColumns(context, v, groupId);
    }

    /**
     * Stores the unsent draft text of the group conversation.
     */
    public static void updateGroupConversationDraftMsg(Context context, String groupId, String draft) {
        ContentValues v = new ContentValues();
        v.put("draft_content", draft);
        updateConversationColumns(context, v, groupId);
    }

    /**
     * Sets is_mute on the conversation row. The group info flag is set separately by
     * updateGroupMuteState.
     */
    public static void updateGroupMuteStateInPointConversation(Context context, int isMute, String groupId) {
        ContentValues v = new ContentValues();
        v.put("is_mute", isMute);
        updateConversationColumns(context, v, groupId);
    }

    public static void deleteGroupConversitionByGroupId(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).delete("t_pointConversation", "current_user_id = ? AND chat_type = ? AND contact_id = ?",
                new String[]{user(context), GROUP_CHAT_TYPE, groupId});
    }

    // ---------------------------------------------------------------- group info (t_new_groupInfo)

    private static String groupInfoText(Context context, String column, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return "";
        }
        Cursor c = db(context).rawQuery("SELECT " + column + " FROM t_new_groupInfo WHERE current_user_id = ? AND group_id = ? LIMIT 1",
                new String[]{user(context), groupId});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * A plain update. If the user has no info row for the group, nothing is stored; only
     * addOrUpdateGroupInfo creates the row.
     */
    private static void updateGroupInfoColumns(Context context, ContentValues v, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).update("t_new_groupInfo", v, "current_user_id = ? AND group_id = ?", new String[]{user(context), groupId});
    }

    public static String queryGroupNotice(Context context, String groupId) {
        return groupInfoText(context, "group_notice", groupId);
    }

    /**
     * Also stamps the change time in milliseconds, which queryGroupInfoForGroupManager returns as
     * the notice changed time.
     */
    public static void updateGroupNotice(Context context, String groupId, String notice) {
        ContentValues v = new ContentValues();
        v.put("group_notice", notice);
        v.put("group_notice_changed_time", System.currentTimeMillis());
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * 0: a new notice not yet seen; 1: seen.
     */
    public static void updateGroupNoticeState(Context context, String groupId, int state) {
        ContentValues v = new ContentValues();
        v.put("group_notice_state", state);
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * The name goes both to the group info and to the conversation's nickname, so the conversation
     * list and the info screen show the same name.
     */
    public static void updateGroupName(Context context, String groupId, String name) {
        ContentValues v = new ContentValues();
        v.put("group_nick_name", name);
        updateGroupInfoColumns(context, v, groupId);
        ContentValues conv = new ContentValues();
        conv.put("contact_nickname", name);
        updateConversationColumns(context, conv, groupId);
    }

    /**
     * Like updateGroupName, the icon goes to both the info row and the conversation row.
     */
    public static void updateGroupIcon(Context context, String groupId, String iconUrl) {
        ContentValues v = new ContentValues();
        v.put("group_portrait_url", iconUrl);
        updateGroupInfoColumns(context, v, groupId);
        ContentValues conv = new ContentValues();
        conv.put("contact_portrait_url", iconUrl);
        updateConversationColumns(context, conv, groupId);
    }

    public static void updateGroupWelcome(Context context, String groupId, String welcome) {
        ContentValues v = new ContentValues();
        v.put("group_welcome", welcome);
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * 1 when the group's notifications are muted, else 0.
     */
    public static int queryGroupMuteState(Context context, String groupId) {
        // The stored value is read as text. "1" gives 1; anything else, including "" for a missing
        // row, gives 0.
        String mute = groupInfoText(context, "group_mute", groupId);
        return "1".equals(mute) ? 1 : 0;
    }

    public static void updateGroupMuteState(Context context, int isMute, String groupId) {
        ContentValues v = new ContentValues();
        v.put("group_mute", isMute);
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * Removes only the info row. Messages, members, sections and the conversation are removed by
     * their own methods.
     */
    public static void deleteGroupInfoByGroupId(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).delete("t_new_groupInfo", "current_user_id = ? AND group_id = ?", new String[]{user(context), groupId});
    }

    public static void deleteGroupMembersByGroupId(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).delete("t_new_groupMember", "current_user_id = ? AND group_id = ?", new String[]{user(context), groupId});
    }

    /**
     * Puts the conversation's last message (by id) to the given text, sender name and type, e.g.
     * after the message was recalled.
     */
    public static void updateGroupConversationLastMsgContentAndNameByMsgId(Context context, String content, String msgId,
                                                                           String nickName, String msgType) {
        // Matches conversations by last_msg_id, so only a conversation whose last message is this
        // id changes. A type of "10" is stored as 10, while "" or a non-number is stored as 0.
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("last_msg_content", content);
        v.put("last_msg_nickname", nickName);
        try {
            v.put("last_msg_type", Integer.parseInt(msgType));
        } catch (NumberFormatException e) {
            v.put("last_msg_type", 0);
        }
        db(context).update("t_pointConversation", v, "current_user_id = ? AND chat_type = ? AND last_msg_id = ?",
                new String[]{user(context), GROUP_CHAT_TYPE, msgId});
    }

    // ---------------------------------------------------------------- the user's group change version (t_userInfo)

    public static void updateUserGroupMsgVersion(Context context, String version) {
        // Upserts the user's row in t_userInfo. When the update matches nothing, the key is added
        // and the row inserted. An empty version is ignored.
        if (context == null || TextUtils.isEmpty(version)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_version", version);
        if (db(context).update("t_userInfo", v, "user_id = ?", new String[]{user(context)}) == 0) {
            v.put("user_id", user(context));
            db(context).insert("t_userInfo", null, v);
        }
    }

    /**
     * The version of the last group change the user has pulled, "0" before any.
     */
    public static String queryUserMsgVersion(Context context) {
        if (context == null) {
            return "0";
        }
        Cursor c = db(context).rawQuery("SELECT group_version FROM t_userInfo WHERE user_id = ? LIMIT 1",
                new String[]{user(context)});
        try {
            // A missing row, a NULL or an empty value all give "0".
            return c.moveToFirst() && !TextUtils.isEmpty(c.getString(0)) ? c.getString(0) : "0";
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- members (t_new_groupMember)

    private static GroupMemberEntity member(Cursor c) {
        GroupMemberEntity member = new GroupMemberEntity();
        member.setGroupId(str(c, "group_id"));
        member.setFriendId(str(c, "friend_id"));
        member.setAppCode(str(c, "group_member_appcode"));
        member.setName(str(c, "group_member_nickname"));
        member.setUserName(str(c, "group_member_username"));
        String pinyin = str(c, "group_member_pinyin_letters");
        member.setHumpPinYin(pinyin);
        // The first pinyin letter in upper case becomes the index letter. "zhang" gives "Z", while
        // "3abc" or "" gives "#", because only A to Z are kept.
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        member.setFirstPinYin(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        member.setGroupMemberPortraitUrl(str(c, "group_member_portrait_url"));
        member.setGroupMemberRole(str(c, "group_member_role"));
        member.setIsMemberForbidden(str(c, "group_member_isForbidden_talk"));
        return member;
    }

    /**
     * The member (by user id, and app code when given) while in the group, or null.
     */
    public static GroupMemberEntity queryGroupMemberByIdAndAppCode(Context context, String groupId, String userId, String appCode) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) {
            return null;
        }
        // Only rows with member state 0 (still in the group) match.
        String sql = "SELECT * FROM t_new_groupMember WHERE current_user_id = ? AND group_id = ? AND friend_id = ?"
                + " AND group_member_state = 0";
        String[] args = new String[]{user(context), groupId, userId};
        // The app code filter is added only when a code is given. The argument array is rebuilt so
        // that its length matches the placeholders.
        if (!TextUtils.isEmpty(appCode)) {
            sql += " AND group_member_appcode = ?";
            args = new String[]{user(context), groupId, userId, appCode};
        }
        Cursor c = db(context).rawQuery(sql + " LIMIT 1", args);
        try {
            return c.moveToFirst() ? member(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The user's own role in the group ("" when not a member).
     */
    public static String queryGroupMemberRole(Context context, String groupId) {
        // Looks the user up among current members without an app code filter.
        GroupMemberEntity self = queryGroupMemberByIdAndAppCode(context, groupId, user(context), null);
        return self == null ? "" : self.getGroupMemberRole();
    }

    /**
     * Stores the members, replacing each one's earlier row; true when all were written.
     */
    public static boolean addOrUpdateGroupMember(Context context, List<GroupMemberEntity> members) {
        if (context == null || members == null) {
            return false;
        }
        // All deletes and inserts run in one transaction. If any insert fails, the method returns
        // before setTransactionSuccessful, so endTransaction rolls back every change of this call.
        // An empty list commits nothing and gives true.
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            for (GroupMemberEntity m : members) {
                // Each member's earlier row (user, group, friend) is deleted before the insert, so
                // a member keeps one row.
                db.delete("t_new_groupMember", "current_user_id = ? AND group_id = ? AND friend_id = ?",
                        new String[]{user(context), m.getGroupId(), m.getFriendId()});
                ContentValues v = new ContentValues();
                v.put("current_user_id", user(context));
                v.put("group_id", m.getGroupId());
                v.put("friend_id", m.getFriendId());
                v.put("group_member_appcode", m.getAppCode());
                v.put("group_member_nickname", m.getName());
                v.put("group_member_username", m.getUserName());
                v.put("group_member_pinyin_letters", m.getHumpPinyin() == null ? "" : m.getHumpPinyin());
                v.put("group_member_portrait_url", m.getGroupMemberPortraitUrl());
                v.put("group_member_role", m.getGroupMemberRole());
                // A written member is always marked as in the group again, even if their old row
                // had left. A null mute flag is stored as "0".
                v.put("group_member_state", 0);
                v.put("group_member_isForbidden_talk", m.getIsMemberForbidden() == null ? "0" : m.getIsMemberForbidden());
                if (db.insert("t_new_groupMember", null, v) < 0) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Not limited to one group: every member row of that user id, across all the user's groups,
     * gets the new user name.
     */
    public static void updateMemberUserName(Context context, String userName, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_member_username", userName);
        db(context).update("t_new_groupMember", v, "current_user_id = ? AND friend_id = ?", new String[]{user(context), userId});
    }

    /**
     * Like updateMemberUserName, this changes the avatar across all groups.
     */
    public static void updateMemberAvatar(Context context, String avatarUrl, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_member_portrait_url", avatarUrl);
        db(context).update("t_new_groupMember", v, "current_user_id = ? AND friend_id = ?", new String[]{user(context), userId});
    }

    /**
     * Matches on group and user id only, so every row of that member in the group is renamed
     * whatever its app code.
     */
    public static void updateGroupMemberNickname(Context context, String nickname, String groupId, String userId, String appCode) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_member_nickname", nickname);
        db(context).update("t_new_groupMember", v, "current_user_id = ? AND group_id = ? AND friend_id = ?",
                new String[]{user(context), groupId, userId});
    }

    // ---------------------------------------------------------------- more group messages

    /**
     * The group's messages with versions from startVersion to endVersion (both included), oldest
     * first.
     */
    public static List<MsgEntity> queryGroupChatMessagesBySection(Context context, long startVersion, long endVersion, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return new ArrayList<MsgEntity>();
        }
        // Both version bounds are included, deleted-flagged rows are skipped, and rows are ordered
        // by version, then by insert order for equal versions.
        return messages(db(context).rawQuery("SELECT * FROM t_new_groupMessage WHERE current_user_id = ? AND group_id = ?"
                        + " AND group_msg_version >= ? AND group_msg_version <= ? AND group_msg_delete = 0"
                        + " ORDER BY group_msg_version ASC, id ASC",
                new String[]{user(context), groupId, String.valueOf(startVersion), String.valueOf(endVersion)}));
    }

    /**
     * Up to 20 of the group's messages sent before firstMsgTime (no bound when 0), oldest first:
     * the messages kept from before the user joined, which carry no version range of their own.
     */
    public static List<MsgEntity> queryBeforeJoinGroupMsg(Context context, long firstMsgTime, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return new ArrayList<MsgEntity>();
        }
        String sql = "SELECT * FROM t_new_groupMessage WHERE current_user_id = ? AND group_id = ? AND group_msg_delete = 0";
        String[] args = new String[]{user(context), groupId};
        // A firstMsgTime of 0 or less adds no time bound, so the newest 20 messages of the group
        // are taken.
        if (firstMsgTime > 0) {
            sql += " AND CAST(group_msg_time AS INTEGER) < ?";
            args = new String[]{user(context), groupId, String.valueOf(firstMsgTime)};
        }
        // Times are stored as text, so they are CAST before comparing. As text, "999" would sort
        // after "1000"; as integers it sorts before.
        List<MsgEntity> list = messages(db(context).rawQuery(sql + " ORDER BY CAST(group_msg_time AS INTEGER) DESC, id DESC LIMIT 20", args));
        // The query takes the newest 20 in descending order, and reversing gives them oldest
        // first. For example, 25 matches give the 20 newest of them, oldest first.
        java.util.Collections.reverse(list);
        return list;
    }

    /**
     * The group's newest message that is not deleted, or null.
     */
    public static MsgEntity queryConversationLastMsgNotDeleteMsgEntity(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        // Like queryConversationLastMsgEntity, but rows flagged in group_msg_delete are skipped.
        List<MsgEntity> list = messages(db(context).rawQuery("SELECT * FROM t_new_groupMessage WHERE current_user_id = ?"
                        + " AND group_id = ? AND group_msg_delete = 0 ORDER BY group_msg_version DESC, id DESC LIMIT 1",
                new String[]{user(context), groupId}));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The highest message version stored for the group, deleted messages included; 0 when none.
     */
    public static long getGroupMsgLastContainDeleteVersion(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return 0;
        }
        Cursor c = db(context).rawQuery("SELECT MAX(group_msg_version) FROM t_new_groupMessage WHERE current_user_id = ? AND group_id = ?",
                new String[]{user(context), groupId});
        try {
            // MAX over no rows gives a single NULL row, which this reports as 0.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The version of the message with this id; 0 when not stored.
     */
    public static long queryMsgVersionById(Context context, String msgId) {
        // Reads the whole message row and gives 0 when the id is empty or not stored.
        MsgEntity msg = queryGroupMessageByMsgId(context, msgId);
        return msg == null ? 0 : msg.getMsgVersion();
    }

    // ---------------------------------------------------------------- message sections (t_group_message_section)
    // Rows with an anchor hold the section list of that anchor; the row with anchor -1 holds the
    // group's visible range (min_view_seq, max_view_seq).

    private static final long VIEW_SEQ_ANCHOR = -1;

    /**
     * Maps each anchor to its stored section list text. The -1 anchor row, which holds the visible
     * range, is left out, and a NULL section becomes "".
     */
    public static Map<Long, String> querySection(Context context, String groupId) {
        Map<Long, String> map = new HashMap<Long, String>();
        if (context == null || TextUtils.isEmpty(groupId)) {
            return map;
        }
        Cursor c = db(context).rawQuery("SELECT anchor, group_msg_section FROM t_group_message_section WHERE current_user_id = ?"
                + " AND group_id = ? AND anchor <> ?", new String[]{user(context), groupId, String.valueOf(VIEW_SEQ_ANCHOR)});
        try {
            while (c.moveToNext()) {
                map.put(c.getLong(0), c.isNull(1) ? "" : c.getString(1));
            }
        } finally {
            c.close();
        }
        return map;
    }

    /**
     * Updates only the columns in v. For the -1 row this lets min_view_seq and max_view_seq be set
     * by separate calls without clearing each other. If no row matches, the key columns are added
     * to v and the row is inserted.
     */
    private static void putSectionRow(Context context, String groupId, long anchor, ContentValues v) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        String[] args = new String[]{user(context), groupId, String.valueOf(anchor)};
        if (db(context).update("t_group_message_section", v, "current_user_id = ? AND group_id = ? AND anchor = ?", args) == 0) {
            v.put("current_user_id", user(context));
            v.put("group_id", groupId);
            v.put("anchor", anchor);
            db(context).insert("t_group_message_section", null, v);
        }
    }

    /**
     * Stores the section list text for one anchor, creating the row when needed.
     */
    public static void insertOrUpdateLocalSection(Context context, String groupId, long anchor, String sectionList) {
        ContentValues v = new ContentValues();
        v.put("group_msg_section", sectionList);
        putSectionRow(context, groupId, anchor, v);
    }

    /**
     * Sets the lower end of the visible range on the group's -1 anchor row.
     */
    public static void addOrUpdateMinViewSeq(Context context, String groupId, String minViewSeq) {
        ContentValues v = new ContentValues();
        v.put("min_view_seq", minViewSeq);
        putSectionRow(context, groupId, VIEW_SEQ_ANCHOR, v);
    }

    /**
     * Sets the upper end of the visible range on the same -1 row.
     */
    public static void addOrUpdateMaxViewSeq(Context context, String groupId, String maxViewSeq) {
        ContentValues v = new ContentValues();
        v.put("max_view_seq", maxViewSeq);
        putSectionRow(context, groupId, VIEW_SEQ_ANCHOR, v);
    }

    /**
     * The lowest message version the user may see in the group, "" when not known.
     */
    public static String queryMinGroupSectionVisiableMsgVersion(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return "";
        }
        Cursor c = db(context).rawQuery("SELECT min_view_seq FROM t_group_message_section WHERE current_user_id = ? AND group_id = ?"
                + " AND anchor = ? LIMIT 1", new String[]{user(context), groupId, String.valueOf(VIEW_SEQ_ANCHOR)});
        try {
            // A missing row or a NULL gives "".
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    public static void deleteGroupMsgSectionByGroupId(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        // Removes every section row of the group, including the -1 visible range row.
        db(context).delete("t_group_message_section", "current_user_id = ? AND group_id = ?", new String[]{user(context), groupId});
    }

    // ---------------------------------------------------------------- more group info (t_new_groupInfo)

    private static ContentValues groupInfoValues(GroupInfoEntity info) {
        // Null dismiss, mute-all and quit flags are stored as "0". The member count and update
        // time are written only when present, so an update that lacks them keeps the stored
        // values. Notice state, member version, read version and server max sequence are not in
        // this map, so storing info leaves them as they were.
        ContentValues v = new ContentValues();
        v.put("group_nick_name", info.getGroupNickName());
        v.put("group_portrait_url", info.getGroupPortraitUrl());
        v.put("group_my_nick_name", info.getGroupMyNickName());
        v.put("group_notice", info.getGroupNotice());
        v.put("group_welcome", info.getGroupWelcome());
        v.put("group_catalog_id", info.getCatalogId());
        v.put("group_history_switch", info.getHistorySwitch());
        v.put("group_mute", info.getGroupMute());
        v.put("group_isTop", info.getGroupIsTop());
        v.put("group_create_time", info.getGroupCreateTime());
        v.put("group_signal", info.getGroupSignal());
        v.put("group_level", info.getGroupLevel());
        v.put("group_label", info.getGroupLabel());
        v.put("group_state", info.getGroupState());
        v.put("group_appcode", info.getGroupAppcode());
        v.put("group_type", info.getGroupType());
        v.put("group_dismiss", info.getDismiss() == null ? "0" : info.getDismiss());
        v.put("group_is_forbidden_talk", info.getIsForbiddenTalk() == null ? "0" : info.getIsForbiddenTalk());
        v.put("group_quit", info.getQuit() == null ? "0" : info.getQuit());
        v.put("group_intro", info.getGroupIntro());
        if (!TextUtils.isEmpty(info.getGroupUserNum())) {
            v.put("group_user_num", info.getGroupUserNum());
        }
        if (info.getGroupUpdateTime() > 0) {
            v.put("group_update_time", info.getGroupUpdateTime());
        }
        return v;
    }

    /**
     * Stores the group's info, updating the row the user already has for the group.
     */
    public static void addOrUpdateGroupInfo(Context context, GroupInfoEntity info) {
        if (context == null || info == null || TextUtils.isEmpty(info.getGroupId())) {
            return;
        }
        ContentValues v = groupInfoValues(info);
        // Updates the user's row for the group. Only when nothing matched are the key columns
        // added and a row inserted.
        if (db(context).update("t_new_groupInfo", v, "current_user_id = ? AND group_id = ?", new String[]{user(context), info.getGroupId()}) == 0) {
            v.put("current_user_id", user(context));
            v.put("group_id", info.getGroupId());
            db(context).insert("t_new_groupInfo", null, v);
        }
    }

    /**
     * Stores the info the group manager page fetched.
     */
    public static void addOrUpdateGroupInfoInGroupManager(Context context, GroupInfoEntity info) {
        addOrUpdateGroupInfo(context, info);
    }

    /**
     * The stored info of the group, or null.
     */
    public static GroupInfoEntity queryGroupInfoForGroupManager(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_new_groupInfo WHERE current_user_id = ? AND group_id = ? LIMIT 1",
                new String[]{user(context), groupId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // The read version and server max sequence are not mapped here; they have their own
            // query methods.
            GroupInfoEntity info = new GroupInfoEntity();
            info.setCurrentUserId(str(c, "current_user_id"));
            info.setGroupId(str(c, "group_id"));
            info.setGroupNickName(str(c, "group_nick_name"));
            info.setGroupPortraitUrl(str(c, "group_portrait_url"));
            info.setGroupMyNickName(str(c, "group_my_nick_name"));
            info.setGroupNotice(str(c, "group_notice"));
            info.setGroupNoticeState(str(c, "group_notice_state"));
            info.setGroupWelcome(str(c, "group_welcome"));
            info.setCatalogId(str(c, "group_catalog_id"));
            info.setHistorySwitch(str(c, "group_history_switch"));
            info.setGroupMute(integer(c, "group_mute"));
            info.setGroupIsTop(integer(c, "group_isTop"));
            info.setGroupCreateTime(number(c, "group_create_time"));
            info.setGroupSignal(str(c, "group_signal"));
            info.setGroupLevel(integer(c, "group_level"));
            info.setGroupLabel(str(c, "group_label"));
            info.setGroupState(integer(c, "group_state"));
            info.setGroupAppcode(str(c, "group_appcode"));
            info.setGroupNoticeChangedTime(number(c, "group_notice_changed_time"));
            info.setGroupType(integer(c, "group_type"));
            info.setDismiss(str(c, "group_dismiss"));
            info.setIsForbiddenTalk(str(c, "group_is_forbidden_talk"));
            info.setQuit(str(c, "group_quit"));
            info.setGroupUserNum(str(c, "group_user_num"));
            info.setGroupMemberVersion(str(c, "group_member_version"));
            info.setGroupUpdateTime(number(c, "group_update_time"));
            info.setGroupIntro(str(c, "group_intro"));
            return info;
        } finally {
            c.close();
        }
    }

    /**
     * The latest time a group's info was pulled from the server, "" when none is stored.
     */
    public static String getGroupChatMaxUpdateTime(Context context) {
        if (context == null) {
            return "";
        }
        // Takes the largest update time over all of the user's groups, as decimal text. No rows (a
        // NULL max) gives "".
        Cursor c = db(context).rawQuery("SELECT MAX(group_update_time) FROM t_new_groupInfo WHERE current_user_id = ?",
                new String[]{user(context)});
        try {
            return c.moveToFirst() && !c.isNull(0) ? String.valueOf(c.getLong(0)) : "";
        } finally {
            c.close();
        }
    }

    public static String queryGroupHistorySwitch(Context context, String groupId) {
        return groupInfoText(context, "group_history_switch", groupId);
    }

    /**
     * The number of members, "" when not stored.
     */
    public static String queryGroupNum(Context context, String groupId) {
        return groupInfoText(context, "group_user_num", groupId);
    }

    public static void updateGroupMemberNum(Context context, String groupId, String memberNum) {
        // An empty count is ignored so that a known count is not erased.
        if (TextUtils.isEmpty(memberNum)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_user_num", memberNum);
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * The version of the stored member list, "" when none.
     */
    public static String queryGroupVersion(Context context, String groupId) {
        return groupInfoText(context, "group_member_version", groupId);
    }

    public static void updateGroupVersion(Context context, String groupId, String version) {
        ContentValues v = new ContentValues();
        v.put("group_member_version", version);
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * "1" when the whole group is muted, "0" when not.
     */
    public static String queryGroupForbiddenTalk(Context context, String groupId) {
        String forbidden = groupInfoText(context, "group_is_forbidden_talk", groupId);
        // A missing row or empty value is reported as "0".
        return TextUtils.isEmpty(forbidden) ? "0" : forbidden;
    }

    public static void updateGroupForbiddenTalk(Context context, String groupId, String isForbiddenTalk) {
        ContentValues v = new ContentValues();
        v.put("group_is_forbidden_talk", isForbiddenTalk);
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * Whether the user may not speak in the group: owners and admins always may; others not when
     * they or the whole group are muted.
     */
    public static boolean querySelfIsForbidden(Context context, String groupId) {
        GroupMemberEntity self = queryGroupMemberByIdAndAppCode(context, groupId, user(context), null);
        // Roles "1" and "2" are checked first, so those users are never reported as forbidden,
        // whatever the flags say.
        if (self != null && ("1".equals(self.getGroupMemberRole()) || "2".equals(self.getGroupMemberRole()))) {
            return false;
        }
        // A user with no current member row is judged only by the group-wide flag. For example,
        // role "0", own flag "0" and group flag "1" give true.
        return (self != null && "1".equals(self.getIsMemberForbidden())) || "1".equals(queryGroupForbiddenTalk(context, groupId));
    }

    /**
     * The newest message version on the server for the group, "" when not known.
     */
    public static String queryCurrentMessageSeq(Context context, String groupId) {
        return groupInfoText(context, "yx_group_current_maxMsgSeq", groupId);
    }

    public static void updateCurrentMessageSeq(Context context, String groupId, String currentMessageSeq) {
        if (TextUtils.isEmpty(currentMessageSeq)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("yx_group_current_maxMsgSeq", currentMessageSeq);
        updateGroupInfoColumns(context, v, groupId);
    }

    /**
     * The version of the last message the user has read in the group, 0 when none.
     */
    public static long queryGroupMsgReadVersion(Context context, String groupId) {
        String version = groupInfoText(context, "group_read_msg_version", groupId);
        try {
            // An empty or non-numeric stored value gives 0.
            return TextUtils.isEmpty(version) ? 0 : Long.parseLong(version);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void updateGroupMsgReadVersion(Context context, String groupId, String readVersion) {
        if (TextUtils.isEmpty(readVersion)) {
            return;
        }
        // The version is stored as a number. Text that does not parse is dropped without writing.
        try {
            ContentValues v = new ContentValues();
            v.put("group_read_msg_version", Long.parseLong(readVersion));
            updateGroupInfoColumns(context, v, groupId);
        } catch (NumberFormatException e) {
            // not a version: nothing to store
        }
    }

    // ---------------------------------------------------------------- more members

    /**
     * The group's members of one role ("2" owner, "1" admin, "0" member) still in the group. The
     * manager page takes them in joining order; the @ picker leaves the user out.
     */
    public static List<GroupMemberEntity> queryGroupMemberNumForGroupManager(Context context, String groupId, String role,
                                                                             boolean isGroupManager, boolean isAt) {
        List<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        if (context == null || TextUtils.isEmpty(groupId)) {
            return list;
        }
        String sql = "SELECT * FROM t_new_groupMember WHERE current_user_id = ? AND group_id = ? AND group_member_role = ?"
                + " AND group_member_state = 0";
        String[] args = new String[]{user(context), groupId, role};
        // For the @ picker, the user's own row is excluded through a fourth argument.
        if (isAt) {
            sql += " AND friend_id <> ?";
            args = new String[]{user(context), groupId, role, user(context)};
        }
        // Without the manager flag no ORDER BY is added, so rows come in whatever order SQLite
        // returns them.
        if (isGroupManager) {
            sql += " ORDER BY group_member_create_time ASC, id ASC";
        }
        Cursor c = db(context).rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(member(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Every member row of the group, those who have left included.
     */
    public static List<GroupMemberEntity> queryAllGroupMembersContainQuit(Context context, String groupId) {
        List<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        if (context == null || TextUtils.isEmpty(groupId)) {
            return list;
        }
        Cursor c = db(context).rawQuery("SELECT * FROM t_new_groupMember WHERE current_user_id = ? AND group_id = ?",
                new String[]{user(context), groupId});
        try {
            while (c.moveToNext()) {
                list.add(member(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The name shown for a message's sender: the group nickname, else the user name, else "".
     */
    public static String queryMsgNickName(Context context, String userId, String groupId, String appCode) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) {
            return "";
        }
        // Member state is not filtered, so a member who has left still gets a name.
        String sql = "SELECT * FROM t_new_groupMember WHERE current_user_id = ? AND group_id = ? AND friend_id = ?";
        String[] args = new String[]{user(context), groupId, userId};
        if (!TextUtils.isEmpty(appCode)) {
            sql += " AND group_member_appcode = ?";
            args = new String[]{user(context), groupId, userId, appCode};
        }
        Cursor c = db(context).rawQuery(sql + " LIMIT 1", args);
        try {
            if (!c.moveToFirst()) {
                return "";
            }
            GroupMemberEntity member = member(c);
            // The group nickname wins when not empty; otherwise the user name is used, which may
            // itself be "".
            return !TextUtils.isEmpty(member.getName()) ? member.getName() : member.getUserName();
        } finally {
            c.close();
        }
    }

    /**
     * Shared member writer. With an app code it updates only that row; without one it updates
     * every row of the user id in the group.
     */
    private static void updateMemberColumns(Context context, ContentValues v, String groupId, String userId, String appCode) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.isEmpty(appCode)) {
            db(context).update("t_new_groupMember", v, "current_user_id = ? AND group_id = ? AND friend_id = ?",
                    new String[]{user(context), groupId, userId});
        } else {
            db(context).update("t_new_groupMember", v, "current_user_id = ? AND group_id = ? AND friend_id = ? AND group_member_appcode = ?",
                    new String[]{user(context), groupId, userId, appCode});
        }
    }

    /**
     * Stores the pinyin initials key of the member's group nickname (used for A to Z sorting).
     */
    public static void updateGroupMemberHumpNickname(Context context, String humpNickname, String groupId, String userId, String appCode) {
        ContentValues v = new ContentValues();
        v.put("group_member_pinyin_letters", humpNickname);
        updateMemberColumns(context, v, groupId, userId, appCode);
    }

    /**
     * "1" mutes the member, "0" lifts it.
     */
    public static void updateGroupMemberBannedState(Context context, String isForbidden, String groupId, String userId, String appCode) {
        ContentValues v = new ContentValues();
        v.put("group_member_isForbidden_talk", isForbidden);
        updateMemberColumns(context, v, groupId, userId, appCode);
    }

    /**
     * 0 in the group; any other state (e.g. "2" removed by an admin) means the member has left.
     */
    public static void updateGroupMemberIsInGroupState(Context context, String state, String groupId, String userId, String appCode) {
        ContentValues v = new ContentValues();
        v.put("group_member_state", state);
        updateMemberColumns(context, v, groupId, userId, appCode);
    }

    /**
     * Sets the role of each user the server names as a special user (owner "2", admin "1"; "0"
     * takes the role away).
     */
    public static void insertGroupMemberRoles(Context context, List<GroupConversationInfoEntity.UserRole> userRoles, String groupId) {
        // Each role only updates an existing member row. A user with no row in the group gets
        // nothing, and a null list does nothing.
        if (userRoles == null) {
            return;
        }
        for (GroupConversationInfoEntity.UserRole userRole : userRoles) {
            ContentValues v = new ContentValues();
            v.put("group_member_role", userRole.getUserRole());
            updateMemberColumns(context, v, groupId, userRole.getUserId(), userRole.getAppCode());
        }
    }

    /**
     * The owner and admins of the group as roles.
     */
    public static List<GroupConversationInfoEntity.UserRole> queryGroupMemberSpecialUsers(Context context, String groupId) {
        List<GroupConversationInfoEntity.UserRole> list = new ArrayList<GroupConversationInfoEntity.UserRole>();
        if (context == null || TextUtils.isEmpty(groupId)) {
            return list;
        }
        // Lists both the text and the integer forms of 1 and 2, so the role matches however it was
        // stored.
        Cursor c = db(context).rawQuery("SELECT * FROM t_new_groupMember WHERE current_user_id = ? AND group_id = ?"
                + " AND group_member_role IN ('1', '2', 1, 2)", new String[]{user(context), groupId});
        try {
            while (c.moveToNext()) {
                GroupConversationInfoEntity.UserRole userRole = new GroupConversationInfoEntity.UserRole();
                userRole.setUserId(str(c, "friend_id"));
                userRole.setUserRole(str(c, "group_member_role"));
                userRole.setAppCode(str(c, "group_member_appcode"));
                list.add(userRole);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- red packet rain (t_red_packet_rainInfo)

    /**
     * The group's latest stored red packet rain activity, or null.
     */
    public static RedPacketRainInfoEntity queryRedPacketRainInfo(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        // The latest activity is the row inserted last (highest id).
        Cursor c = db(context).rawQuery("SELECT * FROM t_red_packet_rainInfo WHERE current_user_id = ? AND group_id = ?"
                + " ORDER BY id DESC LIMIT 1", new String[]{user(context), groupId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            RedPacketRainInfoEntity entity = new RedPacketRainInfoEntity();
            entity.setCurrentUserId(str(c, "current_user_id"));
            entity.setGroupId(str(c, "group_id"));
            entity.setActivityCode(str(c, "activity_code"));
            entity.setTimePeriodCode(str(c, "time_period_code"));
            entity.setPreheatStartTime(str(c, "preheat_start_time"));
            entity.setStartTime(str(c, "start_time"));
            entity.setEndTime(str(c, "end_time"));
            entity.setDealType(str(c, "deal_type"));
            entity.setActivityStatus(integer(c, "activity_status"));
            return entity;
        } finally {
            c.close();
        }
    }

    /**
     * Whether the user has already taken part in this round (group, activity and period) of the
     * red packet rain.
     */
    public static boolean checkRedPacketActivityIsExist(Context context, RedPacketRainInfoEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getGroupId())) {
            return false;
        }
        // Counts the rows of this round (group, activity, period) already marked with status 1.
        // Any such row gives true.
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM t_red_packet_rainInfo WHERE current_user_id = ? AND group_id = ?"
                        + " AND activity_code = ? AND time_period_code = ? AND activity_status = 1",
                new String[]{user(context), entity.getGroupId(), String.valueOf(entity.getActivityCode()), String.valueOf(entity.getTimePeriodCode())});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Marks the round (group, activity and period) as taken part in.
     */
    public static void updateRedPacketRainStatus(Context context, RedPacketRainInfoEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getGroupId())) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("activity_status", 1);
        // Sets status 1 on every row of the round. If the round has no row, nothing is recorded.
        db(context).update("t_red_packet_rainInfo", v, "current_user_id = ? AND group_id = ? AND activity_code = ? AND time_period_code = ?",
                new String[]{user(context), entity.getGroupId(), String.valueOf(entity.getActivityCode()), String.valueOf(entity.getTimePeriodCode())});
    }

    /**
     * Drops the group's red packet rain rounds that ended before now ("yyyy-MM-dd HH:mm:ss").
     */
    public static void deleteRedPacketByCurNowTime(Context context, String groupId, String now) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(now)) {
            return;
        }
        // end_time and now are compared as text. In the fixed-width, zero-padded format the text
        // order matches time order.
        db(context).delete("t_red_packet_rainInfo", "current_user_id = ? AND group_id = ? AND end_time < ?",
                new String[]{user(context), groupId, now});
    }
}
