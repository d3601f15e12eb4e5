/*
 * Shared helpers for group chat business classes that hold a Context and a YXUserService. They
 * read values out of a message body map, resolve the current user's id, and send a message-version
 * confirmation packet. A Handler on the constructing thread takes MSG_NOTIFY_GROUP_UNREAD_COUNT
 * messages carrying a MsgEntity and raises a group notification built from the group's unread
 * notice messages. getUserId feeds both the @-mention test in that handler and the sender field of
 * the confirmation packet.
 */
package com.mivaro.mobile.yunxin.groupchat.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.NoticeMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.body.ConfirmMsgVersionBody;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Description : 处理基类
 */
public class BaseYXGroupPlusBusiness {

    private static final String TAG = "BaseYXGroupPlusBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected YXUserService userService;

    /**
     * Callers put this value in Message.what so that handleMessage raises the unread-message
     * notification; the handler ignores any other what.
     */
    public static final int MSG_NOTIFY_GROUP_UNREAD_COUNT = 0x3EB;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28487, new Class[]{Message.class}, Void.TYPE).isSupported) return;
            if (MSG_NOTIFY_GROUP_UNREAD_COUNT == msg.what) {
                boolean setting = false;

                MsgEntity message = (MsgEntity) msg.obj;
                if (message == null)
                    return;

                //判断是否@了自己
                setting = "123".equals(message.getMsgType())
                        && !TextUtils.isEmpty(message.getAtTo()) && (message.getAtTo()
                        .contains(getUserId()) || message.getAtTo().contains("AllUser")) ? true : false;
                String groupId = message.getGroupId();

                boolean isSystemMsg = "400".equals(message.getMsgType());   //判断是否是系统消息
                // A muted group (mute state other than 0) or a type "400" message gets no
                // notification, unless the message mentions this user, which overrides both
                // checks.
                if ((YXGroupChatDataBaseManager.queryGroupMuteState(context, groupId) == 0 && !isSystemMsg) || setting) {
                    List<NoticeMsgEntity> msgLists = DataBaseManager.queryGroupNoticeUnReadMsg(context, groupId);
                    // Nothing is shown when the group has no unread notice messages left in the
                    // database.
                    if (msgLists == null || msgLists.isEmpty())
                        return;

                    NoticeUtil.notifyicationGroupMessage(context, msgLists, groupId);

                }
            }
        }
    };

    public BaseYXGroupPlusBusiness(Context context, YXUserService userService) {
        this.context = context;
        this.userService = userService;
    }

    /**
     * Returns the part before the first '@', so "1234@abc" gives "1234". A null or empty id, an id
     * without '@', or one starting with '@' (index 0) comes back unchanged.
     */
    public String getCustomerUserId(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 28481, new Class[]{String.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        if (TextUtils.isEmpty(userId))
            return userId;

        int i = userId.indexOf("@");
        return i > 0 ? userId.substring(0, i) : userId;
    }

    /**
     * Unchecked cast: T is whatever the caller assigns to, so a value of another type fails with
     * ClassCastException in the caller, not here. A null body or an absent key yields null.
     */
    public <T> T getValue(Map<String, ?> body, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body, key}, this, changeQuickRedirect, false, 28482, new Class[]{Map.class, String.class}, Object.class);
        if (result.isSupported)
            return (T) result.result;
        if (body != null && body.containsKey(key)) {
            return (T) body.get(key);
        }

        return null;
    }

    /**
     * Takes custNum from the running chat service's user info first. If that is empty or
     * unavailable, it falls back to "user_id" in the "yunxin_info" preferences, and finally to an
     * empty string.
     */
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28483, new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        String userId = "";

        if (YXBaseChatService.getInstance() != null) {
            YXUserInfo userInfo = YXBaseChatService.getInstance().getUserInfo();
            userId = userInfo == null ? "" : userInfo.custNum;
        }

        if (TextUtils.isEmpty(userId)) {
            SharedPreferences preferences = getPreferences("yunxin_info");
            userId = preferences == null ? "" : preferences.getString("user_id", "");
        }

        return userId;
    }

    public SharedPreferences getPreferences(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 28484, new Class[]{String.class}, SharedPreferences.class);
        if (result.isSupported)
            return (SharedPreferences) result.result;
        // Without a context there are no preferences; getUserId treats the resulting null as no
        // stored id.
        if (context != null)
            return context.getSharedPreferences(key,
                    Context.MODE_PRIVATE);
        return null;
    }


    public YXUserInfo getUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28485, new Class[0], YXUserInfo.class);
        if (result.isSupported)
            return (YXUserInfo) result.result;
        // Null when the chat service has no instance.
        if (YXBaseChatService.getInstance() != null)
            return YXBaseChatService.getInstance().getUserInfo();
        return null;
    }


    /**
     * 发送消息确认版本
     */
    public void sendConfirmMsgVersion(String maxGroupConfigSeq, String chatType, String chatId, String consumMsg) {
        if (PatchProxy.proxy(new Object[]{maxGroupConfigSeq, chatType, chatId, consumMsg}, this, changeQuickRedirect, false, 28486, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        SuningLog.i(TAG, "_fun#sendConfirmMsgVersion:msgVersion = " + maxGroupConfigSeq + ",chatType = " + chatType + ",chatId = " + chatId + ",consume = " + consumMsg);

        String userId = getUserId();

        // Without a user id there is no sender for the header, so nothing is sent.
        if (TextUtils.isEmpty(userId)) {
            SuningLog.w(TAG, "_fun#sendConfirmMsgVersion:user id is null!");
            return;
        }

        Header header = new Header();

        header.setAppVer(RuntimeUtils.getAppVersion());
        header.setBiz("0031");
        header.setId(UUID.randomUUID().toString());
        header.setType("1");
        header.setFrom(userId);
        header.setPriority("third");
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

        ConfirmMsgVersionBody body = new ConfirmMsgVersionBody();

        // The random header id doubles as the body's msgID, so the request and its body carry the
        // same id.
        body.setMsgID(header.getId());
        body.setChatID(chatId);
        body.setMsgVersion(maxGroupConfigSeq);
        body.setChatType(chatType);
        body.setConsumMsg(consumMsg);

        ChatManager.getInstance().sendPacket(new Packet(header, body), null);
    }
}
