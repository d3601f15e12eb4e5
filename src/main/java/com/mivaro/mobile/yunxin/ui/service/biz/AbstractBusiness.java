/*
 * Base class for message business handlers that are fed incoming socket Packets. doBusiness reads
 * the header type and routes type "1" to request() and type "2" to response(). Before a response
 * is handled, the message id's send tracking is cancelled in both send monitors. Subclasses supply
 * getBizType and override request/response. They also get shared helpers: body lookup, user id
 * resolution (chat service first, then the "yunxin_info" preferences) and building a "0031"
 * msgVersion confirmation packet that is sent through ChatManager.
 */
package com.mivaro.mobile.yunxin.ui.service.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.body.ConfirmMsgVersionBody;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.GroupSendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.SendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.Map;
import java.util.UUID;

/**
 * 业务的抽象类
 */
public abstract class AbstractBusiness implements IBusiness {

    private static final String TAG = "AbstractBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for preferences and subclass use; if null, getPreferences returns null and getUserId
     * falls back to an empty id.
     */
    protected Context context;


    public AbstractBusiness(Context context) {
        this.context = context;
    }

    /**
     * 获取SharedPreferences
     */
    public SharedPreferences getPreferences(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 31968, new Class[]{String.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // Preferences are opened in MODE_PRIVATE, and the file name is whatever the caller passes.
        if (context != null) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * 返回业务类型
     */
    @Override
    public abstract String getBizType();

    /**
     * 实现IBusiness的功能具体实现过程
     */
    @Override
    public void doBusiness(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 31969, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Header type "1" marks an incoming request and "2" a reply to something this side sent.
        // Any other value is only logged as a warning.
        String bizType = packet.getHead().getType();
        String msgId = packet.getHead().getId();
        if (StringUtils.strEquals("1", bizType)) {
            request(packet);
        } else if (StringUtils.strEquals("2", bizType)) {
            // A reply means the message arrived, so tracking for msgId stops in both monitors
            // before the subclass handles it. Both are called because the id may belong to a
            // single or a group send.
            SendMessageMonitor.getInstance().cancelTrack(msgId);
            GroupSendMessageMonitor.getInstance().cancelTrack(msgId);
            response(packet);
        } else {
            SuningLog.w(TAG, "_fun#doBusiness:Invalid biztype");
        }
    }

    /**
     * 请求时的处理
     */
    public void request(Packet<Map<String, ?>> packet) {
    }

    /**
     * 响应时的处理
     */
    public void response(Packet<Map<String, ?>> packet) {
    }

    /**
     * 返回小二对应的用户名
     */
    public String getCustomerUserId(String to) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{to}, this, changeQuickRedirect, false, 31970, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(to)) {
            return to;
        }
        String customerId = to;
        // Keeps only the part before the first "@", for example "abc@host" gives "abc". If "@" is
        // at index 0 or is absent, the whole string is returned.
        int index = to.indexOf("@");
        if (index > 0) {
            customerId = to.substring(0, index);
        }
        return customerId;
    }

    /**
     * 从{@link Packet}的body里获取信息
     *
     * @param key  不能为空
     */
    public <T> T getValue(Map<String, ?> body, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body, key}, this, changeQuickRedirect, false, 31971, new Class[]{Map.class, String.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Returns null when body is null or lacks key. The cast is unchecked, so a mismatched type
        // only fails with a ClassCastException where the caller assigns the result.
        if (body != null && body.containsKey(key)) {
            return (T) body.get(key);
        }
        return null;
    }

    /**
     * 获取用户Id
     */
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31972, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Starts empty so that a missing chat service or user info leads to the preferences
        // fallback below.
        String userId = "";
        if (YXBaseChatService.getInstance() != null) {
            YXUserInfo userInfo = YXBaseChatService.getInstance().getUserInfo();
            userId = userInfo == null ? "" : userInfo.custNum;
        }

        // Fallback: reads "user_id" from the "yunxin_info" preferences. Returns "" if the context
        // is null or the key is missing.
        if (TextUtils.isEmpty(userId)) {
            SharedPreferences pre = getPreferences("yunxin_info");
            userId = pre == null ? "" : pre.getString("user_id", "");
        }
        return userId;
    }

    /**
     * Unlike getUserId, there is no preferences fallback: returns null if the chat service or its
     * user info is absent.
     */
    public YXUserInfo getUserInfo() {
        YXUserInfo userInfo = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31973, new Class[0], YXUserInfo.class);
        if (result.isSupported) {
            return (YXUserInfo) result.result;
        }
        if (YXBaseChatService.getInstance() != null) {
            userInfo = YXBaseChatService.getInstance().getUserInfo();
        }
        return userInfo;
    }

    /**
     * 发送确认msgVersion
     */
    public void sendConfirmMsgVersion(String msgVersion, String chatType, String to, String tag) {
        if (PatchProxy.proxy(new Object[]{msgVersion, chatType, to, tag}, this, changeQuickRedirect, false, 31974, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#sendConfirmMsgVersion:msgVersion = " + msgVersion + ",chatType = " + chatType + ",chatId = " + to + ",consume = " + tag);
        // Without a user id the header's from field cannot be filled, so nothing is sent.
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            SuningLog.w(TAG, "_fun#sendConfirmMsgVersion:user id is null!");
            return;
        }
        Header header = new Header();
        header.setAppVer(RuntimeUtils.getAppVersion());
        // Biz code "0031" with type "1" sends the confirmation as a request.
        header.setBiz("0031");
        // A fresh UUID serves as both the header id and the body's msgID, so the reply can be
        // matched to this packet.
        header.setId(UUID.randomUUID().toString());
        header.setType("1");
        header.setFrom(userId);
        header.setPriority("third");
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        ConfirmMsgVersionBody msgVersionBody = new ConfirmMsgVersionBody();
        msgVersionBody.setMsgID(header.getId());
        msgVersionBody.setChatID(to);
        msgVersionBody.setMsgVersion(msgVersion);
        msgVersionBody.setChatType(chatType);
        msgVersionBody.setConsumMsg(tag);
        // Passes null as the second argument of sendPacket.
        ChatManager.getInstance().sendPacket(new Packet(header, msgVersionBody), null);
    }
}
