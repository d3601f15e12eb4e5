/*
 * Message event that tells listeners whether a service evaluation can be made, and in which
 * channel.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 服评事件
 */
public class EvaluationEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false, so listeners see "cannot evaluate" until setCanEvaluation(true) is
     * called.
     */
    private boolean canEvaluation;
    private String channelId;

    public EvaluationEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public boolean isCanEvaluation() {
        return canEvaluation;
    }

    public void setCanEvaluation(boolean canEvaluation) {
        this.canEvaluation = canEvaluation;
    }

    /**
     * This getter and setChannelId below both override MessageEvent's, so they read and write this
     * class's own field, and MessageEvent's channelId stays null for this event.
     */
    @Override
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32202, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Does not append MessageEvent's text, so action and msgId are absent from this output.
        return "EvaluationEvent [channelId=" + channelId + ", canEvaluation=" + canEvaluation + "]";
    }
}
