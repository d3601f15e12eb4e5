package com.mivaro.mobile.yunxin.groupchat.business;

import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;

import java.util.Map;

/**
 * Handles the request packets of a group business in place of its own request hook.
 */
public interface IRequest {
    void request(Header header, Map<String, ?> body);
}
