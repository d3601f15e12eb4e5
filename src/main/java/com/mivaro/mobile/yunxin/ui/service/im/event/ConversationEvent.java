/*
 * Message event that carries a ConversationInfoEntity along with the action and message id kept by
 * MessageEvent. Listeners registered for a conversation action read the conversation data from the
 * event through getEntity.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.ConversationInfoEntity;

/**
 *
 * 会话事件
 *
 */
public class ConversationEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConversationInfoEntity entity;

    public ConversationEvent(MsgAction action, String msgId, ConversationInfoEntity entity) {
        super(action, msgId);
        this.entity = entity;
    }

    public ConversationInfoEntity getEntity() {
        return entity;
    }

    public void setEntity(ConversationInfoEntity entity) {
        this.entity = entity;
    }

    @Override
    public String toString() {
        // When a Robust patch handles this method, isSupported is true and the patched text is
        // returned instead of the one built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32200, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Nests MessageEvent's text, so the output shows action, msgId, chatType and the
        // robot-dialog flag after the entity.
        return "ConversationEvent [entity=" + entity + ", toString()=" + super.toString() + "]";
    }
}
