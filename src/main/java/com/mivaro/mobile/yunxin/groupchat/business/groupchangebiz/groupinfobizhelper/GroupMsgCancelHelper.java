/*
 * Finishes the group message recall flow in three stages. sendCancelPacket stores a pair, the
 * outgoing packet id mapped to the recalled message id, in the map inherited from MsgCancelHelper,
 * then sends the packet. A receipt later reaches cancelMsgSuccess or cancelMsgFailed through
 * YXGroupCancelBizHelper, and a send failure reaches the listener's onFailed. Each of these exits
 * removes the pair, so whichever runs first consumes it and the listener posts nothing once it is
 * gone. On success the stored message and the conversation are rewritten, then a recall event with
 * true is posted.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMsgDeleteAndCancelEvent;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.MsgCancelHelper;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

public class GroupMsgCancelHelper extends MsgCancelHelper {
    private static final String TAG = "GroupMsgCancelHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void cancelMsgSuccess(Context context, String cancelId) {
        if (PatchProxy.proxy(new Object[]{context, cancelId}, null,
                changeQuickRedirect, true, 28546, new Class[]{Context.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        //取消消息
        String groupMsgId = getCancelMsgId(cancelId);
        //群组已经取消的消息记录
        removeCancelMsg(cancelId);
        // The recalled message's stored type becomes "10009", the same value the receipt
        // dispatcher uses to route recall receipts here.
        YXGroupChatDataBaseManager.updateMsgType(context, groupMsgId, "10009");
        /**
         * 更新会话列表
         */
        MsgEntity xxtMsg = YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, groupMsgId);
        GroupMessageUtils.updateCancelConversationLastMsg(context, xxtMsg, "10009");
        YXGroupChatMsgHelper.notifyNewsListRefresh(xxtMsg.getGroupId(), "1");
        //发送通知，消息被成功取消
        YXGroupEventNotifier.getInstance().notifyEvent(
                new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_CANCEL, groupMsgId, true));
    }

    /**
     * Drops the pair keyed by the receipt id and posts a recall event with false, built from the
     * second argument; the database is left untouched.
     */
    public static void cancelMsgFailed(String currentMsgId, String groupMsgId) {
        if (PatchProxy.proxy(new Object[]{currentMsgId, groupMsgId}, null,
                changeQuickRedirect, true, 28547, new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        removeCancelMsg(currentMsgId);
        YXGroupEventNotifier.getInstance().notifyEvent(
                new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_CANCEL, groupMsgId, false));
    }

    public static void sendCancelPacket(final MsgEntity currentMsg, MsgEntity cancelMsg) {
        if (PatchProxy.proxy(new Object[]{currentMsg, cancelMsg}, null, changeQuickRedirect, true, 28548, new Class[]{MsgEntity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (currentMsg == null) {
            SuningLog.w(TAG, "_fun#sendCancelPacket:currentMsg is null");
            return;
        }
        if (cancelMsg == null) {
            SuningLog.w(TAG, "_fun#sendCancelPacket:cancelMsg is null");
            return;
        }
        // Header and body both come from currentMsg; cancelMsg only supplies the id stored in the
        // pair.
        Header cancelHeader = ChatManager.buildGenerateMsgHeader(currentMsg);
        MsgBody cancelMsgBody = ChatManager.buildGenerateMsgBody(currentMsg);
        // The pair is stored before sending, so a receipt or a failure that arrives at any time
        // can resolve the recalled id.
        addCancelMsg(currentMsg.getMsgId(), cancelMsg.getMsgId());
        ChatManager.getInstance().sendGroupPacket(new Packet<MsgBody>(cancelHeader, cancelMsgBody), new MessageOutListener(10000L) {

            @Override
            public void onFailed(String result, int code) {
                if (PatchProxy.proxy(new Object[]{result, new Integer(code)}, this,
                        changeQuickRedirect, false, 28549, new Class[]{String.class, int.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // An empty result means the receipt path already consumed the pair, so a late
                // failure after a handled receipt posts nothing.
                String cancelId = MsgCancelHelper.getCancelMsgId(currentMsg.getMsgId());
                if (!TextUtils.isEmpty(cancelId)) {
                    MsgCancelHelper.removeCancelMsg(currentMsg.getMsgId());
                    YXGroupMsgDeleteAndCancelEvent sunFatalErrorEvent = new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_CANCEL, cancelId, false);
                    sunFatalErrorEvent.setError("消息撤回失败，请检查您的网络连接");
                    YXGroupEventNotifier.getInstance().notifyEvent(sunFatalErrorEvent);
                }
            }

            @Override
            public void onSuccessSync(String result) {

            }
        });
    }
}
