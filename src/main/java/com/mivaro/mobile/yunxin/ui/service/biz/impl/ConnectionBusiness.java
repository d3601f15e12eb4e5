/*
 * Interprets the server's answer to an IM connection attempt. It first derives the clock offset
 * between the device and the server from the header date, and then branches on retCode. Success,
 * missing permission, an expired refresh token and general failure are each announced through
 * EventNotifier with a ConnectAction. Code 10004 and unrecognized codes are reported to
 * LogStatisticsUtils. Code 2001 posts an identity refresh with the stored refresh token, and its
 * listener saves or clears the session in ConnectionManager before announcing failure.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.SessionInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.logical.CustomerIdentityRefreshProcessor;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.Map;

/**
 * 建立IM链接
 *
 */
public class ConnectionBusiness extends AbstractBusiness {

    private static final String TAG = "ConnectionBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConnectionBusiness(Context context) {
        super(context);
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32008, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (packet == null) {
            SuningLog.w(TAG, "_fun#response: packet is null!");
            return;
        }
        Header header = packet.getHead();
        if (header != null) {
            // Only a positive time is used; zero or a negative value keeps the previous offset.
            long chatTime = DataUtils.getMessageTime(header.getDate());
            if (chatTime > 0) {
                // The offset is local time minus server time. For example, a local time of
                // 1,000,500 ms against a server time of 1,000,000 ms gives 500. It is stored in a
                // shared static, so every reader of yxTimeStep sees the latest value.
                YunxinChatConfig.yxTimeStep = System.currentTimeMillis() - chatTime;
                SuningLog.w(TAG, "_fun#response: setYxTimeStep = " + YunxinChatConfig.yxTimeStep);
            }
        }

        // The offset is set before this check, so a packet with no body still updates it.
        Map<String, ?> body = packet.getBody();
        if (body == null) {
            SuningLog.w(TAG, "_fun#response: body is null!");
            return;
        }
        // Codes are compared with equals on constants, so a null retCode matches no branch and
        // reaches the final else.
        final String resultCode = (String) body.get("retCode");
        if ("10001".equals(resultCode)) {
            SuningLog.i(TAG, "_fun#response: connection success");
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_SUCCESS, "10001 success");

        } else if ("10004".equals(resultCode)) {
            SuningLog.i(TAG, "_fun#response: 10004");
            // Code 10004 is only logged and reported to statistics; no ConnectAction event is sent
            // for it.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "", LogStatisticsUtils.getLogCode("appsocket", "2100061"), "响应状态码错误 code = " + resultCode, getClass());
        } else if ("403".equals(resultCode)) {
            SuningLog.i(TAG, "_fun#response: 403");
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_NO_PERMISSION, "403 no permission");
        } else if ("2001".equals(resultCode)) {
            SuningLog.i(TAG, "_fun#response: 2001");
            // The refresh token is read from the private "yunxin_info" preferences. If it is
            // absent, the empty string is still posted.
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            String refreshToken = "";
            if (sp != null) {
                refreshToken = sp.getString("refresh_token", "");
            }
            // resultCode is final so the anonymous listener can capture it for its failure
            // messages.
            CustomerIdentityRefreshProcessor identityProcessor = new CustomerIdentityRefreshProcessor(context, new CustomerIdentityRefreshProcessor.OnCustomerIdentityRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(SessionInfoEntity mCurrentCustomerInfo) {
                    if (PatchProxy.proxy(new Object[]{mCurrentCustomerInfo}, this, changeQuickRedirect, false, 32009, new Class[]{SessionInfoEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The refreshed session is saved, yet ACTION_CONN_FAILED is still sent for
                    // this attempt. Nothing at all happens when the entity or the context is null.
                    if (mCurrentCustomerInfo != null && ConnectionBusiness.this.context != null) {
                        // 更新保存的IM信息
                        ConnectionManager.getInstance().saveSessionInfo(mCurrentCustomerInfo);
                        EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, resultCode + " error ");
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 32010, new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 清除本地保存的session信息
                    ConnectionManager.getInstance().clearSessionInfo();

                    // The stored session has already been cleared by the time this failure event
                    // is sent.
                    EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, resultCode + " error ");
                }
            });
            // The outcome is delivered only through the listener above.
            identityProcessor.post(YXUserService.getInstance().getUserId(), refreshToken);
        } else if ("2002".equals(resultCode)) {//刷新token过期
            SuningLog.i(TAG, "_fun#response: 2002");
            // Only this event is sent for an expired refresh token; no refresh is attempted and
            // nothing goes to statistics.
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_REFRESH_TOKEN_INVALID, resultCode + " error ");
        } else {
            SuningLog.w(TAG, "_fun#response: connection failed resultCode = " + resultCode);
            // Any other code both announces failure and is reported. For example, retCode "500"
            // sends the message "500 error ".
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, resultCode + " error ");
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "", LogStatisticsUtils.getLogCode("appsocket", "2100061"), "响应状态码错误 code = " + resultCode, getClass());
        }
    }

    @Override
    public String getBizType() {
        return "0006";
    }

}
