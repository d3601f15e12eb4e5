package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.NoticeMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;

import java.util.List;

/**
 * Refreshes the host's unread mark; given the channel (or, for friend chat, the contact) a
 * message arrived on, also posts that channel's notification with its unread messages.
 */
public class MsgUnreadNumNoticeRunnable implements Runnable {

    private Context context;
    private YXUserService userService;
    private String channelId;
    private int isPointNotify;

    public MsgUnreadNumNoticeRunnable(Context context, YXUserService userService) {
        this(context, userService, null, 0);
    }

    public MsgUnreadNumNoticeRunnable(Context context, YXUserService userService, String channelId, int isPointNotify) {
        this.context = context;
        this.userService = userService;
        this.channelId = channelId;
        this.isPointNotify = isPointNotify;
    }

    @Override
    public void run() {
        if (context == null) {
            return;
        }
        MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        List<NoticeMsgEntity> notices = isPointNotify == 1
                ? DataBaseManager.queryPointNoticeUnReadMsg(context, channelId)
                : DataBaseManager.queryNoticeUnReadMsg(context, channelId);
        if (!notices.isEmpty()) {
            NoticeUtil.notifyicationMessage(context, notices, channelId);
        }
    }
}
