package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;

/**
 * What the chat service asks of the group part: the group conversations and the group switches.
 */
public interface YXIGroupChat {

    void queryGroupConversationList(Context context);

    void getGroupSwitch(Context context);
}
