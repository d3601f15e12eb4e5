/*
 * Helpers for group-chat messages. They fill the "{nickName}" and "{admin}" placeholders in system
 * text, using "您" (you) when the relevant id is the logged-in user, and use that to build a
 * conversation's last-message entry and the text of recalled messages. They also insert local join
 * and welcome messages and then point the conversation at them. handleNoticeMessage filters
 * incoming type "400" notices by subBiz, returning null for ones not to show and recording their
 * versions in MsgUnreadHelper. Other helpers compute version bounds, decode the group notice JSON
 * and build or adjust shop tab activity lists; everything is static and no state is shared apart
 * from the log tag.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupMessageUtils {
    private static final String TAG = "GroupMessageUtils";
    /**
     * 解释content中含有相关文本的
     *
     * @param context
     * @param message
     * @param nickName
     */
    public static String replaceContentHasNickName(Context context, MsgEntity message, String nickName) {
        // Null message, null context and empty content all return "" rather than null, so
        // createGroupConversationLastMsg can call equals on the result without a null check.
        if (message != null && context != null && !TextUtils.isEmpty(message.getMsgContent())) {
            // With an empty nickname the raw content comes back with any "{nickName}" left in
            // place, so createGroupConversationLastMsg treats the text as unchanged.
            if (TextUtils.isEmpty(nickName)) {
                return message.getMsgContent();
            }
            String content = message.getMsgContent();
            if (content.contains("{nickName}")) {
                // When the sender is the logged-in user the placeholder becomes "您" rather than
                // the nickname, so "{nickName}加入了群聊" sent by oneself reads "您加入了群聊".
                String replaceNickName = message.getFrom().equals(DataBaseManager.getLoginId(context))
                                ? "您" : nickName;
                // String.replace swaps every occurrence of the placeholder, not only the first
                // one.
                content = content.replace("{nickName}", replaceNickName);

            }
            return content;
        }
        return "";

    }

    /**
     * msgContent中包含{admin} 的处理
     *
     * @param context
     * @param content
     * @param adminId
     */
    public static String replaceContentHasAdmin(Context context, String content, String adminId) {
        // Any empty input returns content untouched, so a null content comes back as null here,
        // unlike replaceContentHasSpecialStr, which returns "".
        if (TextUtils.isEmpty(adminId) ||context == null ||TextUtils.isEmpty(content)) {
            return content;
        }
        if(content.contains("{admin}")){
            // No name lookup is done for the given id: it only decides between "您" (it is the
            // login user) and the generic "管理员" (administrator).
            String replace = !adminId.equals(DataBaseManager.getLoginId(context))
                            ? "管理员" : "您";
            content = content.replace("{admin}", replace);
        }
        return content;
    }

    /**
     * 解析msgContent含有相关文本
     *
     * @param context
     * @param content
     * @param fromId
     * @param nickName
     */
    public static String replaceContentHasSpecialStr(Context context, String content, String fromId, String nickName) {
        // Empty content gives "". A missing context, fromId or nickName returns the content with
        // both placeholders still in it.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (context == null || TextUtils.isEmpty(fromId) || TextUtils.isEmpty(nickName) ) {
            return content;
        }
        // isSelf is computed once and drives both substitutions, so with fromId equal to the login
        // id, "{admin}移除了{nickName}" becomes "您移除了您".
        boolean isSelf = false;
        if (!TextUtils.isEmpty(fromId)){
            isSelf = fromId.equals(DataBaseManager.getLoginId(context));
        }
        // 针对于nickName 的处理
        if (content.contains("{nickName}")) {
            if (isSelf) {
                // 如果from == user  则使用您替换其中左右{nickName}
                content = content.replace("{nickName}", "您");
            } else {
                content = content.replace("{nickName}", nickName);
            }
        }
        // 针对于admin 的处理
        if (content.contains("{admin}")) {
            content = content.replace("{admin}", isSelf ? "您" : "管理员");
        }
        return content;
    }

    /**
     * Prepares a message for display as a conversation's last message, changing and returning the
     * same object. There are three outcomes. For msgType "10009", the content becomes
     * "<name>撤回了一条消息" (recalled a message) and the nickname is cleared. If placeholder
     * substitution changed the text, the new text is stored and the nickname is cleared. Otherwise
     * the given nickname is stored on the message.
     */
    public static MsgEntity createGroupConversationLastMsg(Context context, MsgEntity msgEntity, String nickName) {
        if (context == null || msgEntity == null) {
            // A null context or message returns the input as is, so a null message yields null.
            return msgEntity;
        }
        if (TextUtils.isEmpty(nickName)) {
            // A null nickname is normalised to "", so the final branch stores "" rather than null.
            nickName = "";
        }
        // The substitution runs before the type check, but its result is used only by the two
        // non-recall branches.
        String msgText = GroupMessageUtils.replaceContentHasNickName(context, msgEntity, nickName);

        // For a recalled message the original content is discarded; getCancelNickName decides
        // whose name prefixes the recall text.
        if ("10009".equals(msgEntity.getMsgType())) {
            String nickNameCancel = getCancelNickName(context, msgEntity);
            String cancelMsgContent = nickNameCancel + "撤回了一条消息";
            msgEntity.setNickName("");
            msgEntity.setMsgContent(cancelMsgContent);
            return msgEntity;
        } else if (!msgText.equals(msgEntity.getMsgContent())) {
            // 文本中的{nickName}已被替换，直接使用替换后的内容
            msgEntity.setNickName("");
            // Only reached when the substitution actually changed something, for example
            // "{nickName}" replaced by "您".
            msgEntity.setMsgContent(msgText);
        } else if (msgText.equals(msgEntity.getMsgContent())) {
            // 文本未变化，把最新的昵称存起来
            msgEntity.setNickName(nickName);
        }
        // The same object that was passed in is returned after mutation; no copy is made here.
        return msgEntity;
    }

    /**
     * 如果撤回的是会话上消息,需要更新会话显示
     *
     * @param context
     * @param msgEntity
     * @param nickName
     */
    public static void updateCancelConversationLastMsg(Context context, MsgEntity msgEntity, String nickName) {
        // Builds the same recall text as createGroupConversationLastMsg and writes it to the
        // conversation row found by this message's msgId.
        if (context == null || msgEntity == null) {
            return;
        }
        // The name is resolved before the next step clears the nickname, because getCancelNickName
        // falls back to message.getNickName(); swapping the order would lose that name.
        String nickNameCancel = getCancelNickName(context, msgEntity);
        String cancelMsgContent = nickNameCancel + "撤回了一条消息";
        // The update call below reads msgEntity.getNickName() as one of its arguments after this
        // clearing, and also receives the caller's nickName separately.
        msgEntity.setNickName("");
        YXGroupChatDataBaseManager.updateGroupConversationLastMsgContentAndNameByMsgId(context,
                        cancelMsgContent, msgEntity.getMsgId(), msgEntity.getNickName(), nickName);
    }

    /**
     * 如果删除的是会话上的消息,需要更新显示
     *
     * @param context
     * @param deletedMsgEntity
     * @param conversationLastMsg
     */
    public static void updateDeleteConversationLastMsg(Context context, MsgEntity deletedMsgEntity, MsgEntity conversationLastMsg) {
        // Nothing happens unless the deleted message is the conversation's current last message,
        // compared by msgId.
        if (deletedMsgEntity == null || context == null) {
            return;
        }
        if (conversationLastMsg.getMsgId().equals(deletedMsgEntity.getMsgId())) {
            // Looks up the latest message of the group that is not deleted, to replace the deleted
            // one in the conversation preview.
            MsgEntity msgEntity = YXGroupChatDataBaseManager.queryConversationLastMsgNotDeleteMsgEntity(context, deletedMsgEntity.getGroupId());
            // When no message remains, msgEntity is null and the null is still passed to
            // updateGroupConversationLastMsg.
            if (msgEntity != null) {
                String userNickName = YXGroupChatDataBaseManager.queryMsgNickName(context,
                                msgEntity.getFrom(),msgEntity.getGroupId(), msgEntity.getAppCode());
                // The replacement goes through the same placeholder and recall formatting as any
                // other last message, using the sender's nickname looked up by sender, group and
                // app code.
                msgEntity = createGroupConversationLastMsg(context, msgEntity, userNickName);
            }
            YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(context,
                            msgEntity, deletedMsgEntity.getGroupId());
        }
    }

    /**
     * Picks the name shown in recall text, in this order: "您" when the sender is the login user,
     * the nickname on the message, the group member record found by group, sender and app code,
     * and finally the raw sender id. For example, sender "u1" with no nickname and no member row
     * gives "u1撤回了一条消息".
     */
    private static String getCancelNickName(Context context, MsgEntity message) {
        if (context == null || message == null) {
            return "";
        }
        String nickNameCancel = "";
        if (message.getFrom().equals(DataBaseManager.getLoginId(context))) {
            nickNameCancel = "您";

        } else if (!TextUtils.isEmpty(message.getNickName())) {
            nickNameCancel = message.getNickName();

        } else {
            GroupMemberEntity groupMemberEntity = YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(context,
                            message.getGroupId(), message.getFrom(),message.getAppCode());
            if (groupMemberEntity != null) {
                nickNameCancel = groupMemberEntity.getName();
            } else {
                nickNameCancel = message.getFrom();
            }
        }
        return nickNameCancel;
    }

    /**
     * Parses the stored notice JSON. optString yields "" for missing keys, so valid JSON without
     * them still gives an entity with empty fields. Malformed JSON is logged and returns null, and
     * empty input returns null without parsing.
     */
    public static GroupNoticeEntity decodeGroupNotice(String groupNotice) {
        if (!TextUtils.isEmpty(groupNotice)) {
            try {
                JSONObject jsonObject = new JSONObject(groupNotice);
                GroupNoticeEntity entity = new GroupNoticeEntity();
                entity.setUserId(jsonObject.optString("userId"));
                entity.setUserAppCode(jsonObject.optString("userAppCode"));
                entity.setNoteContent(jsonObject.optString("noteContent"));
                entity.setPublishTime(jsonObject.optString("publishTime"));
                return entity;
            } catch (Exception e) {
                SuningLog.e(TAG,"_fun#decodeGroupNotice occurred exception = " + e);
            }
        }
        return null;
    }

    /**
     * 这个最大值可能包含被删除的消息的Version
     *
     * @param context
     * @param msgEntity
     * @param groupId
     */
    public static long calculateMaxMsgVersion(Context context, MsgEntity msgEntity, String groupId) {
        // A given message's own version wins. Otherwise the group's last version counting deleted
        // messages is used, and if that is 0 the minimum visible section version is used instead.
        if (msgEntity != null) {
            return msgEntity.getMsgVersion();
        } else {
            long groupMsgLastContainDeleteVersion = YXGroupChatDataBaseManager.getGroupMsgLastContainDeleteVersion(context, groupId);
            // Zero serves as the "no value" marker that triggers the fallback query.
            if (groupMsgLastContainDeleteVersion == 0) {
                String lVer = YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(context, groupId);
                if (TextUtils.isEmpty(lVer)) {
                    groupMsgLastContainDeleteVersion = 0;
                } else {
                    // The fallback is stored as a string, and a non-numeric value would make
                    // Long.parseLong throw NumberFormatException out of this method.
                    groupMsgLastContainDeleteVersion = Long.parseLong(lVer);
                }
            }
            return groupMsgLastContainDeleteVersion;
        }
    }

    /**
     * 创建加入群聊消息放入群聊会话界面
     */
    public static void createJoinGroupMsg(Context context, GroupConversationInfoEntity groupDetailEntity) {
        // Inserts a local "您加入了群聊" (you joined the group chat) message from the login user with
        // msgType "400" and biz type "0400", then makes it the conversation's last message.
        if (groupDetailEntity == null || groupDetailEntity == null) {
            return;
        }
        // Without a conversation derived from the group details nothing is written.
        ConversationEntity conversationEntity = YXGroupChatMsgHelper.getConversationFromGroupConversation(context, groupDetailEntity);
        if (conversationEntity == null) {
            return;
        }
        MsgEntity localMessage = new MsgEntity();
        localMessage.setMsgDirect(1);
        localMessage.setMsgTime(DataUtils.getStepMessageTime());
        localMessage.setMsgStatus(3);
        localMessage.setChatType("2");
        localMessage.setFrom(DataBaseManager.getLoginId(context));
        // The conversation's contact id serves as the group id, both on the message and in the
        // conversation update below.
        localMessage.setGroupId(conversationEntity.getContactId());
        localMessage.setAppCode(YunXinConfig.getInstance().getAppCode());
        // The version is taken from getMinVisualMsgVersion for the group rather than from any
        // server sequence.
        localMessage.setMsgVersion(YXGroupChatMsgHelper.getInstance().getMinVisualMsgVersion(context, conversationEntity.getContactId()));
        localMessage.setSendMsgBizType("0400");
        localMessage.setMsgType("400");
        localMessage.setMsgContent("您加入了群聊");
        // The message is inserted first and the conversation row is updated second, so the
        // conversation points at a message already stored.
        YXGroupChatDataBaseManager.insertGroupMessage(context, localMessage);
        YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(context, localMessage, conversationEntity.getContactId());
    }

    /**
     * 通知类消息处理
     *
     * @param context
     * @param msgEntity
     * @param userId
     * @param jsonObject
     * @param needUpload
     */
    public static MsgEntity handleNoticeMessage(Context context, MsgEntity msgEntity, String userId, Map<String, ?> jsonObject, boolean needUpload) {

        // Only msgType "400" is processed; any other type returns msgEntity unchanged. A null
        // return means the caller should not show the message. Map values are cast to String, so a
        // non-string value throws ClassCastException.
        String msgType = (String) jsonObject.get("msgType");
        String msgContent = (String) jsonObject.get("msgCentent");
        if ("400".equals(msgType)) {
            // The raw payload text is stored on the entity first, because
            // replaceContentHasNickName below reads the content from msgEntity, not from
            // msgContent.
            msgEntity.setMsgContent(msgContent);
            String optUserId = (String) jsonObject.get("optUserId");
            String optUserAppCode = (String) jsonObject.get("optUserAppCode");
            String subBiz = (String) jsonObject.get("subBiz");
            String userNickName = (String) jsonObject.get("userNickName");
            msgEntity.setSubBiz(subBiz);
            String userName;
            // The name is chosen in this order: the nickname in the payload, a local lookup by
            // sender, group and app code, and finally "".
            if (!TextUtils.isEmpty(userNickName)) {
                // 服务本次传了过来，直接用
                userName = userNickName;
            } else if (!TextUtils.isEmpty(msgEntity.getFrom())) {
                //服务器没有传，去本地取
                userName = YXGroupChatDataBaseManager.queryMsgNickName(context, msgEntity.getFrom(), msgEntity.getGroupId(), msgEntity.getAppCode());
            } else {
                userName = "";
            }
            // A missing name is only reported as a statistic when needUpload is set; processing
            // continues with the empty name either way.
            if (needUpload) {
                if (TextUtils.isEmpty(userName)) {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面", "",
                            LogStatisticsUtils.getLogCode("app_group_new_message", "2103"),
                            "异常: userNickName = " + userNickName + "userName = " + userName);
                }
            }
            SuningLog.i(TAG, "#fun_buildMsgFromBody:userId = " + msgEntity.getFrom() + ",userAppcode = " + msgEntity.getAppCode());
            // Records this message's version for subBiz "10000" before the self check, so the
            // version is kept even when the message is dropped at the next step.
            if ("10000".equals(subBiz)) {
                MsgUnreadHelper.getInstance().putSet(msgEntity.getGroupId(), msgEntity.getMsgVersion());
            }
            // A "10000" notice where both the sender and the operator match the current user and
            // the configured app code is dropped.
            if ("10000".equals(subBiz) &&
                    GroupMemberCheckHelper.memberEquals(userId, YunXinConfig.getInstance().getAppCode(), msgEntity.getFrom(), msgEntity.getAppCode()) &&
                    GroupMemberCheckHelper.memberEquals(userId, YunXinConfig.getInstance().getAppCode(), optUserId, optUserAppCode)) {
                return null;
            }
            // "10009" gets the nickname substituted here and matches none of the branches below,
            // so this text is what gets stored at the end.
            if ("10009".equals(subBiz)) {
                msgContent = replaceContentHasNickName(context, msgEntity, userName);
            }
            // For "10008" the content is replaced with fixed text. deleteType 1 is set only when
            // the current user is neither the sender nor the operator.
            if ("10008".equals(subBiz)) {
                // 当前用户被删除啦
                msgContent = "已被强制删除";
                if (!userId.equals(msgEntity.getFrom()) && !userId.equals(optUserId)) {
                    msgEntity.setDeleteType(1);
                }
            } else if ("10005".equals(subBiz)
                    || "10010".equals(subBiz)) {
                // 别人把您请出群聊啦/别人被请出群聊啦
                msgContent =replaceContentHasAdmin(context, msgContent, msgEntity.getFrom());
            } else if ("10011".equals(subBiz)
                    || "10012".equals(subBiz)) {
                // For "10011" and "10012", a user who is neither the sender nor the operator gets
                // the message dropped with its version recorded. Otherwise both placeholders are
                // filled, with "{admin}" resolved against the operator.
                if (!userId.equals(msgEntity.getFrom()) && !userId.equals(optUserId)) {
                    MsgUnreadHelper.getInstance().putSet(msgEntity.getGroupId(), msgEntity.getMsgVersion());
                    return null;
                }
                msgContent = replaceContentHasNickName(context, msgEntity, userName);
                msgContent =replaceContentHasAdmin(context, msgContent, optUserId);
            } else if ("10013".equals(subBiz)) {
                // 添加一条判断，如果不是我自己中奖的（有可能群中的别人中奖啦/ 也有可能是群外的访客中奖啦） 则应该显示插入本地，然后弹出左提示框
                String msgType1 = msgEntity.getFrom();
                if (!TextUtils.isEmpty(msgType1)) {
                    // This is a substring test, so a sender id such as "abc123" counts as the user
                    // "123". An empty sender skips the branch and keeps the raw payload text.
                    if (msgType1.contains(userId)) {
                        // 如果发送者中包含userId 则认为是自己，不插入
                        SuningLog.i(TAG, "#coupon_fun_buildMsgFromBody 自己领券信息 :" + msgEntity.toString());
                        MsgUnreadHelper.getInstance().putSet(msgEntity.getGroupId(), msgEntity.getMsgVersion());
                        return null;
                    } else {
                        msgContent = replaceContentHasNickName(context, msgEntity, userName);
                    }
                }
            } else if ("10001".equals(subBiz)
                    || "10000".equals(subBiz)) {
                // "10001" and "10000" notices that got this far are always dropped after recording
                // their version.
                MsgUnreadHelper.getInstance().putSet(msgEntity.getGroupId(), msgEntity.getMsgVersion());
                // 配置消息不显示插入界面
                return null;
            }
            // Any subBiz not handled above keeps the payload text unchanged.
            msgEntity.setMsgContent(msgContent);
        }
        return msgEntity;
    }

    /**
     * Uses the group's last version counting deleted messages as the new minimum visible version.
     * For example, 57 is stored as "57" in the view-seq table and set as the in-memory minimum,
     * and the delete version becomes 58. A zero or negative value changes nothing.
     */
    public static void updateGroupMinVersion(Context context, String groupId) {

        if (context == null || TextUtils.isEmpty(groupId)) {
            SuningLog.d(TAG, "_fun#updateGroupMinVersion : context or groupId is empty");
            return;
        }
        long lastMsgVersion = YXGroupChatDataBaseManager.getGroupMsgLastContainDeleteVersion(context, groupId);
        SuningLog.d(TAG, "_fun#updateGroupMinVersion : lastMsgVersion " + lastMsgVersion);
        if (lastMsgVersion > 0) {
            YXGroupChatDataBaseManager.addOrUpdateMinViewSeq(context, groupId, lastMsgVersion + "");  //更新groupviewseq表
            YXGroupChatMsgHelper.setGroupMinVersion(context, groupId, lastMsgVersion);  //更新内存中对应groupid的最小version
            YXGroupChatMsgHelper.setGroupDeleteMsgVersion(context, groupId, lastMsgVersion + 1);
        }
    }

    public static boolean isGroupNoticeEmpty(Context context, String groupId) {
        // Reads the stored notice string for the group and applies the string overload below.
        return isGroupNoticeEmpty(YXGroupChatDataBaseManager.queryGroupNotice(context, groupId));
    }

    /**
     * A notice counts as empty when the string is empty, when it does not parse, or when its
     * noteContent is empty.
     */
    public static boolean isGroupNoticeEmpty(String groupNotice) {
        if (TextUtils.isEmpty(groupNotice)) {
            return true;
        }
        GroupNoticeEntity groupNoticeEntity = GroupMessageUtils.decodeGroupNotice(groupNotice);
        return groupNoticeEntity == null || TextUtils.isEmpty(groupNoticeEntity.getNoteContent());
    }

    /**
     * Works like createJoinGroupMsg but with msgType "100" and the group's welcome text as
     * content. The sender is the first special user whose role is "2"; if there is none, the
     * sender stays unset.
     */
    public static void createGroupWelcomeMsg(Context context, GroupConversationInfoEntity groupDetailEntity) {
        if (groupDetailEntity == null) {
            return;
        }
        ConversationEntity conversationEntity = YXGroupChatMsgHelper.getConversationFromGroupConversation(context, groupDetailEntity);
        if (conversationEntity == null) {
            return;
        }
        MsgEntity localMessage = new MsgEntity();
        localMessage.setMsgDirect(1);
        localMessage.setMsgTime(DataUtils.getStepMessageTime());
        localMessage.setMsgStatus(3);
        localMessage.setChatType("2");
        List<GroupConversationInfoEntity.UserRole> specialUsers = groupDetailEntity.getSpecialUsers();
        if (specialUsers != null) {
            int listSize = specialUsers.size();
            if (listSize > 0) {
                // The break makes the first matching user win when several have role "2".
                for (int i = 0; i < listSize; i++) {
                    GroupConversationInfoEntity.UserRole userRole = specialUsers.get(i);
                    if (userRole != null && "2".equals(userRole.getUserRole())) {
                        localMessage.setFrom(userRole.getUserId());
                        break;
                    }
                }
            }
        }
        localMessage.setGroupId(conversationEntity.getContactId());
        localMessage.setAppCode(YunXinConfig.getInstance().getAppCode());
        localMessage.setMsgVersion(YXGroupChatMsgHelper.getInstance().getMinVisualMsgVersion(context, conversationEntity.getContactId()));
        localMessage.setSendMsgBizType("0400");
        localMessage.setMsgType("100");
        localMessage.setMsgContent(groupDetailEntity.getGroupWelcome());
        YXGroupChatDataBaseManager.insertGroupMessage(context, localMessage);
        SuningLog.i(TAG, "localMessage=" + localMessage);
        YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(context, localMessage, conversationEntity.getContactId());
    }

    public static String handleGroupId(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            // Every "-" becomes "$" and a leading slash is added, so "a-b-c" gives "/a$b$c"; an
            // empty id gives "".
            return "/" + groupId.replace("-", "$");
        }
        return "";
    }

    /**
     * Builds two tabs in order. First comes a type "5" tab with one item, "店铺" (shop), that has no
     * url. Second comes a type "1" tab named "群公告" whose icon list holds "all products" with
     * productUrl, "new" with url, and "hot" with hotUrl.
     */
    public static List<QueryTabActivityEntity.CatalogActivityViewInfo> createGroupShopTabMessage(String shopId, String url, String productUrl, String hotUrl) {
        List<QueryTabActivityEntity.CatalogActivityViewInfo> catalogActivityViewList = new ArrayList<>();
        QueryTabActivityEntity.CatalogActivityViewInfo shopTab = new QueryTabActivityEntity.CatalogActivityViewInfo();
        shopTab.setActivityType("5");
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent shopContent = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent();
        List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> shopItemList = new ArrayList<>();
        //暂时写死
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo shopItem = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo();
        shopItem.setActivityName("店铺");
        shopItemList.add(shopItem);
        // The shop item goes in activityList while the announcement items go in iconActivityList.
        // handleShopCatalogInfo reads activityList of entry 0, which is this shop tab.
        shopContent.setActivityList(shopItemList);
        shopTab.setActivityContent(shopContent);
        catalogActivityViewList.add(shopTab);

        QueryTabActivityEntity.CatalogActivityViewInfo announcementTab = new QueryTabActivityEntity.CatalogActivityViewInfo();
        announcementTab.setActivityType("1");
        announcementTab.setActivityName("群公告");
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent announcementContent = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent();
        List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> announcementItemList = new ArrayList<>();
        //暂时写死
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo allProductItem = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo();
        allProductItem.setActivityName("全部商品");
        allProductItem.setActivityUrl(productUrl);
        allProductItem.setActivityImage(ShopGroupIcon.IC_GROUP_TYPE_SHOP_ALL_PRODUCTS);
        announcementItemList.add(allProductItem);
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo newProductItem = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo();
        newProductItem.setActivityName("上新");
        newProductItem.setActivityUrl(url);
        newProductItem.setActivityImage(ShopGroupIcon.IC_GROUP_TYPE_SHOP_NEW_PRODUCTS);
        announcementItemList.add(newProductItem);
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo hotItem = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo();
        hotItem.setActivityName("热销");
        hotItem.setActivityUrl(hotUrl);
        hotItem.setActivityImage(ShopGroupIcon.IC_GROUP_TYPE_SHOP_HOT_PRODUCTS);
        announcementItemList.add(hotItem);
        announcementContent.setIconActivityList(announcementItemList);
        announcementTab.setActivityContent(announcementContent);
        catalogActivityViewList.add(announcementTab);
        return catalogActivityViewList;
    }

    /**
     * Appends the same type "5" shop tab as createGroupShopTabMessage at the end of the given
     * list, not at index 0.
     */
    public static void tabAddChannel(List<QueryTabActivityEntity.CatalogActivityViewInfo> catalogActivityViewInfo) {
        QueryTabActivityEntity.CatalogActivityViewInfo shopTab = new QueryTabActivityEntity.CatalogActivityViewInfo();
        shopTab.setActivityType("5");
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent shopContent = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent();
        List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> shopItemList = new ArrayList<>();
        //暂时写死
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo shopItem = new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo();
        shopItem.setActivityName("店铺");
        shopItemList.add(shopItem);
        shopContent.setActivityList(shopItemList);
        shopTab.setActivityContent(shopContent);
        catalogActivityViewInfo.add(shopTab);
    }

    /**
     * 群商城，添加抽奖活动
     *
     * @param catalogActivityViewInfo
     * @param activity
     */
    public static void handleShopCatalogInfo(List<QueryTabActivityEntity.CatalogActivityViewInfo> catalogActivityViewInfo, SuningBaseActivity activity) {
        // Only the first entry's activityList is processed. Any exception, such as an empty list
        // or a missing content, is logged and swallowed, leaving changes made before it in place.
        if (catalogActivityViewInfo == null)
            return;
        try {
            List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activityList = catalogActivityViewInfo.get(0).getActivityContent().getActivityList();
            // The loop runs backwards so that remove(i) does not shift entries that are still to
            // be visited.
            for (int i = activityList.size() - 1; i >= 0 ; i--) {
                QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo activityLotteryInfo = activityList.get(i);
                // The window is inclusive at both ends. With start 100 and end 200, a time of 150
                // keeps the item and 250 removes it; the current time is read separately for each
                // bound.
                if ((DataUtils.getStepMessageTime() >= activityLotteryInfo.getStartTime()) && (DataUtils.getStepMessageTime() <= activityLotteryInfo.getEndTime())) {
                    // Items with no image get a default icon for types "81", "59" and "102". The
                    // 702 by 180 size is set for every item without an image, including other
                    // types, which get no icon.
                    if (TextUtils.isEmpty(activityLotteryInfo.getActivityImage())) {
                        if ("81".equals(activityLotteryInfo.getActivityType())) {//抽奖
                            activityLotteryInfo.setActivityImage(ShopGroupIcon.IC_GROUP_TYPE_SHOP_LoTTERY);
                        } else if ("59".equals(activityLotteryInfo.getActivityType())) {//签到
                            activityLotteryInfo.setActivityImage(ShopGroupIcon.IC_GROUP_TYPE_SHOP_SIGN_IN);
                        } else if ("102".equals(activityLotteryInfo.getActivityType())) {//砍价
                            activityLotteryInfo.setActivityImage(ShopGroupIcon.IC_GROUP_TYPE_SHOP_BARGAIN);
                        }
                        activityLotteryInfo.setActivityImageWidth(702);
                        activityLotteryInfo.setActivityImageHeight(180);
                    }
                    if ("102".equals(activityLotteryInfo.getActivityType()) && !TextUtils.isEmpty(activityLotteryInfo.getActivityUrl())) {
                        // Type "102" urls get the city and area codes from LocationUtils appended;
                        // the url is assumed to already hold a query string, since "&" is used.
                        activityLotteryInfo.setActivityUrl(activityLotteryInfo.getActivityUrl() + "&cityCode=" + LocationUtils.getCityCode(activity) + "&area=" + LocationUtils.getAreaCode(activity));
                    }
                } else {
                    activityList.remove(i);
                }
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_groupShopAddLotteryInfo :" + e);
        }
    }

    /**
     * 群微商，添加相关的群Id到抽奖
     *
     * @param catalogActivityViewInfo
     * @param groupId 群id
     */
    public static void handleInterestRaffleCatalogInfo(List<QueryTabActivityEntity.CatalogActivityViewInfo> catalogActivityViewInfo, String groupId) {
        // For every type "1" entry, the activityList is scanned from its end. The first item found
        // with subActivityType "1" and a url gets "&groupid=" appended, so only the last such item
        // in each list is changed.
        if (catalogActivityViewInfo == null || TextUtils.isEmpty(groupId))
            return;
        try {
            for (QueryTabActivityEntity.CatalogActivityViewInfo entity:catalogActivityViewInfo){
                if ("1".equals(entity.getActivityType())){
                    List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> shop_activity = entity.getActivityContent().getActivityList();
                    for (int i = shop_activity.size() - 1; i >= 0; i--) {
                        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo activityLotteryInfo = shop_activity.get(i);
                        if ("1".equals(activityLotteryInfo.getSubActivityType()) && !TextUtils.isEmpty(activityLotteryInfo.getActivityUrl())) {
                            activityLotteryInfo.setActivityUrl(activityLotteryInfo.getActivityUrl() + "&groupid=" + groupId);
                            // This break leaves only the inner loop, so the remaining type "1"
                            // entries are still processed.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_groupShopAddLotteryInfo :" + e);
        }
    }

    /** 返回isCapp的值，如果是1 显示，非1不显示 */
    public static boolean showUnrecognizedMsg(String unrecognizedMsg) {
        // Returns true only when the JSON has a "capp" key whose value optInt reads as 1. Empty
        // input, a missing key or a parse failure all give false.
        if (TextUtils.isEmpty(unrecognizedMsg)) {
            return false;
        }

        try {
            JSONObject temp = new JSONObject(unrecognizedMsg);
            if (temp.has("capp")) {
                int isCapp = temp.optInt("capp");
                return isCapp == 1;
            } else {
                return false;
            }
        } catch (Throwable e) {
            // 解析失败按不显示处理
        }

        return false;
    }
}
