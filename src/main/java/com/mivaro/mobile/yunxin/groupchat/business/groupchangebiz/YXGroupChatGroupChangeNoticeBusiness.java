/*
 * Turns a 0405 group-change notice into a 0407 pull request. An incoming notice reaches
 * request(Map), which calls sendPullGroupChangeMsg. YXGroupChatGroupChangeBusiness also calls that
 * static method when a pull response says more changes are waiting. The request carries the user's
 * stored group message version, so each pull starts from the version saved after the previous
 * response.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.bizhelper.YXGroupChatPullGroupChangeBody;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.Map;
import java.util.UUID;

/**
 * 拉取群修改信息通知（0405）
 */
public class YXGroupChatGroupChangeNoticeBusiness extends BaseYXGroupBusiness {
    private static final String TAG = "YXGroupChatGroupChangeNoticeBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    public YXGroupChatGroupChangeNoticeBusiness(Context context) {
        super(context);
    }

    @Override
    public void request(Map<String, ?> body) {
        // Only request is overridden, so the notice's body content is never read; any notice that
        // gets past the switch triggers one pull.
        if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 28524, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        handlePacket(body);
    }


    public void handlePacket(Map<String, ?> body) {
        if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 28525, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        sendPullGroupChangeMsg(context);
    }

    /**
     * 发送拉取群信息
     */
    public static void sendPullGroupChangeMsg(Context context) {
        // The method is static, so the patch check passes null as the receiver; it needs only a
        // Context and can be called without an instance.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 28526, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        // The stored version is converted with StringUtils.parseLongValue and sent back as decimal
        // text, so a stored "120" goes out as msgSeq "120".
        String msgVersion = YXGroupChatDataBaseManager.queryUserMsgVersion(context);
        long version = StringUtils.parseLongValue(msgVersion);
        SuningLog.i(TAG, "_fun#pullMessage:msgVersion = " + msgVersion + ",version = " + version);
        // The sender comes from DataBaseManager.getLoginId, not from the instance method getUserId
        // used elsewhere, because this method is static.
        String userId = DataBaseManager.getLoginId(context);

        String msgId = UUID.randomUUID().toString();

        Header header = new Header();
        header.setAppVer(RuntimeUtils.getAppVersion());
        header.setBiz("0407");
        header.setId(msgId);  //requestId
        header.setType("1"); //请求格式
        header.setFrom(userId); //客户id
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        header.setFappCode(YunXinConfig.getInstance().getAppCode());
        header.setTappCode(YunXinConfig.getInstance().getAppCode());

        YXGroupChatPullGroupChangeBody body = new YXGroupChatPullGroupChangeBody();
        // The random id serves as both the header id and the body msgID.
        body.setMsgID(msgId);
        body.setChatType("2");
        body.setUserId(userId);
        body.setUserAppCode(YunXinConfig.getInstance().getAppCode());
        body.setMsgSeq("" + version);
        body.setTime(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        SuningLog.i(TAG, "_fun#pullMessage:body = " + body);
        ChatManager.getInstance().sendPacket(new Packet(header, body), null);

    }

    @Override
    public String getBizType() {
        return "0405";
    }

}
