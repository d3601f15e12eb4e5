/*
 * Does nothing: each query returns null and each update returns at once, so a caller using this
 * manager gets no conversation, no message and no list, and must handle null from all four query
 * methods.
 */
package com.mivaro.mobile.yunxin.groupchat.datebase;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * Every method ignores its context and ids, so the results do not depend on the arguments.
 */
public class DefaultGroupChatDataBaseManager implements IYXGroupChatDataBaseManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public MsgEntity queryConversationLastMsgEntity(Context context, String conversationId) {
        return null;
    }

    @Override
    public List<ConversationEntity> queryGroupConversationList(Context context) {
        return null;
    }

    @Override
    public List<MsgEntity> queryGroupMessageAllSending(Context context) {
        return null;
    }

    @Override
    public void updateGroupConversationLastMsg(Context context, MsgEntity msgEntity, String msgId) {
    }

    @Override
    public ConversationEntity queryGroupConversationByGroupId(Context context, String groupId) {
        return null;
    }

    @Override
    public void updateGroupHasAtState(Context context, String groupId, String has_at_state) {

    }
}
