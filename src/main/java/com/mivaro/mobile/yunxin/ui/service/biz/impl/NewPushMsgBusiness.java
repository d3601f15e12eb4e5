/*
 * Extends PushMsgBusiness for biz "0301" so that a pushed message with no known conversation is
 * held back. The first such message of a channel starts a GetPushCategoryInfoProcessor request,
 * and later ones join that channel's queue in queryingPushMsgs. When the request answers, the
 * conversations built from the category are added to the database. Each queued message is then
 * handed to the parent's handling with its matching conversation, or with none on failure. The
 * official-account hooks are public; here they do nothing, and a subclass can override them.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetPushCategoryInfoProcessor;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 新推送消息 (0301): a pushed message whose category has no conversation yet waits while the
 * category's information is fetched; the conversation made from it (an official account's when
 * the category is one) is stored, then the waiting messages are.
 */
public class NewPushMsgBusiness extends PushMsgBusiness {
    private static final String TAG = "NewPushMsgBusiness";

    public NewPushMsgBusiness(Context context, YXUserService userService) {
        super(context, userService);
    }

    @Override
    public String getBizType() {
        return "0301";
    }

    @Override
    protected void handlePushMsg(PushMsgEntity msg, ConversationEntity conversation) {
        String category = PushUtils.unprefixPushChannelId(msg.getChannelId());
        // Here this returns the conversation unchanged. When a conversation is known, the message
        // skips the queue entirely.
        conversation = queryConversationFromOffice(conversation, category);
        if (conversation != null) {
            super.handlePushMsg(msg, conversation);
            return;
        }
        // queryingPushMsgs is keyed by the prefixed channel id that response() set, while the
        // request below uses the unprefixed category.
        ConcurrentLinkedQueue<PushMsgEntity> waiting = queryingPushMsgs.get(msg.getChannelId());
        if (waiting != null) {
            // A request for this channel is already running, so the message only waits for that
            // request's flush.
            waiting.add(msg);
            return;
        }
        waiting = new ConcurrentLinkedQueue<PushMsgEntity>();
        waiting.add(msg);
        // The queue is stored before the request starts, so messages that arrive meanwhile find it
        // and wait.
        queryingPushMsgs.put(msg.getChannelId(), waiting);
        queryCategory(msg.getChannelId(), category);
    }

    private void queryCategory(final String channelId, String category) {
        new GetPushCategoryInfoProcessor(context, new GetPushCategoryInfoProcessor.OnGetPushCategoryInfoListener() {
            @Override
            public void onSuccess(PushCategoryInfoEntity entity) {
                ConversationEntity conversation = null;
                if (entity != null) {
                    List<ConversationEntity> conversations;
                    // isOffical is false in this class, so every category takes the else branch
                    // unless a subclass overrides it.
                    if (isOffical(entity)) {
                        handleOffical(entity);
                        conversations = createOfficalConversations(entity);
                    } else {
                        conversations = new ArrayList<ConversationEntity>();
                        conversations.add(createCategoryConversation(entity));
                    }
                    for (ConversationEntity item : conversations) {
                        DataBaseManager.addConversation(context, item, false);
                        // Every built conversation is stored, but only the one whose channel id
                        // equals the waiting channel is given to the queued messages. If none
                        // matches, they are stored without a conversation.
                        if (channelId.equals(item.getChannelId())) {
                            conversation = item;
                        }
                    }
                }
                // This also runs when entity is null, so a successful answer always drains the
                // queue, with a null conversation in that case.
                flush(channelId, conversation);
            }

            @Override
            public void onFailed() {
                SuningLog.w(TAG, "_fun#queryCategory: no category information for " + channelId);
                // Failure drains the queue too, and the messages are still stored, only without a
                // conversation.
                flush(channelId, null);
            }
        }).post(category, "", false, "");
    }

    private void flush(String channelId, ConversationEntity conversation) {
        ConcurrentLinkedQueue<PushMsgEntity> waiting = queryingPushMsgs.get(channelId);
        // The queue is held in a local variable before removeQueryingChannelById is called, so the
        // loop below still reaches the waiting messages.
        removeQueryingChannelById(channelId);
        if (waiting == null) {
            return;
        }
        PushMsgEntity msg;
        while ((msg = waiting.poll()) != null) {
            // This calls the parent's method, not this class's override, so queued messages are
            // not looked up or queued again. The parent also skips any message id already stored.
            super.handlePushMsg(msg, conversation);
        }
    }

    /** A push category's own conversation in the message centre. */
    private ConversationEntity createCategoryConversation(PushCategoryInfoEntity entity) {
        ConversationEntity conversation = new ConversationEntity();
        conversation.setConversationType(3);
        // The channel id gets the same prefix that messages get, which is what lets the comparison
        // in onSuccess find this conversation.
        conversation.setChannelId(PushUtils.prefixPushChannelId(entity.getCategoryCode()));
        conversation.setContactName(entity.getName());
        conversation.setContactUrl(entity.getHeadImage());
        conversation.setShowUp(1);
        conversation.setShowDescription(entity.getDescription());
        conversation.setShowNum(entity.getShowNum());
        return conversation;
    }

    /** The conversation the message goes to; this business keeps the one found by channel. */
    public ConversationEntity queryConversationFromOffice(ConversationEntity convInfo, String officeId) {
        // Returns the given conversation as it is; officeId is not used here.
        return convInfo;
    }

    public boolean isOffical(PushCategoryInfoEntity infoEntity) {
        // Always false here, so handleOffical and createOfficalConversations are never reached
        // from this class.
        return false;
    }

    public void handleOffical(PushCategoryInfoEntity infoEntity) {
    }

    public List<ConversationEntity> createOfficalConversations(PushCategoryInfoEntity infoEntity) {
        // An empty list, so this class stores no official conversations.
        return new ArrayList<ConversationEntity>();
    }
}
