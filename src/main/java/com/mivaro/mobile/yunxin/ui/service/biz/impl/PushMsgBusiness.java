package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;

import java.util.Map;

/**
 * A pushed message of the message centre: built from the packet, dropped when expired, stored
 * under its category's conversation (channel "yunxin_push_" + category), announced to the open
 * screens, then counted and shown as a notice unless silent.
 */
public abstract class PushMsgBusiness extends BasePushBusiness {
    private static final String TAG = "PushMsgBusiness";

    public PushMsgBusiness(Context context, YXUserService userService) {
        super(context);
        this.userService = userService;
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        PushMsgEntity msg = buildPushMsgFromPacket(packet);
        if (msg == null || TextUtils.isEmpty(msg.getMsgId())) {
            SuningLog.w(TAG, "_fun#response: no message in the packet");
            return;
        }
        if (isExpiredMsg(msg)) {
            SuningLog.w(TAG, "_fun#response: expired message " + msg.getMsgId());
            return;
        }
        msg.setChannelId(PushUtils.prefixPushChannelId(msg.getMsgType()));
        ConversationEntity conversation = DataBaseManager.queryConversationByChannelId(context, msg.getChannelId());
        handlePushMsg(msg, conversation);
    }

    /**
     * Stores the message with its conversation (none yet: stored on its own) and tells the screens
     * and the notice.
     */
    protected void handlePushMsg(PushMsgEntity msg, ConversationEntity conversation) {
        if (DataBaseManager.queryPushMessageByMsgId(context, msg.getMsgId()) != null) {
            SuningLog.w(TAG, "_fun#handlePushMsg: already stored " + msg.getMsgId());
            return;
        }
        if (conversation != null) {
            msg.setCategoryType(conversation.getCategoryType());
        }
        DataBaseManager.insertPushMsg(context, msg, conversation != null);
        ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_PUSH_MSG, msg.getMsgId());
        event.setMsgEntity(msg);
        EventNotifier.getInstance().notifyEvent(event);
        sendHandleMessage(MSG_NOTIFY_UNREAD_COUNT, 0, msg, msg.getIsSilent(), 0);
    }

    /** Expired when its expiry time has passed. */
    public boolean isExpiredMsg(PushMsgEntity msg) {
        return msg != null && "0".equals(PushUtils.getMsgIsExpired(msg.getExpireTime()));
    }
}
