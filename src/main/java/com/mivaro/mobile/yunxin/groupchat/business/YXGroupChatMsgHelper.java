/*
 * Tracks and fetches group chat messages by version number, and turns server conversation records
 * into local conversation and group rows. Versions are grouped into sections of 20 and buckets of
 * 1000. Each bucket keeps a string listing the sections already fully held on the device, cached
 * in memory per group and stored in the database. History and newest-message calls use that list,
 * plus floors kept in SharedPreferences (minimum visible, delete and maximum versions), either to
 * raise a local refresh event or to build and send a pull packet. Static helpers broadcast update
 * events to the conversation list and chat screens.
 */
package com.mivaro.mobile.yunxin.groupchat.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.business.bizhelper.YXGroupChatMsgReadBody;
import com.mivaro.mobile.yunxin.groupchat.event.ConversationUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupChatUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatHistoryMsgEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.body.PullGroupMsgListBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 群聊消息处理类
 */
public class YXGroupChatMsgHelper implements IGroupChatMsgHelper {

    /**
     * Passed to PatchProxy.proxy at the top of most methods. When that call reports isSupported,
     * the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Preferences file for all per-group version values. Each key is groupId + a suffix + the
     * login id, so values are kept apart per group and per logged-in account.
     */
    private static String SP_NAME = "group_sp";
    private static final String TAG = "YXGroupChatMsgHelper";
    private static YXGroupChatMsgHelper mInstance = null;
    /**
     * Number of messages in a section. Version v falls in section v / 20, so version 57 is in
     * section 2, which covers versions 40 to 59.
     */
    private int MESSAGE_SECTION = 20;
    /**
     * Section lists are stored per bucket of v / 1000. Version 1234 is in bucket 1 and section 61;
     * bucket 0 holds sections 0 to 49.
     */
    public int SECTION_ANCHOR = 1000;
    /**
     * Maps groupId to bucket to a section list string such as ",'2','3'". It is filled lazily from
     * querySection and kept in step with insertOrUpdateLocalSection.
     */
    private Map<String, Map<Long, String>> mAllGroupSection = new HashMap<>();
    /**
     * Fill buffer used by updateSection. It refers to the buffer of the group being filled. Each
     * group's buffer is kept in mGroupTempSection.
     */
    private StringBuilder mTempSection = new StringBuilder(MESSAGE_SECTION);
    /**
     * One counting buffer per group. updateSection appends one '.' per call and treats a length of
     * 20 as a complete section.
     */
    private Map<String, StringBuilder> mGroupTempSection = new HashMap<>();

    /**
     * Private so instances only come from getInstance.
     */
    private YXGroupChatMsgHelper() {
    }

    public static YXGroupChatMsgHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28488, new Class[0], YXGroupChatMsgHelper.class);
        if (result.isSupported) {
            return (YXGroupChatMsgHelper) result.result;
        }
        // Double-checked locking, so concurrent first callers share one instance.
        if (mInstance == null) {
            synchronized (YXGroupChatMsgHelper.class) {
                if (null == mInstance) {
                    mInstance = new YXGroupChatMsgHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 群聊消息拉取
     */
    public void handleNewestMsg(Context context, String groupId, long curViewOriginalVersion) {
        if (PatchProxy.proxy(new Object[]{context, groupId, new Long(curViewOriginalVersion)}, this, changeQuickRedirect, false, 28489, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A non-positive current version does nothing.
        if (curViewOriginalVersion > 0) {
            long minVersion = handleMinVersion(context, groupId);
            long groupDeleteVersion = getGroupDeleteVersion(context, groupId);
            // The floor is the larger of the visible minimum and the delete version; either may be
            // -1 when unset.
            minVersion = minVersion >= groupDeleteVersion ? minVersion : groupDeleteVersion;
            // Nothing older than the floor is left to fetch.
            if (minVersion >= curViewOriginalVersion) return;
            // Steps back one whole section from the current one. For example, with current 57 and
            // floor 1: 57 / 20 = 2, minus 1 = 1, times 20 = 20, so versions 20 to 57 are
            // requested. With a floor of 25, the start becomes 25.
            long startMsgVersion = (curViewOriginalVersion / MESSAGE_SECTION) - 1;
            // Clamped at 0. With no floor set (-1) and current below 40, the start stays 0, and
            // getGroupMsg then sends nothing because it rejects a start of 0.
            startMsgVersion = startMsgVersion < 0 ? 0 : startMsgVersion;
            startMsgVersion = startMsgVersion * MESSAGE_SECTION;
            startMsgVersion = startMsgVersion < minVersion ? minVersion : startMsgVersion;
            // Passes the floor as the minimum view version carried in the packet.
            getGroupMsg(context, groupId, startMsgVersion, curViewOriginalVersion, minVersion);
        }
    }

    /**
     * 进入群聊界面，消息展示
     */
    public long handleMsgIntoGroupChatUI(Context context, String groupId, long curViewOriginalVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, groupId, new Long(curViewOriginalVersion)}, this, changeQuickRedirect, false, 28490, new Class[]{Context.class, String.class, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns 0 when the current version is not positive.
        long startMsgVersion = 0;
        if (curViewOriginalVersion > 0) {
            long minVersion = handleMinVersion(context, groupId);
            long groupDeleteVersion = getGroupDeleteVersion(context, groupId);
            minVersion = minVersion >= groupDeleteVersion ? minVersion : groupDeleteVersion;
            // Returns the current version unchanged when no earlier message is visible.
            if (minVersion >= curViewOriginalVersion) return curViewOriginalVersion;
            // Same arithmetic as handleNewestMsg. Current 45 with floor 30 gives (2 - 1) * 20 =
            // 20, raised to 30.
            startMsgVersion = (curViewOriginalVersion / MESSAGE_SECTION) - 1;
            startMsgVersion = startMsgVersion < 0 ? 0 : startMsgVersion;
            startMsgVersion = startMsgVersion * MESSAGE_SECTION;
            startMsgVersion = startMsgVersion < minVersion ? minVersion : startMsgVersion;
        }
        return startMsgVersion;
    }

    /**
     * 发送消息给服务器
     */
    public void getGroupMsg(Context context, String groupId, long startMsgVersion, long curViewOriginalVersion, long minViewVersion) {
        long tempVersion;
        // PatchProxy check.
        if (PatchProxy.proxy(new Object[]{context, groupId, new Long(startMsgVersion), new Long(curViewOriginalVersion), new Long(minViewVersion)}, this, changeQuickRedirect, false, 28491, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d(TAG, "_fun#getGroupMsg: groupId " + groupId + ", startMsgVersion " + startMsgVersion + ", endMsgVersion " + curViewOriginalVersion + ", minVersion " + minViewVersion);
        // Requests without a group id are dropped.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        // Both bounds must be positive; a start of 0 produced by the section arithmetic ends the
        // call here.
        if (startMsgVersion <= 0 || curViewOriginalVersion <= 0) return;

        // Swaps reversed bounds so the start is the smaller, e.g. (80, 60) becomes (60, 80).
        if (startMsgVersion > curViewOriginalVersion) {
            tempVersion = startMsgVersion;
            startMsgVersion = curViewOriginalVersion;
            curViewOriginalVersion = tempVersion;
        }

        // The sender id comes from the chat service's current user. It stays empty when the
        // service or user is missing, and then no packet is sent.
        String userId = "";
        if (YXBaseChatService.getInstance() != null) {
            YXUserInfo userInfo = YXBaseChatService.getInstance().getUserInfo();
            if (userInfo == null) {
                userId = "";
            } else {
                userId = userInfo.custNum;
            }
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Header with a fresh random id, type "1" and biz code "0406", addressed from the user to
        // the group.
        Header header = new Header();
        header.setId(UUID.randomUUID().toString());
        header.setType("1");
        header.setBiz("0406");
        header.setFrom(userId);
        header.setTo(groupId);
        header.setTappCode(YunXinConfig.getInstance().getAppCode());
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        header.setAppVer(RuntimeUtils.getAppVersion());

        // The body gets its own random msgID and carries the version range as decimal strings.
        PullGroupMsgListBody pullGroupMsgListBody = new PullGroupMsgListBody();
        pullGroupMsgListBody.setMsgID(UUID.randomUUID().toString());
        pullGroupMsgListBody.setGroupId(groupId);
        pullGroupMsgListBody.setUserId(userId);
        pullGroupMsgListBody.setUserAppCode(YunXinConfig.getInstance().getAppCode());
        pullGroupMsgListBody.setTime(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        pullGroupMsgListBody.setStartMsgSeq(startMsgVersion + "");
        pullGroupMsgListBody.setEndMsgSeq(curViewOriginalVersion + "");

        // The minimum view sequence sent is the larger of the stored maximum visual version (-1
        // when unset) and the caller's floor. Stored 150 with floor 30 sends 150; unset with floor
        // 30 sends 30.
        long currentMinViewVersion = getGroupMaxVersion(context, groupId);
        if (currentMinViewVersion < minViewVersion) {
            pullGroupMsgListBody.setMinViewSeq(minViewVersion + "");
        } else {
            pullGroupMsgListBody.setMinViewSeq(currentMinViewVersion + "");
        }

        // Sent with no callback; the reply is handled outside this method.
        ChatManager.getInstance().sendGroupPacket(new Packet<>(header, pullGroupMsgListBody), null);
    }

    /**
     * 消息已读回执
     */
    public void sendMsgReadPacket(String userId, long msgSeq, String groupId) {
        if (PatchProxy.proxy(new Object[]{userId, new Long(msgSeq), groupId}, this, changeQuickRedirect, false, 28492, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same random id is used for the header id and the body msgID.
        String randomId = UUID.randomUUID().toString();
        Header header = new Header();
        header.setAppVer(RuntimeUtils.getAppVersion());
        // Biz code "0403". The sender and target app codes both come from the same config.
        header.setBiz("0403");
        header.setId(randomId);
        header.setType("1");
        header.setFrom(userId);
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        header.setFappCode(YunXinConfig.getInstance().getAppCode());
        header.setTappCode(YunXinConfig.getInstance().getAppCode());

        YXGroupChatMsgReadBody send = new YXGroupChatMsgReadBody();
        send.setMsgID(randomId);
        // Chat type "2", the same value this class sets as the chart type of group conversations.
        send.setChatType("2");
        send.setUserId(userId);
        send.setUserAppCode(YunXinConfig.getInstance().getAppCode());
        // The read position sent is the msgSeq passed in; deleteGroupConversation passes the
        // computed maximum message version.
        send.setMsgSeq(msgSeq + "");
        send.setGroupId(groupId);
        send.setTime(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        ChatManager.getInstance().sendPacket(new Packet(header, send), null);
    }

    public static void notifyNewsListRefresh() {
        // Broadcasts a group conversation update of type "2" with no group id attached.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConversationUpdateEvent event = new ConversationUpdateEvent(MsgAction.ACTION_GROUP_CONVERSATION_UPDATE);
        event.setType("2");
        EventNotifier.getInstance().notifyEvent(event);
    }

    public static void notifyNewsListRefresh(String conversationId, String type) {
        // Dropped when the conversation id or type is empty.
        if (PatchProxy.proxy(new Object[]{conversationId, type}, null, changeQuickRedirect, true, 28494, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(type)) {
            return;
        }
        ConversationUpdateEvent event = new ConversationUpdateEvent(MsgAction.ACTION_GROUP_CONVERSATION_UPDATE);
        event.setType(type);
        event.setGroupId(conversationId);
        EventNotifier.getInstance().notifyEvent(event);
    }

    public static void notifyGroupChatRefresh(ConversationEntity conversationEntity, String type) {
        // The event's group id is the conversation's contact id, which is the id without its
        // leading "G".
        if (PatchProxy.proxy(new Object[]{conversationEntity, type}, null, changeQuickRedirect, true, 28495, new Class[]{ConversationEntity.class, String.class}, Void.TYPE).isSupported || conversationEntity == null || TextUtils.isEmpty(type)) {
            return;
        }
        ConversationUpdateEvent event = new ConversationUpdateEvent(MsgAction.ACTION_GROUP_CONVERSATION_UPDATE);
        event.setType(type);
        event.setGroupId(conversationEntity.getContactId());
        EventNotifier.getInstance().notifyEvent(event);
    }

    public static void notifyGroupChatNewMsgList(String groupId, long startMsgVersion, long endMsgVersion) {
        // Chat-screen event of type "7" carrying a version range; it requires a group id.
        if (PatchProxy.proxy(new Object[]{groupId, new Long(startMsgVersion), new Long(endMsgVersion)}, null, changeQuickRedirect, true, 28496, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(groupId)) {
            return;
        }

        GroupChatUpdateEvent event = new GroupChatUpdateEvent(GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG);
        event.setType("7");
        event.setStartMsgVersion(startMsgVersion);
        event.setEndMsgVersion(endMsgVersion);
        event.setGroupId(groupId);
        YXGroupEventNotifier.getInstance().notifyEvent(event);
    }

    public static void notifyGroupChatNewMsg(MsgEntity entity) {
        // Chat-screen event of type "6" carrying one message; the message must have a group id.
        if (PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 28497, new Class[]{MsgEntity.class}, Void.TYPE).isSupported || entity == null || TextUtils.isEmpty(entity.getGroupId())) {
            return;
        }

        GroupChatUpdateEvent event = new GroupChatUpdateEvent(GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG);
        event.setType("6");
        event.setMessage(entity);
        event.setGroupId(entity.getGroupId());
        YXGroupEventNotifier.getInstance().notifyEvent(event);
    }

    public static void deleteGroupConversationByGroupId(Context context, String groupId) {
        // Needs a context and a non-empty group id before deleting the stored conversation.
        if (PatchProxy.proxy(new Object[]{context, groupId}, null, changeQuickRedirect, true, 28498, new Class[]{Context.class, String.class}, Void.TYPE).isSupported || context == null || TextUtils.isEmpty(groupId)) {
            return;
        }

        DataBaseManager.deletePointConversation(context, groupId);
    }

    public static void addOrUpdateGroupConversation(Context context, ConversationEntity conversation) {
        // Ignores a null context or conversation; otherwise writes through the group chat database
        // manager.
        if (PatchProxy.proxy(new Object[]{context, conversation}, null, changeQuickRedirect, true, 28499, new Class[]{Context.class, ConversationEntity.class}, Void.TYPE).isSupported || context == null || conversation == null) {
            return;
        }

        YXGroupChatDataBaseManager.addOrUpdateGroupConversation(context, conversation);
    }

    public static ConversationEntity getConversationFromGroupConversation(Context context, GroupConversationInfoEntity conversationInfo) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, conversationInfo}, null, changeQuickRedirect, true, 28500, new Class[]{Context.class, GroupConversationInfoEntity.class}, ConversationEntity.class);
        if (result.isSupported) {
            return (ConversationEntity) result.result;
        } else if (conversationInfo == null || TextUtils.isEmpty(conversationInfo.getConversationId())) {
            return null;
        }

        ConversationEntity conversation = new ConversationEntity();

        // The chat id keeps the server id as given.
        String conversationId = conversationInfo.getConversationId();
        conversation.setChatId(conversationId);
        // Only a leading "G" is removed, e.g. "G123" becomes contact id "123". The local
        // conversationId now holds the stripped value, which the placeholder lookup below reuses.
        if (conversationId.startsWith("G")) {
            conversationId = conversationId.replaceFirst("G", "");
        }
        conversation.setContactId(conversationId);
        conversation.setChartType("2");
        conversation.setLastUpdateTime(DataUtils.parseTimeToLong(conversationInfo.getLastModifyTime()));
        conversation.setContactName(conversationInfo.getSessionName());
        conversation.setContactUrl(conversationInfo.getSessionImage());

        conversation.setGroupUserNum(StringUtils.parseIntValue(conversationInfo.getSessionUserNum()));
        conversation.setUserReadSeq(conversationInfo.getUserReadSeq());

        conversation.setShopCode(conversationInfo.getCompanyCode());

        // A negative parsed unread count is stored as 0.
        int unreadCount = StringUtils.parseIntValue(conversationInfo.getUnReadNum());
        if (unreadCount < 0) unreadCount = 0;
        conversation.setUnreadMsgCount(unreadCount);

        GroupConversationInfoEntity.SessionProperty sessionProperty = conversationInfo.getSessionProperty();
        // Session flags are applied only when the server sent them.
        if (sessionProperty != null) {
            // Chat state is 0 only when hasAt is exactly "0"; any other value, null included,
            // gives 1.
            conversation.setChatState("0".equals(sessionProperty.getHasAt()) ? 0 : 1);
            conversation.setHasAt(sessionProperty.getHasAt());
            conversation.setGroupDismissState(sessionProperty.getIsDismiss());
            conversation.setGroupQuitState(sessionProperty.getIsQuit());
            // Muted only when disturb is exactly "1".
            conversation.setIsMute("1".equals(sessionProperty.getDisturb()) ? 1 : 0);
            conversation.setGroupRole(sessionProperty.getRole());
        }

        // The local last message is looked up by contact id, i.e. the id without "G".
        MsgEntity localLastMsgEntity = YXGroupChatDataBaseManager.getInstance().queryConversationLastMsgEntity(context, conversation.getContactId());
        GroupConversationInfoEntity.MessageInfo messageInfo = conversationInfo.getLastMessageInfo();

        // Picks the preview message in three cases. With no server message, the local one is kept.
        // When the server sequence equals the local version and the local type is not "10009", the
        // local copy is kept. Otherwise, if there is a server message, a preview is rebuilt from
        // it. When neither exists, no last message is set.
        if (messageInfo == null && localLastMsgEntity != null) {
            conversation.setLastMsgEntity(localLastMsgEntity);
        } else if (messageInfo != null && localLastMsgEntity != null && !TextUtils.isEmpty(messageInfo.getMessageSeq()) &&
                messageInfo.getMessageSeq().equals(localLastMsgEntity.getMsgVersion() + "") && !"10009".equals(localLastMsgEntity.getMsgType())) {
            // When keeping the local copy, a missing nickname is filled from the server record.
            if (!TextUtils.isEmpty(messageInfo.getNickName()) && TextUtils.isEmpty(localLastMsgEntity.getNickName()))
                localLastMsgEntity.setNickName(messageInfo.getNickName());

            conversation.setLastMsgEntity(localLastMsgEntity);
        } else if (messageInfo != null) {
            // The server send time is stored as the conversation's last message time in this
            // branch, even when the local message is kept.
            long msgTime = DataUtils.getMessageTime(messageInfo.getSendTime());
            conversation.setLastMsgTime(msgTime);
            // The preview is rebuilt unless the local message is strictly newer. Local time 500
            // with server time 400 keeps the local entity; equal times rebuild from the server.
            if (localLastMsgEntity == null || msgTime >= localLastMsgEntity.getMsgTime()) {
                localLastMsgEntity = new MsgEntity();
                localLastMsgEntity.setMsgContent(messageInfo.getContent());
                localLastMsgEntity.setMsgType(messageInfo.getMsgType());
                // The message sequence string is parsed with parseTimeToLong.
                localLastMsgEntity.setMsgVersion(DataUtils.parseTimeToLong(messageInfo.getMessageSeq()));
                localLastMsgEntity.setNickName(messageInfo.getNickName());
                localLastMsgEntity.setFrom(messageInfo.getUserId());
                String loginUid = "";
                YXUserInfo userInfo = YunxinChatConfig.getInstance(context).getUserInfo();
                if (userInfo != null) {
                    loginUid = userInfo.custNum;
                }
                // Direction is 0 when the sender is the logged-in user and 1 otherwise. With no
                // user info the id is empty, so a non-empty sender gives 1.
                localLastMsgEntity.setMsgDirect(loginUid.equals(messageInfo.getUserId()) ? 0 : 1);

                // The rebuilt preview gets a fixed status of 3 and the server send time.
                localLastMsgEntity.setMsgStatus(3);
                localLastMsgEntity.setMsgTime(msgTime);

                // The tip flag is 1 only when GroupMessageUtils accepts the server show type.
                if (GroupMessageUtils.showUnrecognizedMsg(messageInfo.getShowType()))
                    localLastMsgEntity.setIsShowTip(1);
                else localLastMsgEntity.setIsShowTip(0);
                localLastMsgEntity.setShowTip(messageInfo.getShowTips());
            }

            conversation.setLastMsgEntity(localLastMsgEntity);
        }

        // 替换消息内容中的占位符
        if (localLastMsgEntity != null && !TextUtils.isEmpty(localLastMsgEntity.getMsgContent())) {
            // Content holding {nickName} or {admin} is rewritten using the sender's member name,
            // or an empty name when no member row is found. The change is made on the entity
            // already attached to the conversation.
            String content = localLastMsgEntity.getMsgContent();
            if (content.contains("{nickName}") || content.contains("{admin}")) {
                GroupMemberEntity memberEntity = YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(context, conversationId, localLastMsgEntity.getFrom(), "");
                String operaMemberName = "";
                if (memberEntity != null) {
                    operaMemberName = memberEntity.getName();
                }
                String groupConversion = GroupMessageUtils.replaceContentHasSpecialStr(context, localLastMsgEntity.getMsgContent(), localLastMsgEntity.getFrom(), TextUtils.isEmpty(operaMemberName) ? "" : operaMemberName);
                localLastMsgEntity.setMsgContent(groupConversion);
            }
        }
        return conversation;
    }

    public static GroupInfoEntity getGroupInfoFromGroupConversation(Context context, GroupConversationInfoEntity conversationInfo) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, conversationInfo}, null, changeQuickRedirect, true, 28501, new Class[]{Context.class, GroupConversationInfoEntity.class}, GroupInfoEntity.class);
        if (result.isSupported) {
            return (GroupInfoEntity) result.result;
        } else if (conversationInfo == null || TextUtils.isEmpty(conversationInfo.getConversationId())) {
            // Returns null when the server record has no conversation id.
            return null;
        }

        GroupInfoEntity groupInfoEntity = new GroupInfoEntity();

        YXUserInfo userInfo = YunxinChatConfig.getInstance(context).getUserInfo();
        // The current user id is empty when no user is logged in.
        groupInfoEntity.setCurrentUserId(userInfo == null ? "" : userInfo.custNum);
        groupInfoEntity.setGroupAppcode(YunXinConfig.getInstance().getAppCode());
        // replace removes every "G" in the id, whereas getConversationFromGroupConversation
        // removes only a leading one.
        groupInfoEntity.setGroupId(conversationInfo.getConversationId().replace("G", ""));
        groupInfoEntity.setGroupUpdateTime(DataUtils.parseTimeToLong(conversationInfo.getLastModifyTime()));
        groupInfoEntity.setGroupNickName(conversationInfo.getSessionName());
        groupInfoEntity.setGroupPortraitUrl(conversationInfo.getSessionImage());
        groupInfoEntity.setGroupType(StringUtils.parseIntValue(conversationInfo.getGroupType()));
        groupInfoEntity.setCatalogId(conversationInfo.getCatalogId());
        groupInfoEntity.setGroupNotice(conversationInfo.getGroupNote());
        groupInfoEntity.setHistorySwitch(conversationInfo.getHistorySwitch());

        GroupConversationInfoEntity.SessionProperty sessionProperty = conversationInfo.getSessionProperty();
        // Dismiss, mute, forbidden-talk, quit and top flags are applied only when session
        // properties exist; mute and top are parsed to ints.
        if (sessionProperty != null) {
            groupInfoEntity.setDismiss(sessionProperty.getIsDismiss());
            groupInfoEntity.setGroupMute(StringUtils.parseIntValue(sessionProperty.getDisturb()));
            groupInfoEntity.setIsForbiddenTalk(sessionProperty.getIsGroupForbiddenTalk());
            groupInfoEntity.setQuit(sessionProperty.getIsQuit());
            groupInfoEntity.setGroupIsTop(StringUtils.parseIntValue(sessionProperty.getIsTop()));
        }
        return groupInfoEntity;
    }

    public long getSectionByMsg(long msgVersion) {
        // Integer division: versions 0 to 19 give section 0, and 20 gives section 1.
        long version = msgVersion / MESSAGE_SECTION;
        return version;
    }

    /**
     * 群聊历史消息
     */
    public void handleHistoryMsg(Context context, String groupId, long curViewOriginalVersion, int dataSize) {
        // PatchProxy check.
        if (PatchProxy.proxy(new Object[]{context, groupId, new Long(curViewOriginalVersion), new Integer(dataSize)}, this, changeQuickRedirect, false, 28502, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Bucket of the current version, used to find its section list.
        long anchor = curViewOriginalVersion / SECTION_ANCHOR;
        //查询本地分段缓存
        Map<Long, String> map = mAllGroupSection.get(groupId);
        // On a cache miss the map is reloaded from the database. This method uses it for the
        // current call and does not put it into mAllGroupSection.
        if (map == null || map.get(anchor) == null) {
            map = YXGroupChatDataBaseManager.querySection(context, groupId);
            if (map == null) {
                map = new HashMap<Long, String>();
            }
        }
        // May be null when the bucket has no recorded sections.
        String sectionListInLocalCache = map.get(anchor);
        long curViewSection = getSectionByMsg(curViewOriginalVersion);
        long minVersion = handleMinVersion(context, groupId);
        long groupDeleteVersion = getGroupDeleteVersion(context, groupId);
        minVersion = minVersion >= groupDeleteVersion ? minVersion : groupDeleteVersion;
        SuningLog.i(TAG, "#fun_handleHistoryMsg:minVersion = " + minVersion + ",deleteVersion = " + groupDeleteVersion + ",curViewOriginalVersion = " + curViewOriginalVersion);

        // At or below the floor, a type 2 history event starting at the current version is raised,
        // and no list is updated or request sent.
        if (curViewOriginalVersion <= minVersion) {
            // 到头了不添加sectionlist并不去服务器请求，并且直接刷新本地
            YXGroupChatHistoryMsgEvent yxGroupChatHistoryMsgEvent = new YXGroupChatHistoryMsgEvent(GroupMsgAction.ACTION_GROUP_HISTOURY_MSG);
            yxGroupChatHistoryMsgEvent.setGroupId(groupId);
            yxGroupChatHistoryMsgEvent.setType(2);
            yxGroupChatHistoryMsgEvent.setStartMsgVersion(curViewOriginalVersion);
            YXGroupEventNotifier.getInstance().notifyEvent(yxGroupChatHistoryMsgEvent);
        } else {
            // Checks whether the section before the current one is recorded as complete. The comma
            // and quote prefix stop section 2 from matching inside ",'12'". For current 57
            // (section 2) it looks for ",'1'".
            if (sectionListInLocalCache != null && sectionListInLocalCache.contains(",'" + (curViewSection - 1) + "'")) {
                //向上刷新
                YXGroupChatHistoryMsgEvent yxGroupChatHistoryMsgEvent = new YXGroupChatHistoryMsgEvent(GroupMsgAction.ACTION_GROUP_HISTOURY_MSG);
                yxGroupChatHistoryMsgEvent.setGroupId(groupId);
                // The local refresh covers the previous section start, clamped to the floor, up to
                // the current version. For 57 with floor 1 this is 20 to 57.
                long startMsgVersion = (curViewSection - 1) >= 0 ? (curViewSection - 1) : 0;
                startMsgVersion = startMsgVersion * MESSAGE_SECTION;
                startMsgVersion = startMsgVersion < minVersion ? minVersion : startMsgVersion;
                yxGroupChatHistoryMsgEvent.setStartMsgVersion(startMsgVersion);
                yxGroupChatHistoryMsgEvent.setEndMsgVersion(curViewOriginalVersion);
                YXGroupEventNotifier.getInstance().notifyEvent(yxGroupChatHistoryMsgEvent);
            } else {
                //发包请求
                long startMsgVersion = (curViewSection - 1) >= 0 ? (curViewSection - 1) : 0;
                startMsgVersion = startMsgVersion * MESSAGE_SECTION;
                startMsgVersion = startMsgVersion < minVersion ? minVersion : startMsgVersion;
                getGroupMsg(context, groupId, startMsgVersion, curViewOriginalVersion, minVersion);
            }
        }
    }

    private long handleMinVersion(Context context, String groupId) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 28503, new Class[]{Context.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        String historySwitch = YXGroupChatDataBaseManager.queryGroupHistorySwitch(context, groupId);
        // With the history switch set to "1" the floor is 1, which exposes the whole history;
        // otherwise the stored minimum visible version is used.
        if ("1".equals(historySwitch)) return 1;
        return getMinVisualMsgVersion(context, groupId);
    }

    /**
     * 消息变化时更新本地分段
     */
    public void updateSection(Context context, long curViewOriginalVersion, String groupId) {
        // PatchProxy check.
        if (PatchProxy.proxy(new Object[]{context, new Long(curViewOriginalVersion), groupId}, this, changeQuickRedirect, false, 28504, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        long curViewSection = getSectionByMsg(curViewOriginalVersion);
        long anchor = curViewOriginalVersion / SECTION_ANCHOR;
        Map<Long, String> map = mAllGroupSection.get(groupId);
        // Reloads from the database on a miss. The result is cached only when the database
        // returned a map.
        if (map == null || map.get(anchor) == null) {
            map = YXGroupChatDataBaseManager.querySection(context, groupId);
            if (map == null) {
                map = new HashMap<>();
            } else {
                mAllGroupSection.put(groupId, map);
            }
        }
        String sectionListInLocalCache = map.get(anchor);
        if (sectionListInLocalCache == null) {
            sectionListInLocalCache = "";
        }
        SuningLog.d(TAG, "updateSection msgVersion:" + curViewOriginalVersion + " curSection:" + curViewSection + " anchor:" + anchor + " sectionList:" + sectionListInLocalCache);
        // Counting happens only for sections not already recorded as complete.
        if (!sectionListInLocalCache.contains(",'" + curViewSection + "'")) {
            //本地没拉到的分段
            long need = curViewOriginalVersion % MESSAGE_SECTION;
            mTempSection = mGroupTempSection.get(groupId);
            if (need == 0 || mTempSection == null) {
                mTempSection = new StringBuilder(MESSAGE_SECTION);
                mGroupTempSection.put(groupId, mTempSection);
            }
            // Each call counts one message. The count carries across calls until a boundary
            // version resets it.
            mTempSection.append('.');
            // The twentieth count marks the section complete. Feeding versions 40 to 59 in order
            // reaches length 20 at 59 and appends ",'2'" to bucket 0. Later calls grow the buffer
            // past 20, so the section is not appended again.
            if (mTempSection.length() == MESSAGE_SECTION) {
                //拼够了20条，更新
                sectionListInLocalCache += ",'" + curViewSection + "'";
                map.put(anchor, sectionListInLocalCache);
                YXGroupChatDataBaseManager.insertOrUpdateLocalSection(context, groupId, anchor, sectionListInLocalCache);
                mAllGroupSection.put(groupId, map);
            }
        }
    }

    public void updateSectionWhenReceiveMsg(Context context, List<MsgEntity> msgs, String groupId) {
        // PatchProxy check.
        if (PatchProxy.proxy(new Object[]{context, msgs, groupId}, this, changeQuickRedirect, false, 28505, new Class[]{Context.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty batches are ignored.
        if (msgs != null && msgs.size() > 0) {
            int msgSize = msgs.size();
            MsgEntity msgEntity = msgs.get(0);
            if (msgEntity == null) {
                return;
            }
            // The section and bucket come from the first message of the batch only.
            long curViewSection = getSectionByMsg(msgEntity.getMsgVersion());
            long anchor = msgEntity.getMsgVersion() / SECTION_ANCHOR;
            Map<Long, String> map = mAllGroupSection.get(groupId);
            if (map == null || map.get(anchor) == null) {
                map = YXGroupChatDataBaseManager.querySection(context, groupId);
                if (map == null) {
                    map = new HashMap<>();
                } else {
                    mAllGroupSection.put(groupId, map);
                }
            }
            String sectionListInLocalCache = map.get(anchor);
            SuningLog.d(TAG, "sectionList:" + sectionListInLocalCache);
            if (sectionListInLocalCache == null) {
                sectionListInLocalCache = "";
            }
            if (!sectionListInLocalCache.contains(",'" + curViewSection + "'")) {
                // 本地没拉到的分段
                if (msgSize >= MESSAGE_SECTION) {
                    //20条了，更新
                    sectionListInLocalCache += ",'" + curViewSection + "'";
                    map.put(anchor, sectionListInLocalCache);
                    YXGroupChatDataBaseManager.insertOrUpdateLocalSection(context, groupId, anchor, sectionListInLocalCache);
                    mAllGroupSection.put(groupId, map);
                }
            }
        }
    }

    /**
     * 处理群聊会话的GroupConversationInfoEntity对象
     */
    public static ConversationEntity handleGroupConversation(Context context, GroupConversationInfoEntity conversationInfo, boolean isNotify) {
        // PatchProxy check; the boolean is passed boxed as a byte.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, conversationInfo, new Byte(isNotify ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 28506, new Class[]{Context.class, GroupConversationInfoEntity.class, Boolean.TYPE}, ConversationEntity.class);
        if (result.isSupported) {
            return (ConversationEntity) result.result;
        }

        if (context == null || conversationInfo == null) {
            return null;
        }

        // Both entities are built from the same record; a null conversation returns null before
        // group info is used.
        ConversationEntity conversation = YXGroupChatMsgHelper.getConversationFromGroupConversation(context, conversationInfo);
        GroupInfoEntity entity = YXGroupChatMsgHelper.getGroupInfoFromGroupConversation(context, conversationInfo);
        if (conversation == null) return null;

        GroupConversationInfoEntity.SessionProperty sessionProperty = conversationInfo.getSessionProperty();
        if (sessionProperty != null) {
            String hisGroupId = conversation.getContactId();
            String curMaxViewSeq = sessionProperty.getMaxViewSeq();

            // The server's minimum visible sequence.
            long curMinViewSeq = StringUtils.parseLongValue(sessionProperty.getMinViewSeq());

            // The local minimum visible version from the section table.
            long localMinSection = StringUtils.parseLongValue(YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(context, hisGroupId));

            // The server floor replaces the local one only when it is higher, e.g. server 120 over
            // local 80 stores 120 in both the database and preferences.
            if (curMinViewSeq > localMinSection) {
                YXGroupChatDataBaseManager.addOrUpdateMinViewSeq(context, hisGroupId, curMinViewSeq + "");
                setGroupMinVersion(context, hisGroupId, curMinViewSeq);
            } else {
                // Otherwise a group with no local messages gets no last message, so its preview is
                // cleared.
                long localGroupMsgCount = YXGroupChatDataBaseManager.getGroupMsgCount(context, hisGroupId);
                if (localGroupMsgCount == 0) conversation.setLastMsgEntity(null);
            }

            // A dismissed or quit group is any value other than "0", null included. For such a
            // group only the maximum view sequence is saved, and the conversation is neither
            // stored nor announced.
            if (!"0".equals(sessionProperty.getIsDismiss()) || !"0".equals(sessionProperty.getIsQuit())) {
                if (!TextUtils.isEmpty(curMaxViewSeq)) {
                    // Preferences are written only for a non-empty sequence; the database call
                    // receives it as is.
                    YXGroupChatMsgHelper.getInstance().setGroupMaxVersion(context, entity.getGroupId(), Long.parseLong(curMaxViewSeq));
                }
                YXGroupChatDataBaseManager.addOrUpdateMaxViewSeq(context, conversation.getContactId(), curMaxViewSeq);
            } else {
                // For an active group this stores the conversation, current sequence, group info,
                // read sequence and special member roles, then refreshes the list with type "1".
                MsgEntity lastMsgEntity = conversation.getLastMsgEntity();
                YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, conversation);
                YXGroupChatDataBaseManager.updateCurrentMessageSeq(context, hisGroupId, conversationInfo.getCurrentMessageSeq());
                YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, entity);
                YXGroupChatDataBaseManager.updateGroupMsgReadVersion(context, conversation.getContactId(), conversation.getUserReadSeq());
                List<GroupConversationInfoEntity.UserRole> specialUsers = conversationInfo.getSpecialUsers();
                if (specialUsers != null && specialUsers.size() > 0) {
                    YXGroupChatDataBaseManager.insertGroupMemberRoles(context, specialUsers, conversation.getContactId());
                }
                YXGroupChatMsgHelper.notifyNewsListRefresh(conversation.getContactId(), "1");
                // The per-message notification is sent only when the caller asks for it and a last
                // message exists.
                if (lastMsgEntity != null && isNotify)
                    YXGroupChatMsgHelper.notifyUpdate(lastMsgEntity, context);
            }
        }
        // The conversation is returned in every path after building, whether or not it was stored.
        return conversation;
    }

    /**
     * 统一发送通知
     */
    public static void notifyUpdate(MsgEntity msgEntity, Context context) {
        // PatchProxy check.
        if (PatchProxy.proxy(new Object[]{msgEntity, context}, null, changeQuickRedirect, true, 28507, new Class[]{MsgEntity.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        if (msgEntity == null) return;

        // Raises the chat-screen message event first, then an unread-count update only while the
        // chat service instance exists.
        YXGroupChatMsgHelper.notifyGroupChatNewMsg(msgEntity);
        if (YXBaseChatService.getInstance() != null) {
            MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(), MessageUtils.getNotifyUnreadMsgEntity(context));
        }
        if (1 == msgEntity.getMsgDirect()) {
            int readState = msgEntity.getReadState();
        }
    }

    /**
     * 获取本地最小分段
     */
    public long getMinVisualMsgVersion(Context context, String groupId) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 28508, new Class[]{Context.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Preferences are read first, giving -1 when unset or unreadable.
        long minVisualMsgVersion = getGroupMinVersion(context, groupId);
        if (minVisualMsgVersion < 0) {
            // Falls back to the database minimum and caches it in preferences, so later calls skip
            // the query. With neither source set, -1 is returned.
            String localMinSection = YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(context, groupId);
            if (!TextUtils.isEmpty(localMinSection)) {
                minVisualMsgVersion = Long.parseLong(localMinSection);
                setGroupMinVersion(context, groupId, minVisualMsgVersion);
            }
        }
        return minVisualMsgVersion;
    }

    public static void setGroupMinVersion(Context context, String groupId, long groupVersion) {
        // A null context does nothing. commit writes synchronously.
        if (PatchProxy.proxy(new Object[]{context, groupId, new Long(groupVersion)}, null, changeQuickRedirect, true, 28509, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported || context == null)
            return;
        SharedPreferences sp = null;
        // Writes with MODE_MULTI_PROCESS, while the getters read the same file with MODE_PRIVATE.
        if ((sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS)) != null)
            sp.edit().putLong(groupId + "_min_visual_version" + DataBaseManager.getLoginId(context), groupVersion).commit();
    }

    public void setGroupMaxVersion(Context context, String groupId, long groupVersion) {
        if (PatchProxy.proxy(new Object[]{context, groupId, new Long(groupVersion)}, this, changeQuickRedirect, false, 28510, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported || context == null)
            return;
        SharedPreferences sp = null;
        if ((sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS)) != null) {
            sp.edit().putLong(groupId + "_max_visual_version" + DataBaseManager.getLoginId(context), groupVersion).commit();
        }
    }

    public long getGroupMinVersion(Context context, String groupId) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 28511, new Class[]{Context.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns -1 when there is no context or the read throws.
        if (context == null) return -1;
        long version = -1;
        try {
            version = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(groupId + "_min_visual_version" + DataBaseManager.getLoginId(context), -1);
        } catch (Exception e) {
        }

        return version;
    }

    public long getGroupMaxVersion(Context context, String groupId) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 28512, new Class[]{Context.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns -1 when there is no context or the read throws; getGroupMsg compares against
        // this value.
        if (context == null) return -1;
        long version = -1;
        try {
            version = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(groupId + "_max_visual_version" + DataBaseManager.getLoginId(context), -1);
        } catch (Exception e) {
        }

        return version;
    }

    public long getEntryGroupChatTime(Context context, String groupId) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 28513, new Class[]{Context.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Unlike the other getters, this one defaults to 0, and its key suffix "entry_group" has
        // no leading underscore.
        if (context == null) return 0;
        long version = 0;
        try {
            version = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(groupId + "entry_group" + DataBaseManager.getLoginId(context), 0);
        } catch (Exception e) {
        }
        return version;
    }

    public void setEntryGroupChatTime(Context context, String groupId, long version) {
        // PatchProxy check.
        if (PatchProxy.proxy(new Object[]{context, groupId, new Long(version)}, this, changeQuickRedirect, false, 28514, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null context or a failed write is ignored.
        if (context == null) return;
        try {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(groupId + "entry_group" + DataBaseManager.getLoginId(context), version).commit();
        } catch (Exception e) {
        }
    }

    public long getGroupDeleteVersion(Context context, String groupId) {
        // PatchProxy check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 28515, new Class[]{Context.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns -1 when unset, so taking the larger value with the visible floor leaves that
        // floor in charge.
        if (context == null) return -1;
        long version = -1;
        try {
            version = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(groupId + "_min_delete_version" + DataBaseManager.getLoginId(context), -1);
        } catch (Exception e) {
        }

        return version;
    }

    public static void setGroupDeleteMsgVersion(Context context, String groupId, long msgVersion) {
        // A null context does nothing. The key matches the one getGroupDeleteVersion reads.
        if (PatchProxy.proxy(new Object[]{context, groupId, new Long(msgVersion)}, null, changeQuickRedirect, true, 28516, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported || context == null)
            return;
        SharedPreferences sp = null;

        if ((sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS)) != null)
            sp.edit().putLong(groupId + "_min_delete_version" + DataBaseManager.getLoginId(context), msgVersion).commit();
    }

    public void clearlGroupSectionByGroupId(String groupId) {
        // PatchProxy check.
        if (PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 28517, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Drops only the in-memory section lists; the next section lookup reloads them from the
        // database.
        mAllGroupSection.remove(groupId);
    }

    /**
     * Implements the interface's delete hook.
     */
    @Override
    public void deleteGroupConversation(Context context, String groupId) {
        if (PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 28518, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty group id or a null context is logged and ignored.
        if (context == null || TextUtils.isEmpty(groupId)) {
            SuningLog.e(TAG, "_fun#deleteGroupConversation : params is empty");
            return;
        }

        // The minimum version is updated before anything is deleted.
        GroupMessageUtils.updateGroupMinVersion(context, groupId);
        // 删除会话的时候给服务器发送已读回执
        long maxVersion = GroupMessageUtils.calculateMaxMsgVersion(context, null, groupId);
        // The read receipt uses the maximum version computed just above, before the group's local
        // messages are deleted by the last call.
        YXGroupChatMsgHelper.getInstance().sendMsgReadPacket(DataBaseManager.getLoginId(context), maxVersion, groupId);
        YXGroupChatMsgHelper.deleteGroupConversationByGroupId(context, groupId);
        // Removes the stored messages after the conversation row.
        YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(context, groupId);
    }
}
