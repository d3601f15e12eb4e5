package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

/**
 * description:连接状态. INITIALIZED: no socket (never opened or closed); CONNECTING: opening;
 * ESTABLISHED: socket open; IDLE: open but nothing read for a while.
 */
public enum Status {
    INITIALIZED,
    CONNECTING,
    ESTABLISHED,
    IDLE
}
