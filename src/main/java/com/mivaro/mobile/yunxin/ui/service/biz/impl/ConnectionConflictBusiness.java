/*
 * Reacts to a connection-conflict notice. A request packet stops the reconnect alarm and then
 * announces ACTION_CONN_CONFLICT through EventNotifier. A response packet is only logged, and
 * neither path reads the packet's contents.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.helper.ReconnectAlarm;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.Map;

/**
 * 链接冲突
 *
 */
public class ConnectionConflictBusiness extends AbstractBusiness {

    private static final String TAG = "ConnectionConflictBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConnectionConflictBusiness(Context context) {
        super(context);
    }

    /**
     * 链接冲突
     */
    @Override
    public void request(Packet<Map<String, ?>> packet) {
        // The patch hook works as in the other handlers: a supported patch replaces this body.
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32011, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d(TAG, "_fun#request: conection conflict message,stop reconnect");

        // 冲突之后：停止重连
        ReconnectAlarm.getInstance().stopReconnect();
        // The alarm is stopped before the event is sent, so no further reconnects come from it
        // after the conflict is reported.
        EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_CONFLICT, "0014 conflict");
    }

    /**
     * 链接冲突
     */
    @Override
    public void response(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32012, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Responses trigger no action: nothing is stopped and no event is sent.
        SuningLog.d(TAG, "_fun#response: conection conflict message");
    }

    @Override
    public String getBizType() {
        return "0014";
    }

}
