/*
 * Syncs the user's group conversations from the server into the local database and then refreshes
 * the UI. queryGroupConversationList blocks overlapping loads with a flag and fetches
 * conversations using the stored max update time. Its callback passes the list to
 * handleGroupConversationList. For each entry, that method updates view sequences and picks one of
 * three paths: dismissed, quit or removed, or normal, where it writes group info, read versions
 * and member roles. The context from the query is kept in a field that handleGroupDismiss and
 * handleGroupQuit also use, so they depend on a query having started first.
 */
package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.YXIGroupChat;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupChangeNoticeBusiness;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberRoleChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.degrade.YXGroupChatDegradeTask;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.utils.NotRepeatRequestHelper;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;

/**
 * 群会话、消息处理接口
 */
public class YXGroupChatImpl implements YXIGroupChat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true just before the request and cleared only in the processor's callback; while it is
     * true, further queries return without sending a request.
     */
    private boolean isGroupConversationListLoading = false;
    /**
     * Assigned only after a query passes its network and loading checks, so it stays null until
     * one does.
     */
    private Context context;


    @Override
    public void queryGroupConversationList(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 29149, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reset runs on every call, even when the call then returns early for a missing
        // context, no network or a load already in progress.
        NotRepeatRequestHelper.getInstance().resetGroupManagerMap();
        if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        if (isGroupConversationListLoading) {
            return;
        }
        this.context = context;
        isGroupConversationListLoading = true;
        String sessionId = ConnectionManager.getInstance().getSessionId();
        String maxUpdateTime = YXGroupChatDataBaseManager.getGroupChatMaxUpdateTime(context);
        // With no stored update time, for example an empty local table, "0" is sent instead.
        if (TextUtils.isEmpty(maxUpdateTime)) {
            maxUpdateTime = "0";
        }
        QueryGroupConversationListProcessor queryGroupConversationListProcessor = new QueryGroupConversationListProcessor(context, new QueryGroupConversationListProcessor.CallBackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(List<GroupConversationInfoEntity> conversationList) {
                if (PatchProxy.proxy(new Object[]{conversationList}, this, changeQuickRedirect, false, 29154, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The flag is cleared before handling, so it resets even when the list is null or
                // empty.
                isGroupConversationListLoading = false;
                handleGroupConversationList(conversationList);
            }
        });
        queryGroupConversationListProcessor.get(sessionId, maxUpdateTime);
    }

    /**
     * Walks the server list and writes each usable group locally. It then updates unread counts,
     * asks for group change messages and refreshes the news list, but only when the list is
     * non-empty.
     */
    private void handleGroupConversationList(List<GroupConversationInfoEntity> conversationList) {
        if (PatchProxy.proxy(new Object[]{conversationList}, this, changeQuickRedirect, false, 29150, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (conversationList == null || conversationList.size() == 0) {
            return;
        }
        for (GroupConversationInfoEntity entity : conversationList) {
            if (entity == null) {
                continue;
            }
            // Entries with no session property, or that cannot be turned into a conversation, are
            // skipped without any local change.
            GroupConversationInfoEntity.SessionProperty sessionProperty = entity.getSessionProperty();
            if (sessionProperty == null) {
                continue;
            }
            ConversationEntity groupConversationEntity = YXGroupChatMsgHelper.getConversationFromGroupConversation(context, entity);
            if (groupConversationEntity == null) {
                continue;
            }
            GroupInfoEntity groupInfoEntity = YXGroupChatMsgHelper.getGroupInfoFromGroupConversation(context, entity);
            String contactId = groupConversationEntity.getContactId();//群Id
            String maxViewSeq = sessionProperty.getMaxViewSeq();
            long minViewSeq = StringUtils.parseLongValue(sessionProperty.getMinViewSeq());
            //本地缓存的群最小可见消息版本
            String minVersion = YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(context, contactId);
            long vMinVersion = StringUtils.parseLongValue(minVersion);
            // Worked case: the server's minViewSeq is 120 and the local minimum is 100, so 120 is
            // stored and set as the group's minimum version. If the server value is 100 or less,
            // nothing is raised; when the group then has no local messages, the conversation's
            // last message is cleared instead.
            if (minViewSeq > vMinVersion) {
                YXGroupChatDataBaseManager.addOrUpdateMinViewSeq(context, contactId, "" + minViewSeq);
                YXGroupChatMsgHelper.setGroupMinVersion(context, contactId, minViewSeq);
            } else {
                long msgCount = YXGroupChatDataBaseManager.getGroupMsgCount(context, contactId);
                if (msgCount == 0) {
                    groupConversationEntity.setLastMsgEntity(null);
                }
            }
            // Any isDismiss value other than "0", null included, counts as dismissed, and
            // dismissal is checked before quit. The max view sequence is saved only in these two
            // branches, never for a normal group.
            if (!"0".equals(sessionProperty.getIsDismiss())) { // 解散
                handleGroupDismiss(groupConversationEntity, groupInfoEntity);
                YXGroupChatDataBaseManager.addOrUpdateMaxViewSeq(context, contactId, maxViewSeq);
            } else if (!"0".equals(sessionProperty.getIsQuit())) { // 被移出群
                handleGroupQuit(groupConversationEntity, groupInfoEntity, sessionProperty.getIsQuit());
                YXGroupChatDataBaseManager.addOrUpdateMaxViewSeq(context, contactId, maxViewSeq);
            } else { // 处理正常群会话信息
                if (groupConversationEntity == null) {
                    continue;
                }
                long currentMessageSeq = StringUtils.parseLongValue(entity.getCurrentMessageSeq());
                // A new-message fetch starts only for a positive current sequence; zero or
                // negative values skip it.
                if (currentMessageSeq > 0) {
                    YXGroupChatMsgHelper.getInstance().handleNewestMsg(context, contactId, currentMessageSeq);//有新消息需要拉取
                }

                // The conversation is saved before the sequence, group info and read version that
                // belong to it.
                YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, groupConversationEntity);
                //增量更新群会话的最新单调消息版本
                YXGroupChatDataBaseManager.updateCurrentMessageSeq(context, contactId, entity.getCurrentMessageSeq());
                YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, groupInfoEntity);
                //更新已读消息版本
                YXGroupChatDataBaseManager.updateGroupMsgReadVersion(context, contactId, groupConversationEntity.getUserReadSeq());
                //特殊角色用户
                List<GroupConversationInfoEntity.UserRole> userRoles = entity.getSpecialUsers();
                if (userRoles != null && userRoles.size() > 0) {
                    YXGroupChatDataBaseManager.insertGroupMemberRoles(context, userRoles, contactId);
                }
                // Local role records are reconciled with the server list. Whatever the server no
                // longer reports is reset to role "0" and written back; removeAll compares entries
                // with UserRole.equals.
                List<GroupConversationInfoEntity.UserRole> existUserRoles = YXGroupChatDataBaseManager.queryGroupMemberSpecialUsers(context, contactId);
                if (existUserRoles != null && existUserRoles.size() > 0) {
                    if (userRoles != null && userRoles.size() > 0) {
                        existUserRoles.removeAll(userRoles);
                    }
                    if (existUserRoles.size() > 0) {//本地记录用户不等于线上接口用户，将本地记录还原
                        // Example: local roles for A and B, server reports only A; B is set to "0"
                        // and rewritten, and one change event is sent for this group.
                        for (GroupConversationInfoEntity.UserRole userRole : existUserRoles) {
                            userRole.setUserRole("0");
                        }
                        YXGroupChatDataBaseManager.insertGroupMemberRoles(context, existUserRoles, contactId);
                        // The event carries the server's list, not the reset entries, and that
                        // list can be null when the server reported no special users.
                        YXGroupMemberRoleChangeEvent groupEvent = new YXGroupMemberRoleChangeEvent(GroupMsgAction.ACTION_GROUP_MEMBER_ROLE_CHANGE,contactId,userRoles);
                        YXGroupEventNotifier.getInstance().notifyEvent(groupEvent);
                    }
                }
            }
        }

        // The unread count is pushed only while a chat service instance exists; the later
        // notifications run either way.
        if (YXBaseChatService.getInstance() != null) {
            MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(), MessageUtils.getNotifyUnreadMsgEntity(context));
        }

        YXGroupChatGroupChangeNoticeBusiness.sendPullGroupChangeMsg(context);
        YXGroupChatMsgHelper.notifyNewsListRefresh();
    }

    /**
     * 处理解散群信息
     */
    public void handleGroupDismiss(ConversationEntity entity, GroupInfoEntity groupInfoEntity) {

        if (PatchProxy.proxy(new Object[]{entity, groupInfoEntity}, this, changeQuickRedirect, false, 29151, new Class[]{ConversationEntity.class, GroupInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }
        //群已被解散需要将群信息表置为解散标识
        YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, groupInfoEntity);
        // The last message text is replaced in memory before the save, so the stored conversation
        // shows the dismissed notice.
        MsgEntity msgEntity = entity.getLastMsgEntity();
        if (msgEntity != null) {
            msgEntity.setMsgContent("本群已解散");
        }
        // The member count is zeroed for a dismissed group.
        entity.setGroupUserNum(0);
        YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, entity);
        YXGroupChatMsgHelper.notifyNewsListRefresh(entity.getContactId(), "1");//强制刷新消息列表
        YXGroupChatMsgHelper.notifyGroupChatRefresh(entity, "4");//强制刷新群聊会话

    }

    /**
     * 处理被移出群信息
     */
    public void  handleGroupQuit(ConversationEntity entity, GroupInfoEntity groupInfoEntity, String isQuit) {

        if (PatchProxy.proxy(new Object[]{entity, groupInfoEntity, isQuit}, this, changeQuickRedirect, false, 29152, new Class[]{ConversationEntity.class, GroupInfoEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null || TextUtils.isEmpty(isQuit)) {
            return;
        }
        // A null group info ends the method even for isQuit "1", whose branch never uses it.
        if(groupInfoEntity == null){
            return;
        }
        // "1" removes every local trace of the group: messages, members, info, the conversation,
        // and stored and in-memory message sections. "2" keeps the conversation and marks it
        // instead; any other value changes nothing.
        if ("1".equals(isQuit)) {//删除群会话
            YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(context, entity.getContactId());
            YXGroupChatDataBaseManager.deleteGroupMembersByGroupId(context, entity.getContactId());
            YXGroupChatDataBaseManager.deleteGroupInfoByGroupId(context, entity.getContactId());
            YXGroupChatMsgHelper.deleteGroupConversationByGroupId(context, entity.getContactId());
            YXGroupChatDataBaseManager.deleteGroupMsgSectionByGroupId(context, entity.getContactId());//清除群聊天记录段信息
            YXGroupChatMsgHelper.getInstance().clearlGroupSectionByGroupId(entity.getContactId());//清除群聊内存中的聊天记录段数据

            YXGroupChatMsgHelper.notifyNewsListRefresh(entity.getContactId(), "3");//强制刷新消息列表
        } else if ("2".equals(isQuit)) {//被移出群
            YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, groupInfoEntity);
            MsgEntity msgEntity = entity.getLastMsgEntity();
            if (msgEntity != null) {
                // The last message's version drives the newest-message fetch and then becomes the
                // group's max version. Its text is replaced between those two calls.
                long currentMessageSeq = msgEntity.getMsgVersion();
                YXGroupChatMsgHelper.getInstance().handleNewestMsg(context, groupInfoEntity.getGroupId(), currentMessageSeq);
                msgEntity.setMsgContent("您已被移出此群");
                YXGroupChatMsgHelper.getInstance().setGroupMaxVersion(context, groupInfoEntity.getGroupId(),msgEntity.getMsgVersion());
            }
            // As for a dismissed group, the member count is zeroed before the conversation is
            // saved and both views are refreshed.
            entity.setGroupUserNum(0);
            YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, entity);
            YXGroupChatMsgHelper.notifyNewsListRefresh(entity.getContactId(), "1");//强制刷新消息列表
            YXGroupChatMsgHelper.notifyGroupChatRefresh(entity, "5");//force

        }
    }

    /**
     * 获取群组开关数据
     */
    @Override
    public void getGroupSwitch(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 29153, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception thrown while creating or starting the task is caught and dropped, so
            // callers never see it.
            new YXGroupChatDegradeTask(context).execute();
        } catch (Exception e) {

        }
    }
}
