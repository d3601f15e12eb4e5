/*
 * Runs the group chat service on top of the base chat service. onCreate installs the app's group
 * delegate through GroupInitHelper before the base startup, then broadcasts ACTION_GROUP_START.
 * addBusiness registers the group components after the base ones. Conversation queries and the
 * switch fetch are forwarded to a YXGroupChatImpl. A failed send is marked with status 2 in three
 * places: the entity, the database and an outgoing status event. Each method first asks PatchProxy
 * whether an installed hot patch replaces it, and returns at once if so.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupChangeBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupChangeNoticeBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupInfoChangeBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.msgbiz.YXGroupBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.msgbiz.YXGroupMessageListBusiness;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.YXGroupChatMsgReadBusiness;
import com.mivaro.mobile.yunxin.groupchat.groupconversation.YXGroupChatImpl;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.manager.GroupSendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.SendMessageMonitor;

import java.util.List;

public class ChatService extends YXBaseChatService {
    /**
     * PatchProxy consults this at the top of each method; when it reports isSupported, the patched
     * code has handled the call and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Created along with the service and not reassigned in this class; the conversation query and
     * switch fetch are forwarded to it.
     */
    private YXIGroupChat groupChatConversationImpl = new YXGroupChatImpl();

    /**
     * 添加组件
     */
    @Override
    public void addBusiness() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Base components are registered first and the group ones follow in the order shown.
            // Any exception is swallowed, so a failure partway leaves only the components added
            // before it.
            super.addBusiness();

            mBussinessProvider.addBusiness(new YXGroupChatGroupChangeNoticeBusiness(that));

            // Unlike the other components, this one also receives the user service singleton.
            mBussinessProvider.addBusiness(new YXGroupBusiness(that, YXUserService.getInstance()));
            mBussinessProvider.addBusiness(new YXGroupMessageListBusiness(that));
            mBussinessProvider.addBusiness(new YXGroupChatGroupChangeBusiness(that));

            mBussinessProvider.addBusiness(new YXGroupChatGroupInfoChangeBusiness(that));
            mBussinessProvider.addBusiness(new YXGroupChatMsgReadBusiness(that));

        } catch (Exception e) {
        }
    }

    /**
     * 查询群会话
     */
    @Override
    public void queryGroupConversationList(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28316, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the group chat switch is off for this context, the query is skipped and nothing is
        // loaded.
        if (!YxSwitchManager.getInstance().getGroupChatSwitch(context)) {
            return ;
        }
        if (groupChatConversationImpl != null) {
            groupChatConversationImpl.queryGroupConversationList(context);
        }
    }

    /**
     * 获取正在发送中的群聊
     */
    @Override
    public List<MsgEntity> queryGroupMessageAllSending(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28317, new Class[]{Context.class}, List.class);
        if (proxy.isSupported) {
            return (List<MsgEntity>) proxy.result;
        }
      // Reads through whatever manager the installed delegate supplies: the
      // YXGroupChatDataBaseManager singleton after GroupInitHelper.init, otherwise a fresh
      // DefaultGroupChatDataBaseManager.
      return   GroupForYunxinHelper.getGroupDataBaseManager().queryGroupMessageAllSending(context);
    }


    /**
     * 将群消息置为发送失败：更新数据库和会话的最后一条消息，并通知状态变化
     */
    @Override
    public void doSendFailedGroupMsg(MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 28318, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null message is ignored, with no database write and no event.
        if (msgEntity == null) {
            return;
        }
        // The same status value 2 goes to the entity, to the database row keyed by msgId, and to
        // the event below, so all three agree.
        msgEntity.setMsgStatus(2);
        DataBaseManager.updateGroupMessageSendStatus(that, 2, msgEntity.getMsgId());
        // Tracking for this id is cancelled in both the general and the group send monitor.
        SendMessageMonitor.getInstance().cancelTrack(msgEntity.getMsgId());
        GroupSendMessageMonitor.getInstance().cancelTrack(msgEntity.getMsgId());
        ConversationEntity conversationEntity = GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationByGroupId(that, msgEntity.getGroupId());
        if (conversationEntity != null) {
            // The conversation preview is rewritten only when its last message is this one. If
            // lastMsgId is "m9", failing "m9" refreshes it, while failing "m7" or an empty
            // lastMsgId leaves it untouched.
            if (!TextUtils.isEmpty(conversationEntity.getLastMsgId()) && conversationEntity.getLastMsgId().equals(msgEntity.getMsgId())) {
                GroupForYunxinHelper.getGroupDataBaseManager().updateGroupConversationLastMsg(that, msgEntity, msgEntity.getGroupId());
            }
        }
        // The event carries both the status and the entity, so listeners get the failed message
        // directly.
        SendMsgEvent msg = new SendMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgEntity.getMsgId());
        msg.setMsgStatus(2);
        msg.setEntity(msgEntity);
        EventNotifier.getInstance().notifyEvent(msg);
    }
    @Override
    public void getGroupSwitch(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28319, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (groupChatConversationImpl != null){
            groupChatConversationImpl.getGroupSwitch(context);
        }
    }


    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // init must run before super.onCreate, because GroupForYunxinHelper captures the
            // delegate when its class is first loaded. Exceptions are swallowed, so if init or the
            // base startup throws, the start event is never sent.
            GroupInitHelper.init();
            super.onCreate();
            // The start event has no message id.
            SendMsgEvent msg = new SendMsgEvent(MsgAction.ACTION_GROUP_START, null);
            EventNotifier.getInstance().notifyEvent(msg);
        } catch (Exception e) {

        }
    }
}
