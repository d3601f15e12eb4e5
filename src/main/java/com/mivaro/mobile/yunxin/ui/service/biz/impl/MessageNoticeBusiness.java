/*
 * Handles biz "0005". Any incoming 0005 packet is answered by pullMessage, which sends a 0005
 * request packet carrying the user id and the message version stored in the database. The request
 * goes through ChatManager.sendPacket with no callback. The pulled messages are not handled in
 * this class.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 0005 新消息通知: the server tells the user that messages wait; the user pulls everything after
 * the last message version received, and the server sends it as 0050 packets.
 */
public class MessageNoticeBusiness extends AbstractBusiness {

    private static final String TAG = "MessageNoticeBusiness";

    public MessageNoticeBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0005";
    }

    @Override
    public void request(Packet<Map<String, ?>> packet) {
        // The incoming packet's content is never read; its arrival alone triggers the pull.
        pullMessage();
    }

    /**
     * Asks for the messages after the stored message version.
     */
    public void pullMessage() {
        String userId = getUserId();
        // Without a user id no request is sent, since both the header's sender and the body need
        // it.
        if (TextUtils.isEmpty(userId)) {
            SuningLog.w(TAG, "_fun#pullMessage:user id is empty");
            return;
        }
        Header header = new Header();
        header.setAppVer(RuntimeUtils.getAppVersion());
        header.setBiz("0005");
        // A new random UUID gives each pull its own packet id.
        header.setId(UUID.randomUUID().toString());
        header.setType("1");
        header.setFrom(userId);
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        Map<String, String> body = new HashMap<>();
        body.put("userId", userId);
        // The version is read when the request is sent, so each pull asks from the latest stored
        // version.
        body.put("msgVersion", DataBaseManager.queryUserInfoMsgVersion(context));
        ChatManager.getInstance().sendPacket(new Packet<>(header, body), null);
    }
}
