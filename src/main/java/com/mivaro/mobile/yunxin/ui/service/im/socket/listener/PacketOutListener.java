package com.mivaro.mobile.yunxin.ui.service.im.socket.listener;

/**
 * description:报文发送监听器
 */
public interface PacketOutListener {

    void onProgress(String msgId);

    void onSuccessSync(String msgId);

    void onFailed(String msgId, int code);
}
