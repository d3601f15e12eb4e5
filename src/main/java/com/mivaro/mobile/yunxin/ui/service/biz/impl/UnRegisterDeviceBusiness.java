/*
 * Sends one unregister-device packet for the current user over the chat connection, and ignores
 * incoming request and response packets for this business type. unRegisterDevice fills a Header
 * with the app version, biz code, a fresh random id, the type and the send date, then pairs it
 * with a body whose identity is the user id. The packet goes to ChatManager with no listener, so
 * no result or timeout reaches the caller.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.body.UnRegisterDeviceBody;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.Map;
import java.util.UUID;

public class UnRegisterDeviceBusiness extends AbstractBusiness {

    /**
     * Hot-patch hook checked at the top of each patched method; when PatchProxy reports that a
     * patch supports the call, the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnRegisterDeviceBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0072";
    }

    public void unRegisterDevice() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 32145, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String userId = getUserId();
        Header header = new Header();
        header.setAppVer(RuntimeUtils.getAppVersion());
        header.setBiz("0072");
        // A new UUID on each call gives every unregister packet its own id.
        header.setId(UUID.randomUUID().toString());
        header.setType("1");
        header.setFrom(userId);
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

        UnRegisterDeviceBody body = new UnRegisterDeviceBody();
        body.setIdentity(userId);

        Packet packet = new Packet(header, body);
        ChatManager.getInstance().sendPacket(packet, null);
    }

    @Override
    public void request(Packet<Map<String, ?>> packet) {

    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {

    }
}
