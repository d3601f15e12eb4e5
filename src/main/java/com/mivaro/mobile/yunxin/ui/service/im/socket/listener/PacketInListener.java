package com.mivaro.mobile.yunxin.ui.service.im.socket.listener;

import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

/**
 * description:报文接收监听器; the chat service routes each received packet by its business type.
 */
public interface PacketInListener {

    void onReceived(Packet<?> packet);
}
