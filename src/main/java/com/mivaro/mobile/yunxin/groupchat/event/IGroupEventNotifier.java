/*
 * Contract for a dispatcher of YXGroupMessageEvent: register a MessageEventListener for one action
 * or an array of actions, check whether it is registered, remove it, and publish events through
 * notifyEvent.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

/**
 * Hands group-chat events to the listeners registered for their actions.
 */
public interface IGroupEventNotifier {

    void registerMessageEventListener(GroupMsgAction[] groupMsgActions, MessageEventListener messageEventListener);

    void registerMessageEventListener(GroupMsgAction groupMsgAction, MessageEventListener messageEventListener);

    void unregisterMessageEventListener(MessageEventListener messageEventListener);

    boolean checkMessageEventListenerExist(MessageEventListener messageEventListener);

    void notifyEvent(YXGroupMessageEvent yXGroupMessageEvent);
}
