/*
 * Handles incoming subscribe and unsubscribe packets for subscription accounts. request reads the
 * event from the packet body and looks up any stored subscription with the same code and category
 * type. A subscribe with no stored row starts a SubscriptionOperateRunnable on a new thread. An
 * unsubscribe with a stored row cancels its notifications, deletes its push messages and
 * subscription row, then broadcasts a type-2 SubscriptionOpEvent. The runnable fetches the account
 * details and then its latest messages through two chained processors, whose listeners save the
 * results and broadcast a type-1 event; a repeated subscribe, an unsubscribe for an unknown
 * account, or any other event type does nothing.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.NoticeMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSubscriptionInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryFirstSubscriptionMsgProcessor;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SubscriptionOpEvent;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 订阅及退订的相关业务处理
 */
public class SubscriptionBusiness extends AbstractBusiness {

	private static final String TAG = SubscriptionBusiness.class.getSimpleName();

	/**
	 * Read by the PatchProxy.proxy guard at the top of each method in this class; when that guard
	 * reports isSupported, the method returns without running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Used by SubscriptionOperateRunnable, through YunxinChatConfig.getUserId, to resolve the
	 * current user id sent with the info request.
	 */
	protected YXUserService userService;

	public SubscriptionBusiness(Context context, YXUserService userService){
		super(context);
		this.userService = userService;
	}

	/**
	 * Builds a SubscriptionEntity from the packet and acts on eventType, where 1 means subscribe
	 * and 2 means unsubscribe. A null packet, head or body is logged and ignored.
	 */
	@Override
	public void request(Packet<Map<String, ?>> packet) {
		if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32132, new Class[]{Packet.class}, Void.TYPE).isSupported) {
			return;
		}
		if(packet == null){
			SuningLog.w(TAG, "_fun#request:packet is empty");
			return;
		}
		Header head = packet.getHead();
		Map body = packet.getBody();
		if(head == null || body == null){
			SuningLog.w(TAG, "_fun#request:header or body is empty");
			return;
		}
		SubscriptionEntity subscriptionEntity = new SubscriptionEntity();
		// categoryCode together with categoryType forms the key for every database lookup and
		// delete below.
		String subscriptionCode = (String)(getValue(body, "categoryCode"));
		subscriptionEntity.setSubscriptionCode(subscriptionCode);

		// Numeric body fields are read as Double and truncated with intValue, and a missing field
		// becomes 0. For example, categoryFrom 2.0 gives subscriptionType 2. A non-Double value
		// would fail the cast.
		Double sub_num = (Double)getValue(body, "categoryFrom");
		int subscriptionType = (sub_num == null ? 0 : sub_num.intValue());

		subscriptionEntity.setSubscriptionType(subscriptionType);
		Double categoryType = (Double)getValue(body, "categoryType");

		int categoryTypeInt = (categoryType == null ? 0 : categoryType.intValue());

		subscriptionEntity.setCategoryType(categoryTypeInt);

		// The header date is converted into the welcome message time. It is handed to the runnable
		// and used only if no latest messages are found.
		long welcomeTime = DataUtils.getMessageTime(head.getDate());
		Double mEventType = (Double)getValue(body, "eventType");
		int eventType = (mEventType == null ? 0 : mEventType.intValue());

		subscriptionEntity.setEventType(eventType);

		subscriptionEntity.setCurrentUserId((String)getValue(body, "userCode"));
		subscriptionEntity.setAppCode((String)getValue(body, "appCode"));

		SuningLog.i(TAG, "_fun#request:subscriptionEntity create entity = " + subscriptionEntity);

		// Looked up before branching, so a subscribe for a stored account or an unsubscribe for an
		// absent one falls through with no effect.
		SubscriptionEntity existSubscription = DataBaseManager.querySubscriptionItem(context, subscriptionEntity.getSubscriptionCode(),
				subscriptionEntity.getCategoryType());

		if (1 == subscriptionEntity.getEventType()){ //订阅
			if (existSubscription == null){ //订阅
				// Only the code, category type and welcome time are passed on. The entity built
				// here is not saved; the one returned by the info request is stored instead.
				new Thread(new SubscriptionOperateRunnable(context, subscriptionEntity.getSubscriptionCode(), subscriptionEntity.getCategoryType(), welcomeTime)).start();
				return;
			}
		} else if (2 == subscriptionEntity.getEventType()){ //退订
			if (existSubscription != null){ //已订阅
				// The shown notification for each unread notice is cancelled by its last message
				// id before the messages are deleted, so no notification outlives its data.
				List<NoticeMsgEntity> pushSubNoticeUnReadMsg = DataBaseManager.queryPushSubNoticeUnReadMsg(context, subscriptionEntity.getSubscriptionCode(), subscriptionEntity.getCategoryType());
				if (pushSubNoticeUnReadMsg != null && pushSubNoticeUnReadMsg.size() > 0){
					for (int i = 0; i < pushSubNoticeUnReadMsg.size(); i++) {
						NoticeUtil.cancelNotice(context, pushSubNoticeUnReadMsg.get(i).getLastMsgId());
					}
				}
				//退订后，删除所有相关的push消息
				DataBaseManager.deletePushMessage(context, subscriptionEntity.getSubscriptionCode(), subscriptionEntity.getCategoryType());
				DataBaseManager.deleteSubscriptionInfo(context,subscriptionEntity);
				// Sends the stored entity, not the one parsed from the packet, so listeners
				// receive the saved details of the removed subscription.
				doSubscriptionOpNotify(2, existSubscription);
			}
		}
	}



	/**
	 * 通知接收到订阅管理信息
	 * @param opType  1:订阅成功， 2:取消订阅（退订）
	 * @param subscription 被操作的订阅信息
	 */
	private void doSubscriptionOpNotify(int opType, SubscriptionEntity subscription){
		if (PatchProxy.proxy(new Object[]{new Integer(opType), subscription}, this, changeQuickRedirect, false, 32133, new Class[]{Integer.TYPE, SubscriptionEntity.class}, Void.TYPE).isSupported) {
			return;
		}
		// Each event gets a fresh random UUID as its id.
		SubscriptionOpEvent subscriptionOpEvent = new SubscriptionOpEvent(MsgAction.ACTION_OUT_OP_SUBSCRIPTION, UUID.randomUUID().toString());

		// Any opType other than 1 is sent as 2.
		if(opType == 1) {
			subscriptionOpEvent.setOpType(1);
		}else{
			subscriptionOpEvent.setOpType(2);
		}
		subscriptionOpEvent.setSubscription(subscription);

		EventNotifier.getInstance().notifyEvent(subscriptionOpEvent);
	}

	@Override
	public String getBizType() {
		return "0023";
	}

	/**
	 * 操作订阅信息
	 */
	public class SubscriptionOperateRunnable implements Runnable {
		public static ChangeQuickRedirect changeQuickRedirect;

		private Context context;

		private String subscriptionCode;
		private int categoryType;
		/**
		 * The packet-header time, kept for the welcome message written by subscriptionInfoOperate.
		 */
		private long welcomeTime;

		public SubscriptionOperateRunnable(Context context, String subscriptionCode, int categoryType, long welcomeTime){

			this.context = context;

			this.subscriptionCode = subscriptionCode;
			this.categoryType = categoryType;
			this.welcomeTime = welcomeTime;
		}

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32135, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			// With an empty code no request is made, so no listener fires and nothing is saved or
			// broadcast.
			if(!TextUtils.isEmpty(subscriptionCode) ){
				String userId = YunxinChatConfig.getInstance(context).getUserId(context, userService);
				// First step of the chain: listener receives the account info, and its onSuccess
				// starts the message query answered by queryListener.
				new GetSubscriptionInfoProcessor(context, listener).post(userId, subscriptionCode, categoryType);
			}
		}

		/**
		 * queryListener is declared later but is read only inside onSuccess, after the runnable is
		 * fully constructed, so it is already set.
		 */
		private GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener listener = new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(SubscriptionEntity subscriptionEntity) {
				if (PatchProxy.proxy(new Object[]{subscriptionEntity}, this, changeQuickRedirect, false, 32136, new Class[]{SubscriptionEntity.class}, Void.TYPE).isSupported) {
					return;
				}
				SuningLog.i(TAG, "_class#GetPushCategoryInfoRunnable:get subscription info success = " + subscriptionEntity);
				// A null result ends the flow with nothing saved and no event.
				if (subscriptionEntity == null) {
					return;
				}
				//再获取该订阅号的最新消息
				QueryFirstSubscriptionMsgProcessor queryFirstSubscriptionMsgProcessor = new QueryFirstSubscriptionMsgProcessor(context, queryListener, subscriptionEntity);
				// The fetched entity is given to the processor so that queryListener receives it
				// back together with the messages.
				queryFirstSubscriptionMsgProcessor.post(subscriptionCode, categoryType);
			}

			@Override
			public void onFailed() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32137, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				// Failure only logs; no subscription row or event is created.
				SuningLog.w(TAG, "_class#GetPushCategoryInfoRunnable:get subscription info failed");
			}
		};

		private QueryFirstSubscriptionMsgProcessor.OnQueryFirstSubscriptionMsgListener queryListener = new QueryFirstSubscriptionMsgProcessor.OnQueryFirstSubscriptionMsgListener(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(SubscriptionEntity subscriptionEntity, List<PushMsgEntity> subscriptionMsgEntityList) {
				if (PatchProxy.proxy(new Object[]{subscriptionEntity, subscriptionMsgEntityList}, this, changeQuickRedirect, false, 32138, new Class[]{SubscriptionEntity.class, List.class}, Void.TYPE).isSupported) {
					return;
				}
				SuningLog.i(TAG, "_class#OnQueryFirstSubscriptionMsgListener:get subscription msgs success = " + subscriptionEntity);
				if (subscriptionEntity == null) {
					return;
				}
				// When messages come back, each is stored, and the subscription row is inserted
				// only if still absent. Then the parent conversation is added and a type-1 event
				// is sent. No welcome message is written in this branch.
				if(subscriptionMsgEntityList != null && !subscriptionMsgEntityList.isEmpty()){
					int size = subscriptionMsgEntityList.size();

					//保存到消息表
					for (int i = 0; i < size; i++) {
						DataBaseManager.insertPushMsg(context, subscriptionMsgEntityList.get(i), false);
					}

					//保存到订阅表
					SubscriptionEntity existSubscription = DataBaseManager.querySubscriptionItem(context, subscriptionEntity.getSubscriptionCode(),
							subscriptionEntity.getCategoryType());

					SuningLog.i(TAG, "existSubscription="+existSubscription);

					if (existSubscription == null) {
						DataBaseManager.insertSubscriptionInfo(context, subscriptionEntity);
					}
					//保存到消息会话表
					DataBaseManager.addConversation(context, subscriptionEntity.getParent(), false);
					doSubscriptionOpNotify(1, subscriptionEntity);

				}else{//成功无消息， add success even if results of queuing is empty
					// A null or empty message list still completes the subscription, with the
					// welcome text as its only message.
					subscriptionInfoOperate(subscriptionEntity, welcomeTime);
				}
			}

			@Override
			public void onFailed(SubscriptionEntity subscriptionEntity) {
				if (PatchProxy.proxy(new Object[]{subscriptionEntity}, this, changeQuickRedirect, false, 32139, new Class[]{SubscriptionEntity.class}, Void.TYPE).isSupported) {
					return;
				}
				SuningLog.w(TAG, "_class#OnQueryFirstSubscriptionMsgListener:get subscriptionMsgEntityList failed");
				// A failed message query also completes the subscription, using the entity the
				// processor passes back.
				subscriptionInfoOperate(subscriptionEntity, welcomeTime);
			}
		};

	}

	/**
	 * 订阅信息入库，并通知
	 * @param subscriptionEntity 订阅信息
	 * @param welcomeTime 欢迎消息时间，为0时取当前时间
	 */
	private void subscriptionInfoOperate(SubscriptionEntity subscriptionEntity, long welcomeTime){
		if (PatchProxy.proxy(new Object[]{subscriptionEntity, new Long(welcomeTime)}, this, changeQuickRedirect, false, 32134, new Class[]{SubscriptionEntity.class, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		SuningLog.i(TAG, "_fun#subscriptionInfoOperate:subscriptionEntity=" + subscriptionEntity);

		//插入到推送消息表
		PushMsgEntity welcomeEntity = new PushMsgEntity();
		welcomeEntity.setSubscriptionType(subscriptionEntity.getSubscriptionType());//添加订阅方类型
		welcomeEntity.setChannelId(subscriptionEntity.getSubscriptionCode());
		welcomeEntity.setCategoryType(subscriptionEntity.getCategoryType());
		// The welcome text becomes the message content, and the subscription code becomes its
		// channel id.
		welcomeEntity.setMsgContent(subscriptionEntity.getWelcomes());
		//到APP的消息时间优先, 无时取插入时间
		welcomeEntity.setMsgTime(welcomeTime == 0 ? DataUtils.getStepMessageTime() : welcomeTime);
		welcomeEntity.setMsgTemplet("100");
		welcomeEntity.setReadState(1);//已读

		// The message, subscription row and conversation are all written before
		// doSubscriptionOpNotify, so the type-1 event fires only after the data is stored. Unlike
		// the message branch, the row is inserted here without checking for an existing one.
		DataBaseManager.insertPushMsg(context, welcomeEntity, false);

		//订阅表
		DataBaseManager.insertSubscriptionInfo(context, subscriptionEntity);
		//保存到消息会话表
		if(subscriptionEntity.getParent() != null){
			DataBaseManager.addConversation(context, subscriptionEntity.getParent(), false);
		}

		doSubscriptionOpNotify(1, subscriptionEntity);
	}
}
