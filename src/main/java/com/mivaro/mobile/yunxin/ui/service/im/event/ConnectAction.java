/*
 * Lists the long-connection states that EventNotifier.notifyEvent(ConnectAction, String) passes,
 * along with a message string, to every registered connect listener.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 长连接状态枚举
 *
 */
public enum ConnectAction {
    ACTION_CONN_SUCCESS,
    ACTION_CONNING,
    ACTION_CONN_FAILED,
    ACTION_CONN_NO_PERMISSION,
    ACTION_CONN_CONFLICT,
    ACTION_CONN_HEART_TIMEOUT,
    ACTION_CONN_RECONNECT,
    ACTION_CONN_NO_LOGIN,
    ACTION_CONN_REPORTED,
    ACTION_CONN_DOWNGRADE,
    ACTION_SESSION_SUCCESS,
    ACTION_CONN_REFRESH_TOKEN_INVALID,
    ACTION_CONN_THIRD_TOKEN_INVALID;

    /**
     * Patch hook field of the Robust library; no code in this enum reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
