/*
 * Shows one notice page as a pageable list of messages read from the local database, either push
 * messages or subscription messages, for a set of channel ids taken from a message block or from
 * the host activity's conversation. onCreateView builds the views, works out the channel ids,
 * marks those messages read and registers an event listener. The listener turns new-message events
 * into handler messages with two numeric codes, and handleMessage answers those same codes by
 * inserting the message at the top of the list. Pull-down and pull-up each reload from the
 * database after a one-second delay, and startIndex holds the database offset that paging
 * continues from. A long press opens a one-item popup that leads to a confirmation dialog and then
 * deletes the message from the database, the adapter and the notification bar.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.MsgDisturbActivity;
import com.mivaro.mobile.yunxin.activity.PushMessageActivity;
import com.mivaro.mobile.yunxin.activity.SubscriptionListActivity;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.LocalMessageClickStatisticsHelper;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeMessageFragment extends YunxinBaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	
	private static final int MSG_INVALID_STATISTICS = 0x0001;
	/**
	 * Number of rows requested from the database per page; it is passed with startIndex as the
	 * offset.
	 */
	private static final int MSG_NUMBER = 30;
	
	private static final String TAG = "NoticeMessageFragment";
	private PushMessageActivity mActivity;
	private Activity that;
	private XListView xListView;
	private RelativeLayout mRootDataLayout;
	private NoticeMsgAdapter mAdapter;
	private TextView newMessageNum;
	private LinearLayout mEmptyLayout;
	/**消息数据集**/
	private List<PushMsgEntity> mDataArray = new ArrayList<PushMsgEntity>();
	/**
	 * Counter behind the new-message badge: jumpToBottom(false) adds one and jumpToBottom(true)
	 * sets it back to zero.
	 */
	private int unReadMsgNum = 0;
	private TextView mTitleView;
	private ImageView mNaviMenu;
	private MsgBlockEntity mBlockInfo;
	/**
	 * Chooses the subscription tables and event over the push tables and event in every query,
	 * read-state update and listener registration below.
	 */
	private boolean mIsSub;
	/**
	 * Channel ids whose messages are listed; onCreateView rebuilds this list, and an empty list
	 * makes getPushDataMsg show only the empty layout.
	 */
	private ArrayList<String> mChannelIdList = new ArrayList<String>();
	private String mChatTitle = "";
	// 消息分页起始
	private int startIndex = 0;
	/**
	 * Handler for the listener's messages and for the delayed refresh and load-more tasks;
	 * startIndex above it goes up by one for each row added from the database or pushed in, and
	 * down by one for each deletion, so the next page query starts after the rows already held.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * A fragment made this way has no activity, block or subscription flag yet; onCreateView then
	 * takes the host activity if it is a PushMessageActivity.
	 */
	public NoticeMessageFragment(){
		super();
	}
	
	/**
	 * The cast needs a PushMessageActivity; any other SuningBaseActivity throws ClassCastException
	 * here.
	 */
	@SuppressLint("ValidFragment")
	public NoticeMessageFragment(SuningBaseActivity activity,MsgBlockEntity blockInfo) {
		super(activity);
		mActivity = (PushMessageActivity)activity;
		that = activity.that;
		mBlockInfo = blockInfo;
	}
	
	/**
	 * Same as the two-argument constructor, plus the flag that switches the page to subscription
	 * messages.
	 */
	@SuppressLint("ValidFragment")
	public NoticeMessageFragment(SuningBaseActivity activity,MsgBlockEntity blockInfo,boolean isSub) {
		super(activity);
		mActivity = (PushMessageActivity)activity;
		that = activity.that;
		mBlockInfo = blockInfo;
		mIsSub = isSub;
	}

	@Override
	public void handleMessage(Message msg) {
		// Both codes come from the listener below, one per action, and go through the same
		// handling because handlerNewPushMsg branches on mIsSub itself.
		switch (msg.what) {
			case 524297:
			case 32886:
				// 新推送消息
				handlerNewPushMsg((ReceiveMsgEvent) msg.obj);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 显示删除popWindow
	 * 
	 * @param adapterview
	 * @param clickView
	 * @param position
	 */
	public void showPopup(final AdapterView<?> adapterview,View clickView, final int position) {
		// Builds the delete popup for a whole list row; clickView is the long-pressed row and
		// position is its adapter position.
		View popView = LayoutInflater.from(that).inflate(R.layout.item_chat_menu, null);
		// Hides the second menu entry and both divider lines, so the popup holds just the delete
		// entry.
		ViewUtils.setViewsVisibility(View.GONE, popView.findViewById(R.id.item_0_line),
				popView.findViewById(R.id.item_1_line), popView.findViewById(R.id.item_1));
		TextView deleteItem = (TextView) popView.findViewById(R.id.item_0);
		deleteItem.setText("删除");

		int distanceDip = DimenUtils.dip2px(that, 40);
		// 创建一个PopuWidow对象
		final PopupWindow delMenu = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The tap opens the confirmation dialog first and closes the popup after; the deletion
		// runs only if the dialog is confirmed.
		deleteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelDialog(adapterview,position);
				delMenu.dismiss();
			}
		});
		// 不获取焦点
		delMenu.setFocusable(false);
		// 设置允许在外点击消失
		delMenu.setOutsideTouchable(true);
		// 设置空背景
		delMenu.setBackgroundDrawable(new BitmapDrawable());
		// x centres the popup on the anchor, using the text width plus 16dp padding. y moves it up
		// by the anchor height plus 40dp minus 69dp; for example, with a 200px row at density 2, y
		// = -(200 + 80 - 138) = -142, so the popup appears 58px below the row's top edge.
		delMenu.showAsDropDown(clickView, (clickView.getWidth() / 2 - getFontWidth(deleteItem.getText().toString(), deleteItem) / 2),
				-(clickView.getHeight() + distanceDip - DimenUtils.dip2px(that, 69)));
	}

	/**
	 * 显示删除popWindow
	 * 
	 * @param view
	 * @param curMsgId
	 */
	public void showPopup(final View view,final String curMsgId) {
		// Same popup for a sub-item inside a message, which carries only its message id and no
		// adapter position.
		View popView = LayoutInflater.from(that).inflate(R.layout.item_chat_menu, null);
		ViewUtils.setViewsVisibility(View.GONE, popView.findViewById(R.id.item_0_line),
				popView.findViewById(R.id.item_1_line), popView.findViewById(R.id.item_1));
		TextView deleteItem = (TextView) popView.findViewById(R.id.item_0);
		deleteItem.setText("删除");

		int distanceDip = DimenUtils.dip2px(that, 40);
		// 创建一个PopuWidow对象
		final PopupWindow delMenu = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		deleteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelDialog(curMsgId);
				delMenu.dismiss();
			}
		});
		// 不获取焦点
		delMenu.setFocusable(false);
		// 设置允许在外点击消失
		delMenu.setOutsideTouchable(true);
		// 设置空背景
		delMenu.setBackgroundDrawable(new BitmapDrawable());
		// Same offset arithmetic as the row popup, anchored on the sub-item view.
		delMenu.showAsDropDown(view, (view.getWidth() / 2 - getFontWidth(
				deleteItem.getText().toString(), deleteItem) / 2), -(view
				.getHeight() + distanceDip - DimenUtils.dip2px(that, 69)));
	}

	/**
	 * Measures the text's tight pixel bounds with the view's own paint and adds 16dp; a 40px-wide
	 * label at density 2 gives 72.
	 */
	public int getFontWidth(String text, TextView tv) {
		Rect bounds = new Rect();
		tv.getPaint().getTextBounds(text, 0, text.length(), bounds);
		return bounds.width() + DimenUtils.dip2px(that, 16);
	}

	/**
	 * Deletion by list position: the message is read back through the adapter view, so the
	 * position must be the one the list reported for the long press.
	 */
	private void showDelDialog(final AdapterView<?> parent,final int position) {
		View.OnClickListener confirmListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = position ;
				// Runs only with data present and a position no greater than the list size;
				// otherwise the page just switches to the empty layout.
				if(mDataArray != null && !mDataArray.isEmpty() && index <= mDataArray.size()){
					PushMsgEntity msg = (PushMsgEntity) parent.getItemAtPosition(index);
					if (msg != null) {
						// The database row goes first, then startIndex drops by one so the next
						// page offset does not skip a row.
						DataBaseManager.deletePushMsgByMsgId(that, msg.getMsgId());
						startIndex--;
						SuningLog.i(TAG,"position = " + position + " MsgId = " + mDataArray.get(position - 1).getMsgId());
						mAdapter.notifyDelMsgByMsgId(msg.getMsgId());
						//清除通知
						NoticeUtil.cancelNotice(that, msg.getMsgId());
					}
					// The adapter count, not mDataArray, decides whether the empty layout or the
					// list is shown.
					if(mAdapter != null && mAdapter.getCount() == 0){
						showData(false);
					}else{
						showData(true);
					}
				}else{
					showData(false);
				}
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		// The dialog opens only while the activity is not finishing and this fragment is resumed;
		// otherwise the delete tap has no effect.
		if (mActivity != null && !mActivity.isFinishing() && isResumed()) {
			mActivity.displayChatAlertMessage(getResources().getString(
					R.string.chat_dialog_confirm_mesage), getResources()
					.getString(R.string.chat_dialog_cancel), cancelListener,
					getResources().getString(R.string.chat_dialog_del), confirmListener);
		}
	}

	private void showDelDialog(final String curMsgId) {
		View.OnClickListener confirmListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion by message id for sub-items: the database, the paging offset and the
				// adapter are updated in the same order as row deletion.
				DataBaseManager.deletePushMsgByMsgId(that,curMsgId);
				startIndex--;
				mAdapter.notifyDelMsgByMsgId(curMsgId);
				//清除通知
				if(!TextUtils.isEmpty(curMsgId)){
					// Runs only for a non-empty id, since the notification is keyed by that id.
					NoticeUtil.cancelNotice(that, curMsgId);
				}
				// Here mDataArray, the list the adapter was built with, decides empty versus data.
				if(mDataArray != null && mDataArray.isEmpty()){
					showData(false);
				}else{
					showData(true);
				}
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		if (mActivity != null && !mActivity.isFinishing() && isResumed()) {
			mActivity.displayChatAlertMessage(getResources().getString(
					R.string.chat_dialog_confirm_mesage), getResources()
					.getString(R.string.chat_dialog_cancel), cancelListener,
					getResources().getString(R.string.chat_dialog_del), confirmListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuningLog.i(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// With no activity from a constructor, the host activity is used if it is a
		// PushMessageActivity; any other host is finished, and a bare view is returned with
		// nothing initialised or registered.
		View root = inflater.inflate(R.layout.yx_activity_notice, container, false);
		if(mActivity == null){
			SuningLog.i(TAG, "mActivity is null");
			Activity ac = getActivity();
			if(ac != null && ac instanceof PushMessageActivity){
				mActivity = (PushMessageActivity) getActivity();
				if(mActivity != null){
					that = mActivity.that;
				}
			}else if(ac != null){
				ac.finish(); 
				return root;
			}else{
				return root;
			}
		}
		// initView needs mActivity for the title bar views and the adapter.
		if(mActivity != null){
			initView(root);
		}
		//初始化状态
		prepareViewInit();
		
		// Rebuilt on each view creation: a block gives all its category ids and the settings icon,
		// otherwise the conversation gives its one channel id.
		mChannelIdList = new ArrayList<String>();
		if(mBlockInfo != null){
			ArrayList<String> idList = mBlockInfo.getCategoryIdList();
			if(idList != null){
				mChannelIdList.addAll(idList);
			}
			initNaviMenu();
			mActivity.setPageTitle(mBlockInfo.getBlockName());
			mChatTitle = mBlockInfo.getBlockName();
		}else if(mActivity.getConversation() != null){
			mChannelIdList.add(mActivity.getConversation().getChannelId());
			mActivity.setPageTitle(mActivity.getConversation().getContactName());
			mChatTitle = mActivity.getConversation().getContactName();
		}
		// Marks the messages read before the first load, so their unread counts are cleared.
		updatePushMsgReadStatus();
		// Only the action that matches mIsSub is registered, so the listener gets events of one
		// kind only.
		MsgAction[] actionArray = mIsSub ? new MsgAction[] {MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG} : new MsgAction[] {MsgAction.ACTION_IN_NEW_PUSH_MSG};
		// Paired with unregisterMessageEventListener in onDestroy.
		EventNotifier.getInstance().registerMessageEventListener(actionArray, listener);
		return root;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		SuningLog.i(TAG, "_fun#onHiddenChanged : hidden = " + hidden);
		// When the page becomes visible again, notifications keyed by each channel id are
		// cancelled.
		if(mChannelIdList != null && !mChannelIdList.isEmpty() && !hidden){
			for (String gid : mChannelIdList) {
				if(!TextUtils.isEmpty(gid)){
					NoticeUtil.cancelNotice(that, gid);
				}
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 初始化状态
	 */
	private void prepareViewInit() {
		//设置分页起始Index = 0
		mDataArray.clear();
		// Paging restarts at offset zero with an empty list and a zero badge count.
		startIndex = 0;
		//未读消息数
		unReadMsgNum = 0;
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		//隐藏页脚
		if(xListView != null){
			xListView.hideFooterView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SuningLog.i(TAG, "onResume");
		// Loads a page from the current startIndex as a fresh load, which drives the footer and
		// the scroll-to-top when opened from a push.
		getPushDataMsg(true);
		sourceFrom();
	}

	private void sourceFrom() {
		YXUserService.getInstance().serSourceFrom(getString(R.string.one_level_source_message_center));
	}

	@Override
	public void onDestroy() {
		// Unregisters so that events after destruction no longer reach this fragment.
		EventNotifier.getInstance().unregisterMessageEventListener(listener);
		super.onDestroy();
	}

	/**
	 * 更新当前消息查看状态
	 */
	private void updatePushMsgReadStatus() {
		// Without a block every listed channel is marked read; with a block only when it equals
		// the activity's current block. Each time, the unread-count task then runs through
		// TaskManager.
		if(mBlockInfo == null){
			if(mChannelIdList != null && !mChannelIdList.isEmpty()){
				DataBaseManager.updatePushMessageReadStateByChannelArray(that, mChannelIdList, 1);
				//更新消息中心item未读数
				TaskManager.execute(new MsgUnreadNumNoticeRunnable(that,YXUserService.getInstance()));
			}
		}else{
			if(mChannelIdList != null && !mChannelIdList.isEmpty() && mBlockInfo.equals(mActivity.getCurrentBlock())){
				DataBaseManager.updatePushMessageReadStateByChannelArray(that, mChannelIdList, 1);
				//更新消息中心item未读数
				TaskManager.execute(new MsgUnreadNumNoticeRunnable(that,YXUserService.getInstance()));
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the channel ids under "gId" and the title under "contactName".
		outState.putStringArrayList("gId",mChannelIdList);
		outState.putString("contactName",mChatTitle);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化View
	 * @param view
	 */
	private void initView(View view) {
		initTitleView();
		mRootDataLayout = (RelativeLayout) view.findViewById(R.id.ll_notice_list_parant);
		mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
		// 新消息数量
		newMessageNum = (TextView) view.findViewById(R.id.txt_notice_new_message_num);
		newMessageNum.setVisibility(View.GONE);
		newMessageNum.setOnClickListener(this);
		// 消息内容list
		xListView = (XListView) view.findViewById(R.id.xlistview_notice);
		// The adapter is given mDataArray itself, so changes to that list appear after a notify
		// call.
		mAdapter = new NoticeMsgAdapter(mActivity,mActivity.that, mDataArray);
		mAdapter.setSubItemClickListener(mSubItemClickListener);
		mAdapter.setSubLongItemClickListener(mSubLongItemClickListener);
		xListView.setAdapter(mAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// This fragment receives onRefresh and onLoadMore from the list's pull gestures.
		xListView.setXListViewListener(this);
		xListView.pullRefreshing();
		xListView.setDividerHeight(0);
		xListView.setOnItemLongClickListener(itemLongClick);
		xListView.setOnItemClickListener(itemClick);
		// TRANSCRIPT_MODE_NORMAL makes the list follow new rows only when it is already scrolled
		// to the last item.
		xListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
	}

	private void initTitleView() {
		if (mActivity != null) {
			// Looks the title bar up in the activity's layout, not in this fragment's view.
			LinearLayout backward = (LinearLayout) mActivity
					.findViewById(R.id.btn_back);
			backward.setVisibility(View.VISIBLE);
			backward.setOnClickListener(this);
			mTitleView = (TextView) mActivity.findViewById(R.id.title);
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(getString(R.string.notice_title));
			mNaviMenu = (ImageView) mActivity.findViewById(R.id.navi_yi);
			mNaviMenu.setOnClickListener(this);
		}
	}
	
	private void initNaviMenu() {
		// mNaviMenu stays null when initTitleView did not run, so the icon is left untouched.
		if(mNaviMenu == null){
			return;
		}
		mNaviMenu.setImageResource(R.drawable.bg_yunxin_setting);
		mNaviMenu.setVisibility(View.VISIBLE);
	}

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read through the adapter view; a null item makes the click do nothing.
			PushMsgEntity item = (PushMsgEntity) parent.getItemAtPosition(position);
			if(item != null){
				//本地点击数据统计
				LocalMessageClickStatisticsHelper.getInstance().increaseClickData(item.getMsgId());
				ActivityJumpUtils.analysisPushDetailAction(mActivity, item, 9, false);
				// This extra statistics event is sent only when the page title equals this one
				// block name, with fixed field values.
				if("精选活动".equals(mChatTitle)){
					YunXinDepend.getInstance().setCustomEvent(
							"comclick",
							"pageid$@$modid$@$eleid$@$targeturl",
							"14303$@$1430300$@$143030000");
				}
				//清除通知
				NoticeUtil.cancelNotice(that, item.getMsgId());
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener itemLongClick = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			SuningLog.i(TAG, "OnItemLongClickListener");
			showPopup(parent, view,position);
			// Returning true consumes the long press, so no normal item click follows it.
			return true;
		}
	};
	
	/**
	 * 消息子项点击事件
	 */
	private NoticeMsgAdapter.OnSubItemClickListener mSubItemClickListener = new NoticeMsgAdapter.OnSubItemClickListener() {
		@Override
		public void onClick(String itemAction, String itemHref, String itemAdId,String ItemMsgId) {
			SuningLog.i(TAG, "itemAction = " + itemAction + ",itemHref = " + itemHref+ ",itemAdId = " + itemAdId);
			//本地点击Item数据统计(子项点击)
			LocalMessageClickStatisticsHelper.getInstance().increaseClickData(ItemMsgId);
			// Opens the sub-item's target; the notification is cancelled only when the id is
			// non-empty.
			ActivityJumpUtils.goDetailAction(mActivity,itemAction,itemHref,itemAdId,9,false);
			if(!TextUtils.isEmpty(ItemMsgId)){
				//清除通知
				NoticeUtil.cancelNotice(that, ItemMsgId);
			}
		}
	};
	
	/**
	 * 设置Item长按事件
	 */
	private NoticeMsgAdapter.OnSubLongItemClickListener mSubLongItemClickListener = new NoticeMsgAdapter.OnSubLongItemClickListener() {
		@Override
		public void onLongClick(String ItemMsgId,View view) {
			//长按事件(子Item)
			showPopup(view,ItemMsgId);
		}
	};
		
	private MessageEventListener listener = new MessageEventListener() {
		@Override
		public void onEvent(MessageEvent event) {
			// A fresh Message is built for each event and its code is chosen by action; any other
			// action is dropped without sending.
			Message msg = new Message();
			switch (event.getAction()) {
				case ACTION_IN_NEW_PUSH_MSG:
					msg.what = 524297;
					msg.obj = event;
					handler.sendMessage(msg);
					break;
				case ACTION_IN_NEW_SUBSCRIPTION_MSG:
					msg.what = 32886;
					msg.obj = event;
					handler.sendMessage(msg);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 当前页面消息跳转到了底部，设置未读消息的变化
	 * @param isJump
	 */
	private void jumpToBottom(boolean isJump){
		SuningLog.e(TAG, "isjump = "+isJump);
		// true refreshes the list, scrolls and clears the counter; false only adds one; the badge
		// is updated either way.
		if(isJump){
			mAdapter.notifyDataSetChanged();
			xListView.setSelection(xListView.getBottom());
			xListView.invalidateViews();
			unReadMsgNum = 0;
		}else{
			unReadMsgNum ++;
		}
		changeUnReadMessageNum(unReadMsgNum);
	}

	// 更新未读消息的数量；
	private void changeUnReadMessageNum(int num) {
		// The branch tests the field, not the argument; every caller passes the field, so they
		// agree.
		if(unReadMsgNum == 0){
			newMessageNum.setText("0");
			newMessageNum.setVisibility(View.GONE);
		}else{
			// In this branch the badge gets the count as its text but stays hidden.
			newMessageNum.setVisibility(View.GONE);
			newMessageNum.setText(String.valueOf(num));
		}
	}

	@Override
	public void onTouchDown() {
		
	}

	@Override
	public void onClick(View view) {
		// Handles three views: the back button, the new-message badge and the settings icon.
		if (view.getId() == R.id.btn_back) {
			mActivity.onBackPressed();
		}else if(view.getId() == R.id.txt_notice_new_message_num){
			//清除所有未读消息数量
			unReadMsgNum = 0;
			changeUnReadMessageNum(unReadMsgNum);
			//跳转到list的末尾
			jumpToBottom(true);
		}else if (view.getId() == R.id.navi_yi) {
			//消息设置
			startMessageSettingsActivity();
		}
	}

	/**
	 * 消息订阅
	 */
	private void startSubscriptionListActivity() {
		Intent intent = new Intent(mActivity,SubscriptionListActivity.class);
		mActivity.startPluginActivity(intent);
	}
	
	/**
	 * 消息设置
	 */
	private void startMessageSettingsActivity() {
		Intent intent = new Intent(mActivity,MsgDisturbActivity.class);
		// Reads the block id, so a block must be set; initNaviMenu makes the icon visible only
		// when one is.
		intent.putExtra("floorId", mBlockInfo.getBlockId());
		mActivity.startPluginActivity(intent);
	}

	/**
	 * 下拉
	 */
	@Override
	public void onRefresh() {
		// After one second the list is cleared, startIndex goes back to zero and the first page is
		// loaded; the refresh indicator stops only after that.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDataArray.clear();
				startIndex = 0;
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				getPushDataMsg(true);
				xListView.stopRefresh();
			}
		}, 1000);
	}

	/**
	 * 处理新消息
	 * @param msg
	 */
	public void handlerNewPushMsg(ReceiveMsgEvent msg){
		if(msg == null){
			SuningLog.w(TAG, "_fun#handlerNewPushMsg:null msg event");
			return;
		}
		// The event's entity is looked up again by id in the matching table, and the stored row is
		// used when it exists.
		PushMsgEntity entity = (PushMsgEntity) msg.getMsgEntity();
		PushMsgEntity tempEntity = null;
		if (entity != null) {
			if (mIsSub) {
				tempEntity = DataBaseManager.querySubscriptionMessageByMsgId(mActivity, entity.getMsgId());
			} else {
				tempEntity = DataBaseManager.queryPushMessageByMsgId(mActivity, entity.getMsgId());
			}
		}
		SuningLog.i(TAG, "_fun#handlerNewPushMsg:newPushMsg = " + entity);
		if (tempEntity != null) {
			entity = tempEntity;
		}
		// Subscription pages take every new message; push pages take it only when its channel is
		// listed here.
		if(mIsSub || (mChannelIdList != null && mChannelIdList.contains(entity.getChannelId()))){
			// Sets the expired flag from the expiry time and marks it read in memory, then in the
			// database, and zeroes the conversation's shown unread count.
			entity.setIsExpired(PushUtils.getMsgIsExpired(entity.getExpireTime()));
			entity.setReadState(1);
			if (mIsSub) {
				DataBaseManager.updateSubscriptionMessageReadState(mActivity,entity.getChannelId(),entity.getCategoryType(), 1);
				//更新消息中心item未读数
				DataBaseManager.updateSubscriptionConversationShowUnreadCount(that,entity.getCategoryType(),0,0);
			} else {
				DataBaseManager.updatePushMessageReadStateByMsgId(that,entity.getMsgId(), 1);
				//更新消息中心item未读数
				DataBaseManager.updatePushConversationShowUnread(that,entity.getChannelId(),0);
			}
			// The new row is now both in the database and in the list, so the offset goes up by
			// one to keep the next page from repeating a row.
			startIndex ++;
			// Inserted at index 0 and shown by scrolling to position 0, with no re-sort.
			mDataArray.add(0, entity);
			mAdapter.notifyDataSetChanged();
			xListView.setSelection(0);
			xListView.setSelected(true);
			showData(true);
		}
	}

	/**
	 *  上拉
	 */
	@Override
	public void onLoadMore() {
		// After one second the next page is appended from startIndex, and then the load-more
		// indicator stops.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getPushDataMsg(false);
				xListView.stopLoadMore();
			}
		}, 1000);
	}

	/**
	 * 加载消息数据
	 */
	private void getPushDataMsg(boolean isNew){
		SuningLog.e(TAG, "_fun#getPushDataMsg:" +  mChannelIdList + " startIndex = " + startIndex);
		if(mChannelIdList != null && !mChannelIdList.isEmpty()){
			List<PushMsgEntity> pushMsgList = null;
			if (mIsSub) {
				// Fetches up to MSG_NUMBER rows from offset startIndex for all listed channels.
				pushMsgList = DataBaseManager.querySubscribePushMsg(that,mChannelIdList, startIndex, MSG_NUMBER);
			} else {
				pushMsgList = DataBaseManager.queryPushMsgsByChannelIdArray(that,mChannelIdList, startIndex, MSG_NUMBER);
			}
			// The scroll position to restore: the first visible row when rows arrived, the last
			// visible one when none did.
			int selection = 0;
			if(pushMsgList != null && pushMsgList.size() > 0){
				selection = xListView.getFirstVisiblePosition();
				SuningLog.e(TAG, "_fun#getPushDataMsg: " + " old data size = " + pushMsgList.size() + ",old select = " + selection);
				for (PushMsgEntity pushMsgEntity : pushMsgList) {
					// startIndex grows by one per row; for example, at 30 with 12 rows back it
					// becomes 42.
					startIndex ++;
					mDataArray.add(pushMsgEntity);
				}
			}else{
				selection = xListView.getLastVisiblePosition();
			}
			// Re-sorts the whole list by PushMsgEntity's natural order after each append, so new
			// rows can move among older ones.
			Collections.sort(mDataArray);
			SuningLog.i(TAG, "_fun#getPushDataMsg: mDataArray = " + mDataArray);
			if(mDataArray!= null){
				if(isNew){
					mAdapter.notifyDataSetChanged();
					// The footer shows only with ten or more items; with fewer it is hidden.
					if(mDataArray.size() < 10){
						xListView.hideFooterView();
					}else{
						xListView.showFooterView();
					}
					if(mActivity.isFromPush()){
						// Waits 200ms before scrolling to the top when opened from a push, so the
						// scroll happens after the list has handled its new data.
						xListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								xListView.setSelection(0);
							}
						}, 200);
					}
				}else{
					// A paging load invalidates the list and restores the saved position, so the
					// viewer's place is kept.
					mAdapter.notifyDataSetInvalidated();
					xListView.setSelection(selection);
					xListView.setSelected(true);
				}
			}else{
				xListView.hideFooterView();
			}
			if(mDataArray != null && !mDataArray.isEmpty()){
				showData(true);
			}else{
				showData(false);
			}
		}else{
			showData(false);
		}
	}

	@Override
	public String getPagerStatistics() {
		StringBuffer buffer = new StringBuffer();
		String title = mChatTitle;
		// An empty title falls back to a fixed default; the prefix depends on whether the activity
		// was opened from a push. For example, the title "A" gives the push prefix followed by
		// "A".
		if(TextUtils.isEmpty(title)){
			title = "通知信息";
		}
		if(mActivity != null && mActivity.isFromPush()){
			return buffer.append("云信push_").append(title).toString();
		}else{
			return buffer.append("云信消息_").append(title).toString();
		}
	}
	
	@Override
	public String getStatisticsTitle() {
		StringBuffer buffer = new StringBuffer();
		String title = mChatTitle;
		if(TextUtils.isEmpty(title)){
			title = "通知信息";
			}
		if(mActivity != null && mActivity.isFromPush()){
			return buffer.append("云信push_").append(title).toString();
		}else{
			return buffer.append("云信消息_").append(title).toString();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false, leaving the key to the activity.
		return false;
	}
	
	private void showData(boolean isData){
		if(isData){
			// Swaps between the list container and the empty layout.
			mEmptyLayout.setVisibility(View.GONE);
			mRootDataLayout.setVisibility(View.VISIBLE);
		}else{
			mEmptyLayout.setVisibility(View.VISIBLE);
			// Image lookup or drawable failures are logged so the empty layout still shows.
			try {
				mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(),PictureCodeResolver.getEmptyImageId(100004)));
			} catch (Exception e) {
				SuningLog.w(TAG,e);
			}
			mRootDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns false, leaving back handling to the activity.
		return false;
	}
}
