package com.mivaro.mobile.yunxin.groupchat.business;

import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;

import java.util.Map;

/**
 * Handles the answers to a group business's packets in place of its own response hook.
 */
public interface IResponse {
    void response(Header header, Map<String, ?> responseMap);
}
