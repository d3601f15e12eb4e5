/*
 * Empty implementation of IGroupChatMsgHelper: deleteGroupConversation ignores its context and
 * session and deletes nothing.
 */
package com.mivaro.mobile.yunxin.groupchat.helper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class DefaultGroupChatMsgHelper implements IGroupChatMsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void deleteGroupConversation(Context context, String session) {
    }
}
