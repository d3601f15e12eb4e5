package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReadMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;

import org.json.JSONObject;

/**
 * Read receipts of the service chat (message type 151, content {"msgVersion": n}): the other side
 * read the user's messages up to n, or the user read the channel up to n on another device.
 */
public class MsgHasReadHelper {

    private static long readVersion(String content) {
        try {
            return new JSONObject(content).optLong("msgVersion");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A message of the user's own that the other side has read already is stored as read.
     */
    public static void receiveMsgUpdateReadStateInDB(Context context, MsgEntity msg) {
        if (msg == null || msg.getMsgDirect() != 0 || TextUtils.isEmpty(msg.getChannelId())) {
            return;
        }
        long readVersion = DataBaseManager.queryOtherReadMsgVersion(context, msg.getChannelId());
        if (readVersion > 0 && msg.getMsgVersion() <= readVersion) {
            msg.setReadFlag(1);
        }
    }

    /**
     * The user read the channel elsewhere: its messages up to the version are read here too.
     */
    public static void receiveSelfReadMsg(Context context, String channelId, String content) {
        DataBaseManager.updateMessageReadStateToVersion(context, channelId, readVersion(content));
        TaskManager.execute(new MsgUnreadNumNoticeRunnable(context, YXUserService.getInstance()));
    }

    /**
     * The other side read the user's messages: they show as read.
     */
    public static void receiveOtherReadMsg(Context context, MsgEntity msg) {
        if (msg == null) {
            return;
        }
        long version = readVersion(msg.getMsgContent());
        DataBaseManager.updateOtherReadMsgVersion(context, msg.getChannelId(), version);
        ReadMsgEvent event = new ReadMsgEvent(MsgAction.ACTION_IN_READ_MSG, msg.getMsgId());
        event.setChannelId(msg.getChannelId());
        event.setMsgVersion(version);
        EventNotifier.getInstance().notifyEvent(event);
    }
}
