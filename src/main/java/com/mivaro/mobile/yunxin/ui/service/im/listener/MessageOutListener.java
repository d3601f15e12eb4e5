/*
 * Base for callbacks on an outgoing packet, recording when the listener was created and how long
 * it may wait. The send monitors compare these two values on each pass to decide that a message
 * has timed out. Subclasses supply the PacketOutListener callbacks, and onProgress is an empty
 * default.
 */
package com.mivaro.mobile.yunxin.ui.service.im.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.socket.listener.PacketOutListener;

/**
 * 消息包发送监听器
 */
public abstract class MessageOutListener implements PacketOutListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long DEFAULT_MESSAGE_TIMEOUT = 60 * 1000L;  //默认60S超时
    /*消息发送时间*/
    private long createTime = getStepMessageTime();
    /*超时时间*/
    private long timeOut;

    public MessageOutListener() {
        this(DEFAULT_MESSAGE_TIMEOUT);
    }

    public MessageOutListener(long timeOut) {
        this.timeOut = timeOut;
    }

    public static long getStepMessageTime() {
        // If a Robust patch is loaded for this method, PatchProxy returns the patched result and
        // the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32223, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Shifts device time by YunxinChatConfig.yxTimeStep; for example, a clock of 100000 ms and
        // a step of 3000 give 97000. Because the createTime field initializer calls this, the
        // listener is stamped when it is constructed, not when tracking starts.
        return System.currentTimeMillis() - YunxinChatConfig.yxTimeStep;
    }

    public void onProgress(String msgId) {
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

}
