package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.IGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;

/**
 * What the group part lends the rest of the module (installed through GroupInstaller): its store,
 * its event notifier, its message helper and the "my groups" screen.
 */
public interface IGroupForYunxinDelegate {

    IYXGroupChatDataBaseManager getGroupDataBaseManager();

    IGroupEventNotifier getGroupEventNotifier();

    IGroupChatMsgHelper getGroupChatMsgHelper();

    Intent getMyGroupActivity(Context context);
}
