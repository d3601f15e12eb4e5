/*
 * Removes a push conversation, or every category under a message block, together with its stored
 * push messages and shown notifications. run first gathers channel ids. For each id it deletes the
 * matching conversations, cancels their notifications and deletes their messages. It then
 * bulk-deletes by the whole id list, calls the optional listener and pushes fresh unread counts.
 * All database work happens on whatever thread runs it.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXBlockInfo;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步删除推送会话
 */
public class DeletePushConversationRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ConversationEntity delConversation;
    private YXUserService userService;
    /**
     * Optional completion callback, set only by the four-argument constructor; run checks it for
     * null.
     */
    private DeleteResultListener deleteListener;

    public DeletePushConversationRunnable(Context context, YXUserService service,
                                          ConversationEntity delConversation) {
        this.context = context;
        this.delConversation = delConversation;
        this.userService = service;
    }

    public DeletePushConversationRunnable(Context context, YXUserService service,
                                          ConversationEntity delConversation, DeleteResultListener deleteListener) {
        this(context, service, delConversation);
        this.deleteListener = deleteListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30858,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        if (delConversation == null) {
            return;
        }
        // For conversation type 4, this list is replaced with the block's category ids. If the
        // block is not found, it stays empty and the loop below has nothing to walk.
        List<String> blockIds = new ArrayList<>();

        // 类型 4 为消息块，删除其下全部栏目
        if (delConversation.getConversationType() == 4) {
            MsgBlockEntity entity = YXBlockInfo.getInstance().getBlockByBlockId(context, delConversation.getChannelId());
            if (entity != null) {
                blockIds = entity.getCategoryIdList();
            }

        } else {
            blockIds.add(delConversation.getChannelId());
        }

        for (String channelId : blockIds) {
            // Each gathered id may match several push conversations, and every one of them is
            // cleared in turn.
            List<ConversationEntity> entities = DataBaseManager.queryPushConversationList(context, channelId);
            if (entities != null && !entities.isEmpty()) {
                for (ConversationEntity entity : entities) {
                    DataBaseManager.deleteConversation(context, entity.getChannelId());
                    // Message ids are read before deletePushMessage runs, because notifications
                    // are cancelled by message id and the ids can no longer be queried once the
                    // rows are gone.
                    List<String> msgIds = DataBaseManager.queryPushMsgIdsByChannelId(context, entity.getChannelId());
                    if (msgIds != null && !msgIds.isEmpty()) {
                        for (String msgId : msgIds) {
                            NoticeUtil.cancelNotice(context, msgId);
                        }
                    }
                    DataBaseManager.deletePushMessage(context, entity.getChannelId());
                    // The channel's lastUpdate preference is cleared along with its data.
                    YunxinPreferenceUtil.clearLastupdate(context, entity.getChannelId());// 清除 lastUpdate
                }
            } else {//无会话时仍取消该渠道的通知
                // With no stored conversation, notifications for the channel id are still
                // cancelled.
                List<String> msgIds = DataBaseManager.queryPushMsgIdsByChannelId(context, channelId);
                if (msgIds != null && !msgIds.isEmpty()) {
                    for (String msgId : msgIds) {
                        NoticeUtil.cancelNotice(context, msgId);
                    }
                }
            }
        }

        // These bulk deletes also cover gathered ids that queryPushConversationList returned
        // nothing for.
        DataBaseManager.deletePushMessageByChannelIds(context, blockIds);
        DataBaseManager.deleteConversation(context, blockIds);

        // The listener is called after all deletes but before unread counts are pushed to
        // userService.
        if (deleteListener != null) {
            deleteListener.deleteFinish();
        }
        MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
    }

    public interface DeleteResultListener {
        void deleteFinish();
    }
}
