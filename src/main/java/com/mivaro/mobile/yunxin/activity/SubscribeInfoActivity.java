/*
 * Shows the details of one subscription account passed in through the "subscribe" extra and lets
 * the user open its message history, subscribe, or cancel the subscription. onCreate binds the
 * views first and then fills them, because initData writes into the views that initView looked up.
 * The history and subscribe entries both open SubscribeMsgActivity with the same subscription and
 * differ only in the "from" extra. Cancelling goes through a confirmation dialog, a network check
 * and a CancelSubscriptionProcessor whose result returns to this activity's handler. On success,
 * the handler broadcasts a local destroy action and closes the screen.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.logical.CancelSubscriptionProcessor;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

/**
 * 云信 订阅号消息 
 */

public class SubscribeInfoActivity extends SuningBaseActivity implements View.OnClickListener {
	protected static final String TAG = "SubscribeInfoActivity";

	private TextView mTitleView;

	/**
	 * Null when the intent has no "subscribe" parcelable; the header then stays empty and every
	 * click branch below does nothing.
	 */
	private SubscriptionEntity mSubscription;

	private LinearLayout mSubHeaderLL;
	private ImageView mSubLogoIV;
	private TextView mSubNameTV;
	private TextView mSubDescTV;
	private RelativeLayout mSubHistoryRL;
	private Button mSubBtn;



	private Context mContext;
	private SuningBaseActivity mActivity;
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
				27418, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		SuningLog.i(TAG, "_fun#onCreate");
		// The ids looked up in initView, such as navi_yi, title and the subscription views, come
		// from this layout, so it must be set before initView runs.
		setContentView(R.layout.activity_subscribe_info, true);
		mContext = that;
		mActivity = this;
		// 初始化视图内容
		initView();
		// get data and add content
		initData();
		// 开启服务
		startChatService();
	}

	@Override
	public void onResume() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27419, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onResume();
		SuningLog.i(TAG, "onResume");
	}


	/**
	 * get data and add content
	 */
	private void initData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27420, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Intent intentData = getIntent();
		// A null intent ends the screen with a "no data" toast before any subscription is read.
		if (intentData == null) {
			SuningLog.w(TAG, "_fun#getIntentData:intent data is null!");
			displayToast(mContext.getResources().getString(R.string.search_no_data));
			finish();
			return;
		}

		mSubscription = intentData.getParcelableExtra("subscribe");
		SuningLog.i(TAG, "_fun#getIntentData:mSubscription = " + mSubscription);

		// The title is set even when no subscription arrived, so the page header still reads
		// correctly before the screen is used.
		mTitleView.setText(mContext.getResources().getString(R.string.subscription_info));

		// 设置订阅号信息
		if (mSubscription != null) {

			if (mContext != null) {
				// The logo is loaded from the subscription's logo value into mSubLogoIV, with
				// ic_conversation_default passed as the default drawable.
				Meteor.with(mContext).loadImage(
						mSubscription.getSubscriptionLogo(), mSubLogoIV, R.drawable.ic_conversation_default);
			}
			mSubNameTV.setText(mSubscription.getSubscriptionName());
			mSubDescTV.setText(mSubscription.getSubscriptionDesc());
		}

	}

	/**
	 * 初始化视图内容
	 */
	private void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27421, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// title
		ImageView rightBtn = (ImageView) mActivity.findViewById(R.id.navi_yi);
		// The top-right navi_yi icon is shown and routed to onClick, where it opens the
		// unsubscribe dialog; btn_right is hidden.
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		View view = mActivity.findViewById(R.id.btn_right);
		view.setVisibility(View.GONE);
		mActivity.setBackBtnOnClickListener(null);

		mTitleView = (TextView) mActivity.findViewById(R.id.title);
		mTitleView.setVisibility(View.VISIBLE);

		mSubHeaderLL = (LinearLayout) mActivity.findViewById(R.id.subscription_header_layout);
		mSubLogoIV = (ImageView) mActivity.findViewById(R.id.subscription_logo);
		mSubNameTV = (TextView) mActivity.findViewById(R.id.subscription_name);
		mSubDescTV = (TextView) mActivity.findViewById(R.id.subscription_desc);

		mSubHistoryRL = (RelativeLayout) mActivity.findViewById(R.id.subscription_history_layout);
		mSubHistoryRL.setOnClickListener(this);

		mSubBtn = (Button) mActivity.findViewById(R.id.subscription_subscribe);
		mSubBtn.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27422, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		SuningLog.i(TAG, "_fun#onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27423, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		SuningLog.i(TAG, "_fun#onDestroy");
		// Removes every pending message and callback from mHandler, so none of them runs after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27424, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		int vId = v.getId();
		if (R.id.subscription_history_layout == vId) {
			if (mSubscription != null) {
				// The click event is recorded only for the history entry, not for the subscribe
				// button.
				YunXinDepend.getInstance().setClickEvent("1431107");

				Intent intent = new Intent(mActivity, SubscribeMsgActivity.class);
				intent.putExtra("subscribe", mSubscription);
				intent.putExtra("from", "subscribeHistory");
				if (mActivity != null) {
					mActivity.startPluginActivity(intent);
				}
			}
		} else if (R.id.subscription_subscribe == vId) {
			if (mSubscription != null) {
				Intent intent = new Intent(mActivity, SubscribeMsgActivity.class);
				intent.putExtra("subscribe", mSubscription);
				// Same target as the history entry; only this "from" value tells
				// SubscribeMsgActivity which entry opened it.
				intent.putExtra("from", "subscribeInfo");
				if (mActivity != null) {
					mActivity.startPluginActivity(intent);
				}
			}
		} else if (R.id.navi_yi == vId) {
			// The dialog appears only while the activity is resumed, not finishing and holding a
			// subscription, so a tap during teardown does nothing.
			if (mActivity != null && !mActivity.isFinishing() && isMyResumed() && mSubscription != null) {
				mActivity.displayChatAlertMessage(
						"取消订阅“" + mSubscription.getSubscriptionName() + "”后将不再\n接收其推送的消息", "取消", null, "不再订阅",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
										27426, new Class[]{View.class}, Void.TYPE).isSupported) {
									return;
								}
								// Without a network, only a toast is shown: no loader appears and
								// no request is sent.
								if (!NetworkUtil.isNetworkAvailable(that)) {
									mActivity.displayToast(mContext.getResources().getString(R.string.no_network));
									return;
								}

								// 开始进度条
								displayInnerLoadView();
								// getUserInfo is called before the id is read from YXUserService.
								// The request is posted with the subscription and that id, and its
								// result arrives as a message on the handler below.
								YunxinChatConfig.getInstance(that).getUserInfo();
								String userid = YXUserService.getInstance().getUserId();
								new CancelSubscriptionProcessor(that, handler).post(mSubscription, userid);
							}
						});
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
					27425, new Class[]{Message.class}, Void.TYPE).isSupported) {
				return;
			}
			// On 524387, the loader is hidden, the local "intent.action.yunxin.activity.destory"
			// broadcast goes out and the screen finishes. On 524388, the loader is hidden and a
			// retry toast is shown while the screen stays open. Other codes are ignored.
			switch (msg.what) {
			case 524387:
				// 结束进度条
				hideInnerLoadView();

				// 发送广播
				LocalBroadcastManager.getInstance(that).sendBroadcast(new Intent("intent.action.yunxin.activity.destory"));
				finish();
				break;
			case 524388:
				// 结束进度条
				hideInnerLoadView();
				if (mActivity != null)
					mActivity.displayToast("取消订阅失败，请重试");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public String getStatisticsTitle() {
		return "云信订阅号消息_详情";
	}
}
