package com.mivaro.mobile.yunxin.ui.service.biz;

import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.Map;

/**
 * A handler of one IM business type (the packet header's biz).
 */
public interface IBusiness {

    String getBizType();

    void doBusiness(Packet<Map<String, ?>> packet);
}
