package com.mivaro.mobile.yunxin.groupchat.helper;

import android.content.Context;

/**
 * What the chat part asks of the group part's message store: delete a group's conversation and
 * its messages.
 */
public interface IGroupChatMsgHelper {

    void deleteGroupConversation(Context context, String groupId);
}
