/*
 * Deletes a subscription conversation, or every category under a message block, with its
 * conversations and push messages, then refreshes unread counts. run resolves the conversation
 * into a list of category types and a list of channel ids. It deletes by type first and by channel
 * id after. It then queues an unread-count task and also pushes the current unread entity to
 * userService directly.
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
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除订阅消息块消息以及会话
 */
public class DeleteSubscriptionConversationRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ConversationEntity delConversation;
    private YXUserService userService;

    public DeleteSubscriptionConversationRunnable(Context context, YXUserService service, ConversationEntity delConversation) {
        this.context = context;
        this.userService = service;
        this.delConversation = delConversation;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30859,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        if (delConversation == null) {
            return;
        }
        List<Integer> typeList = new ArrayList<>();
        List<String> blockList = new ArrayList<>();
        // 类型 4 为消息块，取其下全部栏目
        if (delConversation.getConversationType() == 4) {
            MsgBlockEntity entity = YXBlockInfo.getInstance()
                    .getBlockByBlockId(context, delConversation.getChannelId());
            if (entity != null) {
                // For a block, the channel ids are the block's category ids. If the block is not
                // found, both lists stay empty.
                blockList = entity.getCategoryIdList();
                if (blockList != null && !blockList.isEmpty()) {
                    // Types are looked up from the database for the block's categories. A null
                    // result skips the type-based deletes below.
                    typeList = DataBaseManager.querySubscriptionType(context, blockList);
                }
            }
        } else {
            // A single conversation contributes its own category type and channel id.
            typeList.add(delConversation.getCategoryType());
            blockList.add(delConversation.getChannelId());
        }

        /*删除订阅类型对应的会话和消息*/
        if (typeList != null) {
            // Conversations and push messages are removed by subscription type before the
            // channel-id delete runs.
            DataBaseManager.deleteConversationSubscriptionList(context, typeList);
            DataBaseManager.deletePushMessageByCategoryTypeList(context, typeList);
        }

        // This channel-id delete runs even when no types were found.
        DataBaseManager.deleteConversation(context, blockList);
        // Unread counts are updated twice: once by MsgUnreadNumNoticeRunnable on a TaskManager
        // task, and once directly through MessageUtils on the next line.
        TaskManager.execute(new MsgUnreadNumNoticeRunnable(context, userService));
        // 通知更新未读数
        MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
    }
}
