/*
 * Stands in where no notifier is wanted: registering and unregistering keep nothing, notifyEvent
 * delivers nothing, and checkMessageEventListenerExist always answers false.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

public class DefalutGroupEventNotifier implements IGroupEventNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void registerMessageEventListener(GroupMsgAction[] groupMsgActionArr, MessageEventListener messageEventListener) {

    }

    @Override
    public void registerMessageEventListener(GroupMsgAction groupMsgAction, MessageEventListener messageEventListener) {

    }

    @Override
    public void unregisterMessageEventListener(MessageEventListener messageEventListener) {
    }

    /**
     * Always false, since no listener is ever stored.
     */
    @Override
    public boolean checkMessageEventListenerExist(MessageEventListener messageEventListener) {
        return false;
    }

    @Override
    public void notifyEvent(YXGroupMessageEvent yXGroupMessageEvent) {

    }
}
