package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;

import java.util.List;

/**
 * Confirms to the server the version of the newest message the user has seen in a conversation:
 * a friend chat (chatKind 0, keyed by the contact) or a service chat (keyed by the channel).
 */
public class ReadedMsgVersionRunnable implements Runnable {

    private Context context;
    private ConversationEntity conversation;
    private int chatKind;
    private YXUserInfo userInfo;

    public ReadedMsgVersionRunnable(Context context, ConversationEntity conversation, int chatKind, YXUserInfo userInfo) {
        this.context = context;
        this.conversation = conversation;
        this.chatKind = chatKind;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (context == null || conversation == null) {
            return;
        }
        List<MsgEntity> newest = chatKind == 0
                ? DataBaseManager.queryPointMessage(context, conversation.getContactId(), 0, 1)
                : DataBaseManager.queryMessage(context, conversation.getChannelId(), 0, 1);
        if (!newest.isEmpty()) {
            ChatManager.getInstance().sendReadedMsgVersionConfirm(userInfo, newest.get(0));
        }
    }
}
