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
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The group part's store, per logged-in user (current_user_id): group messages
 * (t_new_groupMessage), group info (t_new_groupInfo), members (t_new_groupMember) and the group
 * conversations, kept in t_pointConversation with chat type "2" (contact_id = group id).
 * Group message send states: 0 sent, 1 sending, 2 failed, 3 sensitive.
 */
public class YXGroupChatDataBaseManager implements IYXGroupChatDataBaseManager {

    private static final String GROUP_CHAT_TYPE = "2";

    private static YXGroupChatDataBaseManager instance;

    public static synchronized YXGroupChatDataBaseManager getInstance() {
        if (instance == null) {
            instance = new YXGroupChatDataBaseManager();
        }
        return instance;
    }

    private static SQLiteDatabase db(Context context) {
        return DataBaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    private static String user(Context context) {
        return DataBaseManager.getLoginId(context);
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

    // ---------------------------------------------------------------- group messages

    private static ContentValues messageValues(Context context, MsgEntity msg) {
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

    public static void insertGroupMessage(Context context, MsgEntity msg) {
        if (context == null || msg == null) {
            return;
        }
        db(context).insert("t_new_groupMessage", null, messageValues(context, msg));
    }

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

    public static void updateMsgType(Context context, String msgId, String msgType) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_msg_type", msgType);
        db(context).update("t_new_groupMessage", v, "current_user_id = ? AND group_msg_id = ?", new String[]{user(context), msgId});
    }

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

    public static void deleteGroupMsgByGroupId(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).delete("t_new_groupMessage", "current_user_id = ? AND group_id = ?", new String[]{user(context), groupId});
    }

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

    @Override
    public List<MsgEntity> queryGroupMessageAllSending(Context context) {
        if (context == null) {
            return new ArrayList<MsgEntity>();
        }
        return messages(db(context).rawQuery("SELECT * FROM t_new_groupMessage WHERE current_user_id = ?"
                + " AND group_msg_send_state = 1", new String[]{user(context)}));
    }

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
        if (context == null || conv == null || TextUtils.isEmpty(conv.getContactNo())) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("current_user_id", user(context));
        v.put("contact_id", conv.getContactNo());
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
        MsgEntity last = conv.getLastMsgEntity();
        if (last != null) {
            v.put("last_msg_id", last.getMsgId());
            v.put("last_msg_content", last.getMsgContent());
            v.put("last_msg_time", last.getMsgTime());
            v.put("last_msg_state", last.getMsgStatus());
        }
        db(context).insert("t_pointConversation", null, v);
    }

    private static void updateConversationColumns(Context context, ContentValues v, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).update("t_pointConversation", v, "current_user_id = ? AND chat_type = ? AND contact_id = ?",
                new String[]{user(context), GROUP_CHAT_TYPE, groupId});
    }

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

    public static void updateGroupConversationDraftMsg(Context context, String groupId, String draft) {
        ContentValues v = new ContentValues();
        v.put("draft_content", draft);
        updateConversationColumns(context, v, groupId);
    }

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

    private static void updateGroupInfoColumns(Context context, ContentValues v, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        db(context).update("t_new_groupInfo", v, "current_user_id = ? AND group_id = ?", new String[]{user(context), groupId});
    }

    public static String queryGroupNotice(Context context, String groupId) {
        return groupInfoText(context, "group_notice", groupId);
    }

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

    public static void updateGroupName(Context context, String groupId, String name) {
        ContentValues v = new ContentValues();
        v.put("group_nick_name", name);
        updateGroupInfoColumns(context, v, groupId);
        ContentValues conv = new ContentValues();
        conv.put("contact_nickname", name);
        updateConversationColumns(context, conv, groupId);
    }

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
        String mute = groupInfoText(context, "group_mute", groupId);
        return "1".equals(mute) ? 1 : 0;
    }

    public static void updateGroupMuteState(Context context, int isMute, String groupId) {
        ContentValues v = new ContentValues();
        v.put("group_mute", isMute);
        updateGroupInfoColumns(context, v, groupId);
    }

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
        member.setFirstPinYin(str(c, "group_member_pinyin_letters"));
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
        String sql = "SELECT * FROM t_new_groupMember WHERE current_user_id = ? AND group_id = ? AND friend_id = ?"
                + " AND group_member_state = 0";
        String[] args = new String[]{user(context), groupId, userId};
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
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            for (GroupMemberEntity m : members) {
                db.delete("t_new_groupMember", "current_user_id = ? AND group_id = ? AND friend_id = ?",
                        new String[]{user(context), m.getGroupId(), m.getFriendId()});
                ContentValues v = new ContentValues();
                v.put("current_user_id", user(context));
                v.put("group_id", m.getGroupId());
                v.put("friend_id", m.getFriendId());
                v.put("group_member_appcode", m.getAppCode());
                v.put("group_member_nickname", m.getName());
                v.put("group_member_username", m.getUserName());
                v.put("group_member_pinyin_letters", m.getFirstPinYin());
                v.put("group_member_portrait_url", m.getGroupMemberPortraitUrl());
                v.put("group_member_role", m.getGroupMemberRole());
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

    public static void updateMemberUserName(Context context, String userName, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_member_username", userName);
        db(context).update("t_new_groupMember", v, "current_user_id = ? AND friend_id = ?", new String[]{user(context), userId});
    }

    public static void updateMemberAvatar(Context context, String avatarUrl, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_member_portrait_url", avatarUrl);
        db(context).update("t_new_groupMember", v, "current_user_id = ? AND friend_id = ?", new String[]{user(context), userId});
    }

    public static void updateGroupMemberNickname(Context context, String nickname, String groupId, String userId, String appCode) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("group_member_nickname", nickname);
        db(context).update("t_new_groupMember", v, "current_user_id = ? AND group_id = ? AND friend_id = ?",
                new String[]{user(context), groupId, userId});
    }
}
