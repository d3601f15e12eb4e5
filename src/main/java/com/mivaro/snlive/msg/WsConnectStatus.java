/*
 * Callback for WsConnectManager's socket status changes, including FAILURE from config polling.
 */
package com.mivaro.snlive.msg;

import com.mivaro.snlive.chat.WsStatus;

public interface WsConnectStatus {
    void onConnectStatusChanged(WsStatus status );
}
