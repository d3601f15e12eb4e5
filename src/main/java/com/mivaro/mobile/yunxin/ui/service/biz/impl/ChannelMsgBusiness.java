/*
 * Handles a channel message packet that arrives as either a request or a response. Both entry
 * points run one shared routine, which reads the "content" entry from the packet body and posts it
 * on the default EventBus as a YXChannelEvent with type 0. A null packet or body is logged as a
 * warning and dropped, and a missing content value posts nothing.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.service.ebuy.service.base.event.YXChannelEvent;

import java.util.Map;

/**
 * 运营消息
 *
 */
public class ChannelMsgBusiness extends AbstractBusiness {
    private static final String TAG = "ChannelMsgBusiness";
    /**
     * Hot-patch hook read by PatchProxy at the start of every method; when a loaded patch supports
     * the method, the patched code runs and the original body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChannelMsgBusiness(Context context) {
        super(context);
    }

    /**
     * 消息推送
     */
    @Override
    public void request(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32004, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requests and responses go through the same routine, so either direction produces the
        // same event.
        doChannelMsgBusiness(packet);
    }

    /**
     * 消息推送
     */
    @Override
    public void response(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32005, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        doChannelMsgBusiness(packet);
    }

    private void doChannelMsgBusiness(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32006, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (packet == null) {
            SuningLog.w(TAG, "_fun#request: packet is null!");
            return;
        }
        Map<String, ?> body = packet.getBody();
        if (body == null) {
            SuningLog.w(TAG, "_fun#request: body is null!");
            return;
        }
        // The content value may be any object; only its toString form is posted, and a null value
        // is logged but not posted.
        Object content = body.get("content");

        SuningLog.i(TAG, "_fun#request: channel content = " + content);
        if (content != null) {
            // Type 0 is the only event type this class posts.
            EventBus.getDefault().post(new YXChannelEvent(0, content.toString()));
        }
    }

    @Override
    public String getBizType() {
        return "0079";
    }

}
