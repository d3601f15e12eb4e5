/*
 * Receives subscription-account push messages and stores them under their categoryCode (used as
 * channel id) and categoryType. When the subscription is already stored, a new displayable message
 * is inserted, the unread count and blue-dot state are raised, and a ReceiveMsgEvent is sent
 * before a handler message. When it is not stored, the message is saved and queued per channel in
 * queryingPushMsgs. Only a message whose channel has no queue starts a
 * GetSubscriptionInfoRunnable; later ones join the queue. That runnable's listener drains the
 * queue once the account details arrive, creates the subscription and conversation, and sends one
 * handler message for the newest displayable message.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXBlockInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSubscriptionInfoProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 订阅号消息的接收处理
 */
public class SubscriptionMsgBusiness extends BasePushBusiness {

	private static final String TAG = SubscriptionMsgBusiness.class.getSimpleName();

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * userService is stored here for GetSubscriptionInfoRunnable, which uses it to resolve the
	 * current user id.
	 */
	public SubscriptionMsgBusiness(Context context, YXUserService userService){
		super(context);
		this.userService = userService;
	}

	@Override
	public void response(Packet<Map<String, ?>> packet) {
		if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32140, new Class[]{Packet.class}, Void.TYPE).isSupported) {
			return;
		}
		// The entity is built by the base class before the body is checked. Channel and category
		// are then filled from the body.
		PushMsgEntity pushMsgEntity = buildPushMsgFromPacket(packet);
		Map body = packet.getBody();
		if(body == null){
			SuningLog.w(TAG, "_fun#response:body is null");
			return;
		}
		if(pushMsgEntity == null){
			SuningLog.w(TAG, "_fun#response:subscription msg is null");
			return;
		}
		// A missing categoryType becomes 0, and a missing categoryCode becomes an empty channel
		// id. For example, a body with only categoryType 4.0 gives type 4 and channel "".
		Double mCategoryType = (Double)getValue(body, "categoryType");
		int categoryType = (mCategoryType == null ? 0 : mCategoryType.intValue());

		pushMsgEntity.setCategoryType(categoryType);
		String categoryCode = (String)getValue(body, "categoryCode");
		pushMsgEntity.setChannelId(categoryCode == null ? "" : categoryCode);

		SuningLog.i(TAG, "_fun#response: receive subscription message = " + pushMsgEntity);
		// When checkPushMsgInvalid returns false, the message is dropped before any database work.
		if(!MessageUtils.checkPushMsgInvalid(pushMsgEntity)){
			SuningLog.w(TAG, "_fun#response: checkPushMsgInvalid invalid msg");
			return;
		}
		SubscriptionEntity existSubscription = DataBaseManager.querySubscriptionItem(context, pushMsgEntity.getChannelId(), pushMsgEntity.getCategoryType());

		SuningLog.i(TAG, "_fun#response: existSubscription =  " + existSubscription);

		if (existSubscription != null){
			// Messages marked as not displayed skip storage and counting, but they still reach
			// sendHandleMessage below.
			if(!PushUtils.isNoDisplay(pushMsgEntity.getIsDisplay())) {
				// Deduplicates by msgId. A new id is inserted and counted as one unread. An
				// existing row with a title means the message is already held, so it is dropped.
				// An existing row without a title is updated as read instead.
				PushMsgEntity existSubscriptionMessageByMsgId = DataBaseManager.queryPushMessageJustMsgTitleByMsgId(context, pushMsgEntity.getMsgId());
				if (existSubscriptionMessageByMsgId == null) {
					SuningLog.w(TAG, "_fun#response: UN existSubscriptionMessageByMsgId =  " + pushMsgEntity.getMsgId());
					DataBaseManager.insertPushMsg(context, pushMsgEntity, false);
					DataBaseManager.updateSubscriptionConversationShowUnreadCount(context, existSubscription.getCategoryType(), 1, 1);
					//小蓝点
					YXBlockInfo.getInstance().updateBlockUnReadStateByChannelId(context, PushUtils.prefixSubscriptionChannelId(pushMsgEntity.getMsgType()), 1);
					doReceiveMsgNotify(MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG, pushMsgEntity.getMsgId(), pushMsgEntity);
				} else if (!TextUtils.isEmpty(existSubscriptionMessageByMsgId.getMsgTitle())) {
					SuningLog.w(TAG, "_fun#response: existSubscriptionMessageByMsgId and content =  " + pushMsgEntity.getMsgId());
					return;
				} else {
					pushMsgEntity.setReadState(1);
					//更新E-会话push消息不需要更新会话！
					DataBaseManager.updatePushMessageWhenPushReaded(context, pushMsgEntity, false);
				}
			}
			// Reached for new, title-less existing and hidden messages; only the titled duplicate
			// returned early above.
			sendHandleMessage(1001, 1000L, pushMsgEntity, pushMsgEntity.getIsSilent(), 2);

		}else{
			//来消息 广播！
			if(PushUtils.isNoDisplay(pushMsgEntity.getIsDisplay())) {
				// Hidden messages for an unknown subscription are neither stored nor queued.
				sendHandleMessage(1001, 1000L, pushMsgEntity, pushMsgEntity.getIsSilent(), 2);
				return;
			}
			PushMsgEntity existSubscriptionMessageByMsgId = DataBaseManager.queryPushMessageJustMsgTitleByMsgId(context, pushMsgEntity.getMsgId());
			if(existSubscriptionMessageByMsgId == null){
				SuningLog.w(TAG, "_fun#response: UN existSubscriptionMessageByMsgId =  " + pushMsgEntity.getMsgId());
				DataBaseManager.insertPushMsg(context, pushMsgEntity, false);
			}else if(!TextUtils.isEmpty(existSubscriptionMessageByMsgId.getMsgTitle())){
				SuningLog.w(TAG, "_fun#response: existSubscriptionMessageByMsgId and content =  " + pushMsgEntity.getMsgId());
				return;
			}else{
				SuningLog.w(TAG, "_fun#response: existSubscriptionMessageByMsgId =  " + pushMsgEntity.getMsgId());
				pushMsgEntity.setReadState(1);
				DataBaseManager.updatePushMessageWhenPushReaded(context, pushMsgEntity, false);
			}

			// A lookup is already running for this channel, so the message only joins its queue
			// and no second request starts.
			if(queryingPushMsgs.containsKey(pushMsgEntity.getChannelId())){
				ConcurrentLinkedQueue<PushMsgEntity> pushMsgLinkedQueue = queryingPushMsgs.get(pushMsgEntity.getChannelId());
				if(pushMsgLinkedQueue == null){
					pushMsgLinkedQueue = new ConcurrentLinkedQueue<>();
				}
				pushMsgLinkedQueue.offer(pushMsgEntity);
				return;
			}

			// The queue is registered before the thread starts, so messages arriving during the
			// request are queued instead of starting another lookup.
			ConcurrentLinkedQueue<PushMsgEntity> pushMsgLinkedQueue = new ConcurrentLinkedQueue<>();
			pushMsgLinkedQueue.offer(pushMsgEntity);
			queryingPushMsgs.put(pushMsgEntity.getChannelId(), pushMsgLinkedQueue);
			new Thread(new GetSubscriptionInfoRunnable(pushMsgEntity)).start();
		}
	}



	/**
	 * Wraps the entity in a ReceiveMsgEvent identified by its msgId and sends it through the
	 * shared EventNotifier.
	 */
	private void doReceiveMsgNotify(MsgAction msgAction, String msgId, PushMsgEntity pushMsgEntity){
		if (PatchProxy.proxy(new Object[]{msgAction, msgId, pushMsgEntity}, this, changeQuickRedirect, false, 32141, new Class[]{MsgAction.class, String.class, PushMsgEntity.class}, Void.TYPE).isSupported) {
			return;
		}
		ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(msgAction, msgId);
		receiveMsgEvent.setMsgEntity(pushMsgEntity);
		EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
	}
	
	@Override
	public String getBizType() {
		return "0022";
	}

	/**
	 * 获取订阅公众号信息
	 */
	private class GetSubscriptionInfoRunnable implements Runnable{
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * The message that started the lookup. Its channel id keys the queue, and it is the
		 * fallback for recentPushMsg.
		 */
		private PushMsgEntity subscriptionMsg;
		public GetSubscriptionInfoRunnable(PushMsgEntity subscriptionMsg){
			this.subscriptionMsg = subscriptionMsg;
		}
		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32142, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			// A null message or empty channel id only logs; no request is sent and no listener
			// callback follows.
			if(subscriptionMsg != null && !TextUtils.isEmpty(subscriptionMsg.getChannelId())){
				SuningLog.i(TAG, "_class#GetSubscriptionInfoProcessor:get subscription info ");

				String userId = YunxinChatConfig.getInstance(context).getUserId(context, userService);
				new GetSubscriptionInfoProcessor(context, getListener()).post(userId, subscriptionMsg.getChannelId(), subscriptionMsg.getCategoryType());
			}else{
				SuningLog.w(TAG, "_class#GetSubscriptionInfoProcessor:invalid subscription msg");
			}
		}

		private GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener listener = new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(SubscriptionEntity subscriptionEntity) {
				if (PatchProxy.proxy(new Object[]{subscriptionEntity}, this, changeQuickRedirect, false, 32143, new Class[]{SubscriptionEntity.class}, Void.TYPE).isSupported) {
					return;
				}
				SuningLog.i(TAG, "_class#GetSubscriptionInfoProcessor:get subscription info success = " + subscriptionEntity);
				// A null result passes the channel to removeQueryingChannelById, and its queued
				// messages are never notified.
				if (subscriptionEntity == null) {
					removeQueryingChannelById(subscriptionMsg.getChannelId());
					return;
				}
				// Removing the queue ends the lookup for this channel. A later message for it will
				// find no key and start a new lookup.
				ConcurrentLinkedQueue<PushMsgEntity> pushMsgEntityLinkedQueue = queryingPushMsgs.remove(subscriptionMsg.getChannelId());
				if (pushMsgEntityLinkedQueue == null || pushMsgEntityLinkedQueue.isEmpty()) {
					SuningLog.i(TAG, "_class#GetSubscriptionInfoProcessor:get subscription info success = " + subscriptionEntity);
					return;
				}

				//通知缓存中需要展示的消息，记下最后一条
				int size = pushMsgEntityLinkedQueue.size();
				// Ends as the last displayable message polled, or as the triggering message if
				// none was displayable.
				PushMsgEntity recentPushMsg = subscriptionMsg;
				PushMsgEntity polledPushMsg;
				while ((polledPushMsg = pushMsgEntityLinkedQueue.poll()) != null) {
					if (!PushUtils.isNoDisplay(polledPushMsg.getIsDisplay())) {
						doReceiveMsgNotify(MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG, polledPushMsg.getMsgId(), polledPushMsg);
						recentPushMsg = polledPushMsg;
					}
				}
				//subscription create
				SubscriptionEntity mExistSubscription = DataBaseManager.querySubscriptionItem(context, subscriptionEntity.getSubscriptionCode(), subscriptionEntity.getCategoryType());

				SuningLog.i(TAG, "_class#GetSubscriptionInfoProcessor:get subscription info mExistSubscription = " + mExistSubscription);

				// The row is inserted only if still absent, so a repeated lookup does not add a
				// second one.
				if (mExistSubscription == null) {
					DataBaseManager.insertSubscriptionInfo(context, subscriptionEntity);
				}
				// The conversation, unread count and blue dot are updated only when the entity has
				// a parent. The count is raised after the conversation is added so that it has a
				// row to update.
				if (subscriptionEntity.getParent() != null) {
					DataBaseManager.addConversation(context, subscriptionEntity.getParent(), false);

					//添加完会话后再更新未读数
					DataBaseManager.updateSubscriptionConversationShowUnreadCount(context, subscriptionEntity.getCategoryType(), 1, size);
					//小蓝点小蓝点
					YXBlockInfo.getInstance().updateBlockUnReadStateByChannelId(context, subscriptionEntity.getParent().getChannelId(), 1);
				}
				 //发消息广播！
				sendHandleMessage(1001, 1000L, recentPushMsg, recentPushMsg.getIsSilent(), 2);
				removeQueryingChannelById(subscriptionMsg.getChannelId());
			}

			@Override
			public void onFailed() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32144, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				SuningLog.w(TAG, "_class#GetSubscriptionInfoProcessor:get subscription info failed");
				// On failure, the queued messages stay stored in the database but are never
				// notified; only the channel is passed to removeQueryingChannelById.
				if(subscriptionMsg != null){
					removeQueryingChannelById(subscriptionMsg.getChannelId());
				}
			}
		};

		/**
		 * Handed to the processor in run. Each runnable makes one request, answered through this
		 * single listener instance.
		 */
		public GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener getListener() {
			return listener;
		}
	}
}
