package com.mivaro.mobile.yunxin.groupchat.datebase;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * What the chat part reads and writes in the group part's store: group conversations and their
 * last messages, and group messages still being sent.
 */
public interface IYXGroupChatDataBaseManager {

    MsgEntity queryConversationLastMsgEntity(Context context, String conversationId);

    List<ConversationEntity> queryGroupConversationList(Context context);

    List<MsgEntity> queryGroupMessageAllSending(Context context);

    void updateGroupConversationLastMsg(Context context, MsgEntity msgEntity, String msgId);

    ConversationEntity queryGroupConversationByGroupId(Context context, String groupId);

    void updateGroupHasAtState(Context context, String groupId, String has_at_state);
}
