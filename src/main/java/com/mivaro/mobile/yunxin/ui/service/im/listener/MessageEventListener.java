package com.mivaro.mobile.yunxin.ui.service.im.listener;

import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;

/**
 * 消息事件监听器
 */
public interface MessageEventListener {

    void onEvent(MessageEvent event);
}
