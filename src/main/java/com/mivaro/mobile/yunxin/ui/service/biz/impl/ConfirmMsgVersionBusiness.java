/*
 * Processes the server's reply to a message version confirmation. It reads retCode, chatType,
 * msgVersion and chatID from the body through getValue and logs them. Only when retCode is "10002"
 * and chatType is "1" or "3" does it store msgVersion as the user's message version through
 * DataBaseManager. Every other case, including a null packet or body, ends after logging.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.Map;

/**
 * 与服务器版本确认
 *
 */
public class ConfirmMsgVersionBusiness extends AbstractBusiness {
    private static final String TAG = "ConfirmMsgVersionBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConfirmMsgVersionBusiness(Context context) {
        super(context);
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32007, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (packet == null) {
            SuningLog.w(TAG, "_fun#response: packet is null!");
            return;
        }
        Map<String, ?> body = packet.getBody();
        if (body == null) {
            SuningLog.w(TAG, "_fun#response: body is null!");
            return;
        }

        // Each value is cast to String, so a non-String body entry returned by getValue would
        // throw ClassCastException.
        String retCode = (String) super.getValue(body, "retCode");
        String chatType = (String) super.getValue(body, "chatType");
        String msgVersion = (String) super.getValue(body, "msgVersion");
        // chatID is used only in the log line below.
        String chatID = (String) super.getValue(body, "chatID");
        SuningLog.i(TAG, "_fun#response: retCode = " + retCode + ",chatType = " + chatType + ",msgVersion = " + msgVersion + ",chatID = "
                + chatID);
        // The inner test already admits only "1" or "3", so retCode "10002" with chatType "2" or
        // "4" writes nothing.
        if ("10002".equals(retCode) && !"2".equals(chatType)) {
            if ("1".equals(chatType) || "3".equals(chatType)) {
                DataBaseManager.updateUserInfoMsgVersion(context, msgVersion);
            }
        }
    }

    @Override
    public String getBizType() {
        return "0031";
    }

}
