package com.mivaro.mobile.yunxin.ui.service.im.listener;

import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;

/**
 * 连接事件监听器
 */
public interface ConnectEventListener {

    void onEvent(ConnectAction action, String message);
}
