/*
 * Renders a server-sent chat message on the left side that can show a product card, robot text and
 * a list of claimable coupons, and it handles the clicks on them. findView wires the child views
 * and the coupon adapter, and it must run before showMessage, which parses the message JSON into
 * mMsgContent through bindData. Claiming a coupon writes the new status into mMsgContent,
 * serializes the whole entity back into the message and stores it in the database. The
 * expand/collapse control flips the showAll flag in the same entity and passes the re-serialized
 * message to the presenter.
 */
package com.mivaro.mobile.yunxin.ui.view.message.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.RelevantCouponAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.RelevantCouponEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.ProductItemView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.List;

public class RelevantCouponLeftMessageView extends BaseHeaderMessageView implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	protected final static String TAG = "RelevantCouponLeftMessageView";

	/**
	 * Parsed content of the message currently bound; it is replaced on each bindData, even with
	 * null, and mutated in place by coupon claims and the expand toggle before being serialized
	 * back to JSON.
	 */
	private RelevantCouponEntity mMsgContent;
	private ProductItemView mProductView;
	private EmojiTextView mContentTv;
	//优惠券
	private RelativeLayout mRecyclerViewLayout;
	private RecyclerView mCouponsRecyclerView;
	private RelativeLayout mCtrlLayout;
	private TextView mCtrlTv;
	private ImageView mCtrlIv;
	/**
	 * Created in findView; bindData, showAllItem and the claim callback dereference it, so
	 * findView has to run first.
	 */
	private RelevantCouponAdapter adapter;

	public RelevantCouponLeftMessageView(Context context) {
		super(context, null);
	}

	public RelevantCouponLeftMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_chat_relevant_coupon_left_view;
	}

	@Override
	public void findView() {
		// Every method opens with this PatchProxy check and returns at once when it reports the
		// call as supported, skipping the body below.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33246, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.findView();
		mProductView = (ProductItemView) findViewById(R.id.product_view);
		mContentTv = (EmojiTextView) findViewById(R.id.content_tv);
		mRecyclerViewLayout = (RelativeLayout) findViewById(R.id.recycler_view_layout);
		mCouponsRecyclerView = (RecyclerView) findViewById(R.id.coupons_recycler_view);
		mCtrlLayout = (RelativeLayout) findViewById(R.id.ctrl_layout);
		mCtrlTv = (TextView) findViewById(R.id.ctrl_tv);
		mCtrlIv = (ImageView) findViewById(R.id.ctrl_iv);
		mProductView.setOnClickListener(this);
		mCtrlLayout.setOnClickListener(this);
		//优惠券
		adapter = new RelevantCouponAdapter(getContext(), new RelevantCouponAdapter.ClickCallBackListener() {
			@Override
			public void onClick(CouponView view, final Template2MsgEntity.CouponObj obj) {
				if (PatchProxy.proxy(new Object[]{view, obj}, this, changeQuickRedirect, false, 33254, new Class[]{CouponView.class, Template2MsgEntity.CouponObj.class}, Void.TYPE).isSupported) {
					return;
				}
				// A coupon click that arrives before an activity has been supplied is ignored,
				// because claiming and showing toasts both need it.
				if (mActivity == null) {
					return;
				}
				SuningLog.i(TAG, "CouponsClick：" + obj.getCouponName());
				view.getCoupon(obj, mActivity, new CouponView.OnGetCouponCallback() {
					@Override
					public void onResult(GetEbuyCouponResult result) {
						if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33255, new Class[]{GetEbuyCouponResult.class}, Void.TYPE).isSupported) {
							return;
						}
						// A result code of "0" marks the coupon as status "1" (claimed), and "4"
						// or "4003" mark it as "2" (sold out). Any other code only shows the
						// server message and leaves the stored status unchanged.
						String resultCode = result.getResultCode();
						if ("0".equals(resultCode)) {
							saveGetCouponMsgEntity("1", obj);
							mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
							SuningLog.d(TAG, "易购领券成功-> ");
							// Redraws the coupon rows so the adapter can show the status just
							// written.
							adapter.notifyDataSetChanged();
						} else if ("4".equals(resultCode) || "4003".equals(resultCode)) {
							saveGetCouponMsgEntity("2", obj);
							mActivity.displayToast("好遗憾，券被抢光了！");
							SuningLog.d(TAG, "易购领券失败-> " + result.getResultMsg());
							SuningLog.d(TAG, "易购领券失败手机号-> " + result.getMobileNum());
							adapter.notifyDataSetChanged();
						} else {
							mActivity.displayToast(result.getResultMsg());
						}
					}
				});
			}
		});
		// Vertical scrolling is turned off, so the coupon list never scrolls on its own and only
		// moves with the surrounding chat list.
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mCouponsRecyclerView.setLayoutManager(layoutManager);
		mCouponsRecyclerView.setAdapter(adapter);
	}

	@Override
	public int[] getMenuItems() {
		return new int[0];
	}

	@Override
	public boolean isServerMsg() {
		return true;
	}

	@Override
	public void showMessage(SuningBaseActivity activity, MsgEntity message,
			ConversationEntity conversation, List<MsgEntity> messageList, int position) {
		if (PatchProxy.proxy(new Object[]{activity, message, conversation, messageList, new Integer(position)}, this, changeQuickRedirect, false, 33247, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.showMessage(activity, message, conversation, messageList, position);
		// Binding is skipped for a null message or when MessageUtils rejects the list and position
		// pair, leaving the views showing whatever was bound before.
		if (message != null && MessageUtils.checkMsgListParams(messageList, position)) {
			bindData(message);
		}
	}

	@Override
	public void showHeaderImageView(SuningBaseActivity activity, MsgEntity message) {
		if (PatchProxy.proxy(new Object[]{activity, message}, this, changeQuickRedirect, false, 33250, new Class[]{SuningBaseActivity.class, MsgEntity.class}, Void.TYPE).isSupported) {
			return;
		}
		// The avatar comes from the current conversation's contact URL, with the robot icon as the
		// fallback drawable, rather than from the message sender.
		Meteor.with(activity).loadImage(mCurConversation.getContactUrl(), mHeaderView, R.drawable.ic_conversation_robot);
	}

	private void bindData(MsgEntity messageEntity) {
		if (PatchProxy.proxy(new Object[]{messageEntity}, this, changeQuickRedirect, false, 33248, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
			return;
		}
		// mMsgContent is assigned even when parsing yields null, so later clicks and saves for a
		// bad message hit their null guards and do nothing.
		RelevantCouponEntity msgContent = Template2MsgHelper.relevantCouponFromJsonStr(messageEntity.getMsgContent());
		mMsgContent = msgContent;
		if (msgContent != null) {
			Template2MsgEntity.ProductObj productObj = msgContent.getProductObj();
			if (productObj != null) {
				ViewUtils.setViewVisibility(mProductView, View.VISIBLE);
				// The price text size is set before setData fills in the product.
				mProductView.setPrrceTextSize(16);
				mProductView.setData(msgContent.getProductObj());
			} else {
				ViewUtils.setViewVisibility(mProductView, View.GONE);
			}
			mContentTv.setRobotText(msgContent.getContent(), mPresenter);

			//优惠券
			adapter.setData(msgContent.getCouponList());
			// The coupon area is hidden when the list is null or empty.
			ViewUtils.setViewVisibility(mRecyclerViewLayout, ListUtil.isEmpty(msgContent.getCouponList()) ? View.GONE : View.VISIBLE);
			// The expand control appears only when there are more coupons than the adapter's
			// maximum, for example 5 coupons with a maximum of 3 shows it, while 3 with a maximum
			// of 3 hides it.
			ViewUtils.setViewVisibility(mCtrlLayout, adapter.getDataSize() > adapter.getMaxItem() ? View.VISIBLE : View.GONE);
			// Restores the expanded state stored in the message JSON, so rebinding a recycled view
			// keeps the user's choice.
			showAllItem(msgContent.isShowAll());
		}
	}

	/**
	 * 设置优惠券状态成功/已抢光
	 *
	 * @param status 1成功，2已抢光
	 */
	private void saveGetCouponMsgEntity(String status, Template2MsgEntity.CouponObj couponObj) {
		if (PatchProxy.proxy(new Object[]{status, couponObj}, this, changeQuickRedirect, false, 33249, new Class[]{String.class, Template2MsgEntity.CouponObj.class}, Void.TYPE).isSupported) {
			return;
		}
		// All three values are needed, because the status is written into an object reachable from
		// mMsgContent and the message id is needed for the database update.
		if (mMessage == null || couponObj == null || mMsgContent == null) {
			return;
		}
		// The status changes in memory before serialization, so it stays set even if the JSON or
		// database step below throws.
		couponObj.setCouponStatus(status);
		String msgContent = null;
		try {
			Gson gson = new Gson();
			msgContent = gson.toJson(mMsgContent);
			mMessage.setMsgContent(msgContent);
			// The whole serialized entity replaces the stored content, keyed by the message id,
			// with an empty string as the third argument.
			DataBaseManager.updateMessageContent(context, msgContent, "", mMessage.getMsgId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33251, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		int viewId = v.getId();
		// One listener serves both the expand control and the product card, and the branch is
		// chosen by view id.
		if (viewId == R.id.ctrl_layout) {
			if (adapter == null || mMsgContent == null) {
				return;
			}
			// The toggle only inverts the stored flag through updateMessage; this method does not
			// call showAllItem itself.
			updateMessage(!mMsgContent.isShowAll());
		} else if (viewId == R.id.product_view) {
			if (mMsgContent == null || mMsgContent.getProductObj() == null
					|| mMsgContent.getProductObj().getEvent() == null) {
				return;
			}
			SuningLog.i(TAG, "ProductClickUrl：" + mMsgContent.getProductObj().getEvent());
			// The product's event string is forwarded to the presenter's robot click handling with
			// a null first argument and an empty third argument.
			mPresenter.doRobotClickEvent(null, mMsgContent.getProductObj().getEvent(), "");

		}
	}

	/**
	 * Sets the control's label and arrow to match the state ("收起" with an up arrow when expanded,
	 * "展开" with a down arrow when collapsed), then tells the adapter how many rows to show.
	 */
	private void showAllItem(boolean isShowAll) {
		if (PatchProxy.proxy(new Object[]{new Byte(isShowAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33252, new Class[]{boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		if (isShowAll) {
			ViewUtils.setViewText(mCtrlTv, "收起");
			mCtrlIv.setImageResource(R.drawable.icon_up_arrow);
		} else {
			ViewUtils.setViewText(mCtrlTv, "展开");
			mCtrlIv.setImageResource(R.drawable.icon_down_arrow);
		}
		if (adapter != null) {
			adapter.setIsShowAll(isShowAll);
		}
	}

	/**
	 * 刷新此消息
	 *
	 * @param showAll 是否展开
	 */
	private void updateMessage(boolean showAll) {
		if (PatchProxy.proxy(new Object[]{new Byte(showAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33253, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (mMessage == null || mMsgContent == null) {
			return;
		}

		mMsgContent.setShowAll(showAll);
		String msgContent = null;
		try {
			Gson gson = new Gson();
			// The class is passed explicitly so Gson serializes with the declared
			// RelevantCouponEntity type.
			msgContent = gson.toJson(mMsgContent, RelevantCouponEntity.class);
		} catch (Exception e) {
			SuningLog.e(TAG, "_fun#updateMessage e = " + e);
		}
		// If serialization failed or produced an empty string, the message and the presenter are
		// left untouched, although setShowAll has already changed mMsgContent.
		if (TextUtils.isEmpty(msgContent)) {
			return;
		}
		mMessage.setMsgContent(msgContent);
		// The presenter receives the updated message, which carries the new showAll flag inside
		// its JSON content.
		mPresenter.updateMessage(mMessage);
	}
}
