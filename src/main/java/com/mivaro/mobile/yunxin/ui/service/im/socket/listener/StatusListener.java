package com.mivaro.mobile.yunxin.ui.service.im.socket.listener;

import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;

/**
 * description:连接状态监听器
 */
public interface StatusListener {

    void onChanged(Status status);
}
