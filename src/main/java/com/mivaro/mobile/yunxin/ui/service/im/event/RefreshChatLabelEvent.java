/*
 * Event that asks listeners to refresh the chat screen's label or order information, carrying a
 * refresh type string.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 刷新聊天界面的订单信息
 */
public class RefreshChatLabelEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Free-form string with no values defined or checked here, so sender and listener must agree
     * on them; null until set.
     */
    private String refreshType;

    public RefreshChatLabelEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32220, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Appends MessageEvent's text, so action and msgId follow the refresh type.
        return "RefreshChatLabelEvent [refreshType=" + refreshType + ", toString()=" + super.toString() + "]";
    }
}
