/*
 * Handles the server's answer to a group-change pull. A response with retCode "10000" carries a
 * list of change entries, and each entry is applied by type: "10009" marks a message cancelled,
 * "10008" force-deletes it, and "10003" stores a new group notice. List refreshes and group events
 * are sent after each entry. After the list, the msgSeq of its last entry is saved as the user's
 * group message version and reported to the server in a 0404 packet. When the server signals more
 * data, another pull is started through YXGroupChatGroupChangeNoticeBusiness, which reads the
 * version just saved.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.business.bizhelper.YXGroupChatPullGroupChangeBody;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMsgDeleteAndCancelEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupNewNoticeEvent;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取群修改信息（0407）
 */
public class YXGroupChatGroupChangeBusiness extends BaseYXGroupBusiness {
    private static final String TAG = "YXGroupChatGroupChangeBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    public YXGroupChatGroupChangeBusiness(Context context) {
        super(context);
    }

    @Override
    public void response(Map<String, ?> body) {
        if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 28519, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;

        handlePacket(body);
    }

    private void handlePacket(Map<String, ?> body) {
        if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 28520, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;

        // Any other retCode, or a missing one, is ignored: nothing is stored and no further pull
        // is sent.
        Object retCode = getValue(body, "retCode");
        if ("10000".equals(retCode)) {
            double minGroupConfigSeq = getValue(body, "minGroupConfigSeq");//最小版本
            double maxGroupConfigSeq = getValue(body, "maxGroupConfigSeq");//最大版本（数据库自动生成的最新版本）
            double arrGroupConfigSeq = getValue(body, "arrGroupConfigSeq");//需要用户接收的版本（为最新版本）
            double msgSeqNum = getValue(body, "msgSeqNum");  //群配置数
            double arrSeqNum = getValue(body, "arrSeqNum");  //需要用户接收数
            String isNeedGoonPull = getValue(body, "isNeedGoonPull");  //是否需要继续拉取消息

            List<Map<String, ?>> list = getValue(body, "list");
            // An absent or empty list changes nothing, and the stored group version is not
            // advanced. When the server has more changes ("1"), the next pull starts from the
            // version just stored.
            if (list != null && list.size() > 0) {
                getMsgList(list);
                if ("1".equals(isNeedGoonPull)) {
                    YXGroupChatGroupChangeNoticeBusiness.sendPullGroupChangeMsg(context);
                }
            }


        }

    }

    /**
     * Entries are applied in list order, and the version is taken from the last entry, so the
     * server's list order decides which msgSeq is saved.
     */
    private void getMsgList(List<Map<String, ?>> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 28521, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        // An exception in one entry, such as a missing or non-JSON msgCentent, skips only that
        // entry. It is only logged.
        try {
            for (Map<String, ?> map : list) {
                try {
                // msgID is parsed before the type is checked. So a notice entry ("10003") whose
                // content is not valid JSON object text is skipped too, although the notice branch
                // does not use msgID.
                String sendType = (String) map.get("msgType");
                String sendContent = (String) map.get("msgCentent");
                String msgId = new JSONObject(sendContent).optString("msgID");
                String groupId = (String) map.get("groupId");


                if ("10009".equals(sendType)) {
                    // The type is updated before the message is read back, so msgEntity already
                    // carries "10009" when the conversation's last message is updated.
                    YXGroupChatDataBaseManager.updateMsgType(context, msgId, "10009");
                    MsgEntity msgEntity = YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, msgId);

                    //处理会话是最后一条消息
                    GroupMessageUtils.updateCancelConversationLastMsg(context, msgEntity, "10009");
                    //通知刷新消息
                    YXGroupChatMsgHelper.notifyNewsListRefresh(groupId, "1");
                    //数据按库更新了，通知进入群聊页面刷新
                    YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_CANCEL, msgId, true));
                } else if ("10008".equals(sendType)) {

                    YXGroupChatDataBaseManager.updateMsgType(context, msgId, "10008");

                    //查询消息
                    MsgEntity msgEntity = YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, msgId);
                    // A message that is not in the local database is left alone, but the list
                    // refresh and the force-delete event below still go out.
                    if (msgEntity != null) {
                        // A message this user sent is not deleted; its content becomes the fixed
                        // forced-delete text. A received message gets empty content and its row is
                        // deleted. Either way, the conversation's last-message content is then set
                        // from msgEntity, for example to "" for a received message.
                        if (!msgEntity.isReceiveMsg()) {
                            msgEntity.setMsgContent("已被强制删除");
                        } else {
                            msgEntity.setMsgContent("");
                            YXGroupChatDataBaseManager.deleteGroupMessageByMsgId(context, msgId);
                        }
                        YXGroupChatDataBaseManager.updateGroupConversationLastMsgContentAndNameByMsgId(context, msgEntity.getMsgContent(), msgEntity.getMsgId()
                                , msgEntity.getNickName(), "10008");
                    }

                    YXGroupChatMsgHelper.notifyNewsListRefresh(groupId, "1");
                    YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE, msgId, true));

                } else if ("10003".equals(sendType)) {
                    SuningLog.d(TAG, "有新公告：" + sendContent);
                    // Notices are stored only when content and group id are present and the
                    // content is under 5000 characters. A 6000-character notice is logged and
                    // dropped, with no database change and no event.
                    if (!TextUtils.isEmpty(sendContent) && !TextUtils.isEmpty(groupId) && sendContent.length() < 5000) {
                        YXGroupChatDataBaseManager.updateGroupNotice(context, groupId, sendContent);
                        YXGroupChatDataBaseManager.updateGroupNoticeState(context, groupId, 0);
                        YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupNewNoticeEvent(GroupMsgAction.ACTION_GROUP_NEW_NOTICE, groupId));
                    }
                }
                } catch (Exception e) {
                    SuningLog.e(TAG, e.getMessage());
                }
            }

            // Runs even if every entry failed, so the saved version still moves past entries that
            // could not be applied. The version is stored locally before it is uploaded.
            if (list != null && list.get(list.size() - 1) != null) {
                String msgSeq = (String) list.get(list.size() - 1).get("msgSeq");//拉取到最后一条群变更信息
                YXGroupChatDataBaseManager.updateUserGroupMsgVersion(context, msgSeq);
                uploadGroupVersion(msgSeq);
            }
        } catch (Exception e) {
            // An exception from the version save or upload is logged here and not rethrown, so the
            // caller still goes on to check isNeedGoonPull.
            SuningLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 处理强制删除或者撤回消息
     *
     * @param map
     */
    private void handleForceDeleteOrCancelMsg(Map<String, ?> map) {
        // Sends only the force-delete event for the msgID in msgCentent and changes nothing in the
        // database. Empty content, or content without a msgID, sends nothing; a parse error is
        // printed and treated as no msgID.
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 28522, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        String sendContent = (String) map.get("msgCentent");
        if (!TextUtils.isEmpty(sendContent)) {
            String msgId = "";
            try {
                msgId = new JSONObject(sendContent).optString("msgID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(msgId)) {
                YXGroupMsgDeleteAndCancelEvent yxGroupMsgDeleteEvent = new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE, msgId, true);
                YXGroupEventNotifier.getInstance().notifyEvent(yxGroupMsgDeleteEvent);
            }
        }
    }


    /**
     * 上传群配置版本
     */
    private void uploadGroupVersion(String maxGroupConfigSeq) {
        // Reports the msgSeq that getMsgList just saved, as a 0404 packet built like the pull
        // request in YXGroupChatGroupChangeNoticeBusiness.sendPullGroupChangeMsg. It uses the same
        // app code in both app-code fields and the same random id in header and body.
        if (PatchProxy.proxy(new Object[]{maxGroupConfigSeq}, this, changeQuickRedirect, false, 28523, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        SuningLog.i(TAG, "_fun#uploadGroupVersion:version = " + maxGroupConfigSeq);

        String userId = getUserId();
        String msgId = UUID.randomUUID().toString();

        Header header = new Header();
        header.setAppVer(RuntimeUtils.getAppVersion());//版本号
        header.setBiz("0404"); //业务码 0404
        header.setId(msgId);  //requestId
        header.setType("1"); //请求格式
        header.setFrom(userId); //客户id
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        header.setFappCode(YunXinConfig.getInstance().getAppCode());
        header.setTappCode(YunXinConfig.getInstance().getAppCode());

        YXGroupChatPullGroupChangeBody body = new YXGroupChatPullGroupChangeBody();
        body.setMsgID(msgId);
        body.setChatType("2");
        body.setUserId(userId);
        body.setUserAppCode(YunXinConfig.getInstance().getAppCode());
        body.setMsgSeq("" + maxGroupConfigSeq);
        body.setTime(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        SuningLog.i(TAG, "_fun#pullMessage:body = " + body);
        ChatManager.getInstance().sendPacket(new Packet(header, body), null);

    }

    @Override
    public String getBizType() {
        // Matches the biz code in the header of the pull request sent by
        // YXGroupChatGroupChangeNoticeBusiness.sendPullGroupChangeMsg.
        return "0407";
    }
}
