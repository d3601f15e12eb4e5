/*
 * Base screen for a chat conversation, shared by concrete chat fragments through subclassing.
 * initView wires the title bar, the bottom input toolbar, the quick-reply labels, the
 * smart-suggestion list and the message list, and it registers a local broadcast receiver. Toolbar
 * taps for camera, gallery, video and voice first pass a runtime-permission check, then start a
 * picker or recorder. Their results come back through onActivityResult or the receiver and become
 * sendMessage calls; sendMessage does nothing here, so a subclass must override it to deliver
 * anything. The message list, the adapter and the scroll counters (listSelection,
 * mCurrentUnreadMsgNum) are shared by the scrolling, unread-banner and jump-to-bottom logic, and
 * many view callbacks are left empty for subclasses to fill.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BaseChatMsgAdapter;
import com.mivaro.mobile.yunxin.ui.activity.adapter.ChatMsgViewAdapter;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SmartAssociationEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.helper.ChatLabelManager;
import com.mivaro.mobile.yunxin.ui.helper.MoreChatItemViewMgr;
import com.mivaro.mobile.yunxin.ui.helper.OrderListDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.ProductSelectListDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.WebViewDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.AlterationApplyDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.LogisticsProgressDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.RushDeliverCauseDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.coupon.SelectCouponsDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.SystemPhotoSelector;
import com.mivaro.mobile.yunxin.ui.helper.media.VoicePlayManager;
import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.helper.text.SmartAssociationWatcher;
import com.mivaro.mobile.yunxin.ui.network.logical.SmartAssociationProcessor;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.IPictureResultContract;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.OpenCameraUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.CameraHelper;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.ChatFullScreenView;
import com.mivaro.mobile.yunxin.ui.view.dialog.AddNickNameDialog;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract fragment that is its own chat view for the presenter and also the listener for toolbar,
 * comment-label, more-panel, picture-result and pull-refresh events. Many interface methods are
 * empty or return false so that subclasses override only the ones they need.
 */
public abstract class YXBaseChatFragment extends
		YXBaseFragment<YXChatContract.BaseChatView, YXChatPresenter>
		implements YXChatContract.BaseChatView, YXChatToolsView.IChatBottomViewListener,
		YXCommentLabelView.OnCommentClickListener, MoreChatItemViewMgr.ChatItemShowListener,
		IPictureResultContract.PictureResultListener, XListView.IXListViewListener {

	/**
	 * Local broadcast action for a finished video recording; initReceiver uses it both in the
	 * filter and to tell this action from the conflict action.
	 */
	public static final String INTENT_ACTION_RECORD_SUCCESS = "intent.action.video.record.success";

	/**
	 * Context of the host activity, copied from the activity in the one-argument constructor; it
	 * stays null when the no-argument constructor is used, which is why many methods check it
	 * first.
	 */
	protected Activity that;
	/** 输入法管理 */
	protected InputMethodManager mInputMethodManager;
	/** 中间列表view */
	protected XListView xListView;
	/** 底部布局 */
	protected LinearLayout mBottomLL;
	/**
	 * Bottom toolbar that owns the edit text, tools (plus) button, emoji button, voice UI and
	 * more-items panel; most toolbar methods here return early when it is null.
	 */
	protected YXChatToolsView mBottomView;
	/** 回复快捷入口 */
	protected View mChatLabel;

	/**
	 * Title views are looked up in the activity layout, not in the fragment's content view, by
	 * initTitleView.
	 */
	protected RelativeLayout mTitleLL;
	/**
	 * 标题
	 */
	protected TextView mTitleView;

	/**
	 * Second title text view; initTitleView gives it the same maximum width as mTitleView.
	 */
	protected TextView mOlderTitleView;
	/**
	 * 中间小标识
	 */
	protected ImageView mTitleIcon;

	/**
	 * Second title icon, looked up beside mTitleIcon but not changed further in this class.
	 */
	protected ImageView mOlderTitleIcon;
	/**
	 * 进入店铺按钮
	 */
	protected TextView btnEnterShop;

	/**
	 * Header inflated the first time listViewAddNoMsgTip runs and reused afterwards, so at most
	 * one instance is added to the list.
	 */
	protected View mHeadView;
	/**
	 * 快捷入口
	 */
	protected View mShortcutView;

	/**
	 * Created and registered in initReceiver and unregistered in onDestroyView; the two calls must
	 * stay paired or the receiver keeps a reference to this fragment.
	 */
	private YXCommunicationReceiver mCommunicationReceiver;
	/**
	 * 智能联想
	 */
	protected LinearLayout mSAContent;

	/**
	 * Horizontal list of shortcut buttons, set up only when isSupportChatLabel is true; otherwise
	 * it and shortcutBtnAdapter stay null.
	 */
	protected RecyclerView shortcutBtnRecyclerView;
	/**
	 * List that shows smart-suggestion results inside mSAContent.
	 */
	protected ListView mSAListView;
	/**
	 * Adapter built over the shared chatLabels list, so clearing and refilling that list in
	 * showLabel followed by notifyDataSetChanged refreshes the buttons.
	 */
	protected ShortcutButtonListAdapter shortcutBtnAdapter;

	/**
	 * Holds the current suggestion strings; an empty adapter also stops showAssociateView from
	 * showing the panel.
	 */
	protected SmartAssociationAdapter mAssociationAdapter;
	/**
	 * 回复快捷入口
	 */
	protected YXCommentLabelView mCommentLabelView;

	/**
	 * When true, goChat also writes navigation, routing and order extras into the activity intent;
	 * it is never set to true in this class.
	 */
	protected boolean mIsQueryChannel;
	/* 当前会话 */
	protected ConversationEntity mConversation;
	/**
	 * 聊天具体消息集
	 */
	protected List<MsgEntity> mMsgList = new ArrayList<MsgEntity>();

	/**
	 * 聊天辅助集
	 */
	protected List<ChatLabelEntity> chatLabels = new ArrayList<ChatLabelEntity>();
	/**
	 * Index just past the last visible row (first visible plus visible count), updated by
	 * onScroll; scrollToBottom resets it to 0 and lastMsgIsShow may overwrite it with the first
	 * visible position.
	 */
	protected int listSelection = 0;
	/**
	 * Decremented by deleteMessage; no other code in this class reads or changes it.
	 */
	protected int startIndex = 0;

	/**
	 * Message adapter built by createMsgAdapter over mMsgList; list edits need a notify call on it
	 * to appear.
	 */
	protected BaseChatMsgAdapter mAdapter;
	/**
	 * Stores the navigation service code passed to orderJump.
	 */
	protected String mNavServiceCode;
	/**
	 * Current user, set by getLoginInfo; checkEditTextContent refuses to send while it is null,
	 * and the order and product dialogs read its custNum.
	 */
	protected YXUserInfo mUserInfo;

	/**
	 * True while the plus panel is open after clickPlus; the next clickPlus or recoveryBottomView
	 * uses it to run the closing path.
	 */
	protected boolean mIsToolCancel;
	/**
	 * 是否是语音
	 */
	protected boolean isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
	/**
	 * Whether the voice-recording UI is currently shown; doVoice sets it, and clickPlus, emoji,
	 * recoveryBottomView, sendMessage and onStop reset or recompute it.
	 */
	protected boolean isVoiceShow;
	/**
	 * Host activity passed to the constructor; null after the no-argument constructor, so most
	 * entry points check it.
	 */
	protected SuningBaseActivity mActivity;
	private AddNickNameDialog addNickNameDialog;

	/**
	 * Filled in by initSystemManager; stays null if getting the service fails.
	 */
	protected AudioManager audioManager;

	/**
	 * Supplied from outside through setInputManagerUtils; it must be set before initView, because
	 * initBottomTools hands the value it holds at that moment to the bottom view.
	 */
	protected InputManagerUtils mInputManagerUtils;
	/**
	 * Created lazily by doImage only on API 19 and lower; its picture result arrives under request
	 * code 10014 in onActivityResult.
	 */
	private OpenCameraUtils mOpenCameraUtils;

	/**
	 * Last "is association" flag returned by the suggestion service; when it is true, every later
	 * input requests suggestions with type "1".
	 */
	private boolean isAssociate = false;
	/**
	 * Jump-to-bottom button; onScroll shows it once the content below the viewport is more than
	 * half a screen tall.
	 */
	protected View mIvJumpBottom;
	/**
	 * Unread-message banner; tapping it scrolls to the bottom without animation.
	 */
	protected View mNewMsgLayout;
	protected TextView mNewMsgNumTV;
	/**
	 * Count of unread messages below the viewport; cleared by scrollToBottom and whenever
	 * scrolling stops on the last row.
	 */
	protected int mCurrentUnreadMsgNum = 0;

	/**
	 * Dialog helpers created on first use and reused afterwards, keeping the listener given on
	 * that first call.
	 */
	protected RushDeliverCauseDialogHelper mRushDeliverCauseDialogHelper;
	protected LogisticsProgressDialogHelper mLogisticsProgressDialogHelper;
	protected OrderListDialogHelper orderListDialogHelper;

	/**
	 * Request codes matched in onActivityResult; they are public static but not final, so other
	 * code could change them, and any code not matched goes to the camera handler.
	 */
	public static int REQUEST_CODE_ORDER_SELECT = 10;
	public static int REQUEST_CODE_IMAGE_SELECT = 11;
	public static int REQUEST_CODE_AFTER_ORDER_SELECT_JUMP_CHANNEL = 12;
	public static int REQUEST_CODE_PRODUCT_SELECTED = 13;
	public static int REQUEST_CODE_TEMPLATE_HTML_BACK = 14;
	public static int REQUEST_CODE_APPOINT_HTML_BACK = 15;
	public static int REQUEST_CODE_RED_PACKET_RAIN = 16;
	public static int REQUEST_CODE_RED_PACKET = 17;
	private static final String TAG = "YXBaseChatFragment";
	/**
	 * Created on the first goWebView call and reused; closeWebView destroys its content but keeps
	 * the reference.
	 */
	private WebViewDialogHelper mWebViewDialog;
	/**
	 * 选择优惠券
	 */
	protected SelectCouponsDialogHelper mSelectCouponsDialogHelper;
	/**
	 * 选择商品
	 */
	protected ProductSelectListDialogHelper mProductListDialogHelper;

	public static final int MSG_QUERY_NUMBER = 30;

	/**
	 * Constructor used when the framework recreates the fragment; mActivity and that stay null, so
	 * the null guards throughout this class are what prevent crashes in that case.
	 */
	public YXBaseChatFragment() {
		super();
	}

	/**
	 * Android expects fragments to have only a public no-argument constructor, so a recreated
	 * instance goes through the other constructor and loses the activity set here.
	 */
	@SuppressLint("ValidFragment")
	public YXBaseChatFragment(SuningBaseActivity activity){
		super(activity);
		this.mActivity = activity;
		that = mActivity.that;
	}

	/**
	 * Pushes the current conversation into the adapter; before initXListView has created the
	 * adapter this does nothing.
	 */
	public void setCurrentConversation() {
		if (mAdapter != null) {
			mAdapter.setCurConversation(mConversation);
		}
	}

	/**
	 * Gets edit-text changes from the bottom view and decides whether to ask for suggestions;
	 * isFirst belongs to this single listener instance.
	 */
	private SmartAssociationWatcher.OnAssociationInputListener mAssociationListener = new SmartAssociationWatcher.OnAssociationInputListener() {
		boolean isFirst = true;

		@Override
		public void onTextInput(String input) {
			// Any missing view, user or conversation, or a conversation that does not allow
			// suggestions, makes input changes do nothing.
			if (null == mConversation || null == mUserInfo || null == mAssociationAdapter
					|| null == mSAListView || null == mSAContent || !isSupportSmartAssociate() || null == mBottomView) {
				return;
			}
			// Blanks are removed before the length rule, so spaces never count toward the limit.
			String dealInput = StringUtils.delBlank(input);

			// The panel only suggests for short input: a 6-character input after removing blanks
			// is sent, while a 7-character one clears the adapter and hides the panel.
			if (TextUtils.isEmpty(dealInput)
					|| dealInput.length() > 6) {
				mAssociationAdapter.replaceAll(null);
				mSAContent.setVisibility(View.GONE);
				return;
			}

			// When the last answer did not enable association and the contact type is not "1",
			// only the very first input sends a type "0" query; isFirst is never reset, so further
			// typing sends nothing until a response sets isAssociate to true.
			if ((!isAssociate) && !"1".equals(mConversation.getContactType())) {
				if (isFirst) {
					requestSmartAssociation(dealInput,"0");
					isFirst = false;
				}
			} else {
				requestSmartAssociation(dealInput,"1");
			}
		}
	};

	/**
	 * Posts one suggestion query for the trimmed input; the company type comes from the
	 * conversation's contact type combined with the presenter's self-shop check, along with the
	 * shop code and the query type "0" or "1".
	 */
	private void requestSmartAssociation(final String dealInput,String type) {

		// Without network or an activity no query is sent and the panel keeps its current
		// contents.
		if (!NetworkUtil.isNetworkAvailable(that) || mActivity == null) {
			return;
		}

		new SmartAssociationProcessor(mActivity.that, new SmartAssociationProcessor.OnSmartAssosiationQueryListener() {
			@Override
			public void onResult(SmartAssociationEntity data) {
				// A null response leaves both the panel and isAssociate unchanged.
				if (data != null) {

					List<String> list = data.getSmartContents();

					// An empty result hides the panel; otherwise the input is set as the highlight
					// key before the list is replaced.
					if (list == null || list.size() == 0) {
						mAssociationAdapter.replaceAll(null);
						mSAContent.setVisibility(View.GONE);
					} else {
						mSAContent.setVisibility(View.VISIBLE);
						mAssociationAdapter.changeKey(dealInput);
						mAssociationAdapter.replaceAll(list);
					}

					// Only the exact string "1" turns association on; any other value, including
					// null, turns it off.
					if ("1".equals(data.getIsAssociation())) {
						isAssociate = true;
					} else {
						isAssociate = false;
					}
				}

			}
		}).post(dealInput,ConversationUtils.getConversationCompanyType(mConversation.getContactType(),mPresenter.isSelfShop(mConversation)), mConversation.getShopCode(),type);

	}

	/**
	 * Stops voice playback before the fragment pauses so audio does not continue in the
	 * background.
	 */
	@Override
	public void onPause() {
		VoicePlayManager.getInstance(mActivity).stopPlayVoice();
		super.onPause();
	}

	/**
	 * Order matters: initSystemManager must come first because initXListView passes
	 * mInputMethodManager on; initBottomTools must come before initChatAssociation and
	 * initXListView because both use mBottomView; initXListView creates mAdapter before
	 * initGifViewPager hands the gif map to it.
	 */
	public void initView(View contentView) {
		initSystemManager();
		initTitleView();
		initBottomTools(contentView);
		initJumpToBottom(contentView);
		initNewMsgView(contentView);
		initChatLabel(contentView);
		initChatAssociation(contentView);
		initXListView(contentView);
		initGifViewPager();
		initReceiver();
	}

	/**
	 * Failures are only logged, leaving both managers null; every later use checks for null.
	 */
	private void initSystemManager() {
		if (mActivity == null) {
			return;
		}
		try {
			mInputMethodManager = (InputMethodManager) mActivity.that.getSystemService(Context.INPUT_METHOD_SERVICE);
			audioManager = (AudioManager) mActivity.that.getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
			SuningLog.e(TAG, "initSystemManager occurred exception");
		}
	}

	/**
	 * The banner and the jump button both scroll to the bottom, but the banner jumps immediately
	 * while the button animates.
	 */
	private void initNewMsgView(View contentView){
		mNewMsgLayout = contentView.findViewById(R.id.rl_new_message);
		mNewMsgNumTV = (TextView) contentView.findViewById(R.id.txt_new_message_num);
		mNewMsgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToBottom(false);
			}
		});
	}

	private void initJumpToBottom(View contentView){
		mIvJumpBottom = contentView.findViewById(R.id.iv_jump_bottom);
		mIvJumpBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToBottom(true);
			}
		});
	}
	/**
	 * Sets up the toolbar and passes mInputManagerUtils as it stands at this moment.
	 */
	private void initBottomTools(View contentView) {
		mBottomView = (YXChatToolsView) contentView.findViewById(R.id.bottom_tools_view);
		mBottomLL = (LinearLayout) contentView.findViewById(R.id.bottom_view_ll);
		mBottomView.init(mActivity);
		mBottomView.initData(mActivity);
		mBottomView.setListener(this);
		mBottomView.setOnChatItemShowListener(this);
		mBottomView.setInputManagerUitls(mInputManagerUtils);
		if (mBottomView.getContentEditText() != null){
			mBottomView.getContentEditText().setOnLongClickListener(etcLongClick);
		}
		/* 获取输入法类型 */
		this.isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
		if (this.isVoiceMode) {
			mBottomView.showVoiceStartUI(true);
		}

		addBottomToolBackground();
	}

	/**
	 * EditText长按事件
	 */
	private View.OnLongClickListener etcLongClick = new View.OnLongClickListener() {

		// Long-pressing the edit text first restores the text-input state (or asks for voice
		// permission if the voice start UI is shown), then asks for the soft keyboard; returning
		// false lets the default long-click handling, such as text selection, still run.
		@Override
		public boolean onLongClick(View view) {
			controlBottomView();
			if(mBottomView !=null && mInputMethodManager !=null && mInputMethodManager.isActive() && mBottomView.getContentEditText()!=null){
				mInputMethodManager.showSoftInput(mBottomView.getContentEditText(),InputMethodManager.SHOW_IMPLICIT);

			}
			return false;
		}
	};

	/**
	 * 设置底部工具栏背景色
	 */
	public void addBottomToolBackground() {
		// Subclasses can override this to give the toolbar a different background.
		mBottomView.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_white));
	}

	/**
	 * Creates the suggestion adapter, connects the edit-text listener and hooks a layout listener
	 * that shows or hides the panel as the keyboard opens or closes.
	 */
	private void initChatAssociation(View contentView) {
		if (mActivity == null) {
			return;
		}
		mAssociationAdapter = new SmartAssociationAdapter(mActivity.that);
		mSAContent = (LinearLayout) contentView.findViewById(R.id.sa_content);
		mSAListView = (ListView) contentView.findViewById(R.id.sa_listview);
		mBottomView.setAssociationListener(mAssociationListener);
		if (mSAListView != null) {
			mSAListView.setAdapter(mAssociationAdapter);
			mSAListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Taps on an empty adapter or a null item are ignored.
					if (0 == mAssociationAdapter.getCount() || mAssociationAdapter.getItem(position) == null || null == mBottomView || null == mBottomView.getContentEditText()) {
						return;
					}
					String temp = "";
					try {
						// Html.fromHtml removes any markup from the suggestion so plain text is
						// sent; if the item is not a String the cast throws and its toString is
						// sent instead.
						temp = Html.fromHtml((String) mAssociationAdapter.getItem(position)).toString();
					} catch (Exception e) {
						temp = mAssociationAdapter.getItem(position).toString();
					}
					// A tapped suggestion is sent at once as a type 0 message and the edit box is
					// cleared, which also triggers the input listener with empty text and hides
					// the panel.
					sendMessage(0, temp, null, "");
					mBottomView.getContentEditText().setText("");
				}
			});
		}

		mBottomView.getContentEditText().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Global layout runs on every layout pass, including keyboard show and
						// hide; the panel stays only while the keyboard is up and the edit text
						// has focus.
						if (InputManagerUtils.isInputMethodShow() && null != mBottomView
								&& null != mBottomView.getContentEditText()
								&& mBottomView.getContentEditText().isFocused()) {
							showAssociateView(true);
						} else {
							showAssociateView(false);
						}
					}
				});
	}

	/**
	 * Label visibility is set before the support check, so the label view's background is correct
	 * even when shortcuts are disabled.
	 */
	private void initChatLabel(View contentView) {

		mChatLabel = contentView.findViewById(R.id.chat_label);
		mShortcutView = contentView.findViewById(R.id.shortcut_view);

		mCommentLabelView = (YXCommentLabelView)contentView.findViewById(R.id.comment_label_view);
		mCommentLabelView.setOnCommentClick(this);
		canNotUpdateLabelView(chatLabels, mCommentLabelView, mShortcutView);
		// When labels are not supported the recycler is never set up and shortcutBtnAdapter stays
		// null; showLabel checks for that.
		if (!isSupportChatLabel()) {
			mShortcutView.setVisibility(View.GONE);
			return;
		}

		shortcutBtnRecyclerView = (RecyclerView) contentView.findViewById(R.id.shortcut_button_list);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(that);
		shortcutBtnRecyclerView.setVisibility(View.VISIBLE);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		shortcutBtnRecyclerView.setLayoutManager(mLayoutManager);
		shortcutBtnAdapter = new ShortcutButtonListAdapter(that,chatLabels,mPresenter);
		shortcutBtnRecyclerView.setAdapter(shortcutBtnAdapter);

		shortcutBtnAdapter.setItemClickListener(new ShortcutButtonListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String text, int position) {
				// The position is checked against the list, since the list can be cleared and
				// refilled while a click is pending.
				if (mActivity !=null && chatLabels !=null && position >=0 && position < chatLabels.size()){
					ChatLabelManager.getInstance().clickChatLabel(
							mActivity,YXBaseChatFragment.this,chatLabels.get(position)
					);
				}
			}
		});
	}

	/**
	 * Returns true when there are no labels. The comment-label background is set to its "cannot
	 * update" state whenever labels are missing or unsupported. The shortcut row is made
	 * INVISIBLE, not GONE, so it keeps its layout space.
	 */
	public boolean canNotUpdateLabelView(List<ChatLabelEntity> chatLabels, YXCommentLabelView mCommentLabelView, View mShortcutView) {
		boolean isCannotUpdateLabel = false;

		if (chatLabels == null || chatLabels.isEmpty()) {
			isCannotUpdateLabel = true;
		}

		if (mCommentLabelView != null){
			this.mCommentLabelView.notifyUpdateLabelBackground(!(!isCannotUpdateLabel && isSupportChatLabel()));
		}

		if (mShortcutView != null){
			mShortcutView.setVisibility(isCannotUpdateLabel || !isSupportChatLabel() ? View.INVISIBLE : View.VISIBLE);
		}

		return isCannotUpdateLabel;
	}

	/**
	 * Always true here; subclasses return false to turn off the shortcut row and its height offset
	 * in recoveryBottomView.
	 */
	public boolean isSupportChatLabel() {
		return true;
	}

	@Override
	public void onScrollToBottom() {
		if(null == this.xListView){
			return;
		}
		// Posting defers the scroll until pending layout has run, so rows added in the same pass
		// are counted.
		xListView.post(new Runnable() {
			@Override
			public void run() {
				scrollToBottom(false);
			}
		});
	}

	@Override
	public void onUpdateCommentLabelEnable(boolean isEnable) {
		if (mCommentLabelView != null) {
			mCommentLabelView.notifyUpdateEnable(isEnable);
		}
	}

	@Override
	public void onUpdateCommentLabelVisibility(boolean isShow) {
		if (mCommentLabelView != null) {
			mCommentLabelView.notifyUpdateVisibility(isShow);
		}

		if (shortcutBtnRecyclerView != null){
			// Reserves 71dp on the right of the shortcut row while the comment label is shown and
			// none when it is hidden.
			shortcutBtnRecyclerView.setPadding(0,0,isShow ? DimenUtils.dip2px(that,71.0f) : 0,0);
		}
	}

	/**
	 * Clears the unread counter and banner, marks every message in mMsgList as read and tells the
	 * presenter setJudgeMsgIsRead(false), then scrolls.
	 */
	public void scrollToBottom(boolean isAnimate) {
		listSelection = 0;
		mCurrentUnreadMsgNum = 0;
		hideNewMsgView();

		if (mPresenter != null){
			mPresenter.setJudgeMsgIsRead(false);
		}
		MessageUtils.updateDataListToRead(mMsgList);

		// The animated path smooth-scrolls first and snaps with notifyToBottom 200ms later, so the
		// list still ends exactly at the bottom if the smooth scroll stops short.
		if(isAnimate&&xListView != null) {
			xListView.smoothScrollToPosition(mAdapter.getCount() - 1);
			xListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyToBottom();
				}
			}, 200);
		}else {
			notifyToBottom();
		}
	}

	public void notifyToBottom() {
		notifyToBottom(0);
	}

	/**
	 * On API 21 and later, the last row is placed offset pixels above the list top; the list view
	 * then pulls it back so the list ends at its bottom edge, which shows the bottom of a last row
	 * taller than the screen. With offset 0 the screen height is used, for example
	 * setSelectionFromTop(count - 1, -1920) on a 1920px screen.
	 */
	public void notifyToBottom(int offset) {
		if (null == xListView || null == mAdapter || null == mActivity) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				if (offset == 0) {
					offset = YXSystemUIUtils.getScreenHeight(mActivity.that);
				}
				// If positioning throws, this falls back to plain setSelection, which aligns the
				// top of the last row instead.
				xListView.setSelectionFromTop(mAdapter.getCount() - 1, (offset * -1));
			} catch (Exception e) {
				xListView.setSelection(mAdapter.getCount() - 1);
			}
		} else {
			xListView.setSelection(mAdapter.getCount() - 1);
		}
	}

	/**
	 * Listens on the local broadcast bus for the conflict action and the recording-finished
	 * action.
	 */
	private void initReceiver() {
		mCommunicationReceiver = new YXCommunicationReceiver(new YXCommunicationReceiver.CommunicationReceiverListener() {
			@Override
			public void onReceiver(String action, Intent intent) {

				// A finished recording is sent as a video message with its "path" and "from"
				// extras; any other received action, which with this filter is the conflict
				// action, closes the screen through back().
				if (!TextUtils.isEmpty(action) && INTENT_ACTION_RECORD_SUCCESS.equals(action)) {
					String videopath = intent.getStringExtra("path");
					File videoFile = new File(videopath);
					String sendCheck = intent.getStringExtra("from");
					YunXinDepend.getInstance().setClickEvent("1430223");
					onActivityForResultForVideoComplete(videoFile, sendCheck);
				} else {
					back();
				}
			}
		});
		IntentFilter intentFilter = new IntentFilter("intent.action.message.conflict");
		intentFilter.addAction(INTENT_ACTION_RECORD_SUCCESS);
		LocalBroadcastManager.getInstance(that).registerReceiver(mCommunicationReceiver, intentFilter);
	}

	/**
	 * Views are looked up in the activity's own layout, so this only works with a host layout that
	 * contains these ids.
	 */
	public void initTitleView() {
		if(mActivity != null){

			LinearLayout leftBtn = (LinearLayout) mActivity
					.findViewById(R.id.btn_back);
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back();
				}
			});

			mTitleLL = (RelativeLayout) mActivity
					.findViewById(R.id.base_view_header);
			mTitleView = (TextView) mActivity.findViewById(R.id.title);
			mTitleView.setVisibility(View.VISIBLE);

			mOlderTitleView = (TextView) mActivity.findViewById(R.id.older_title_tv);

			int titleWidth = DimenUtils
					.getWindowDisplayWidth(mActivity.that.getWindowManager());
			// The titles may be at most the window width minus 220dp, leaving room for the side
			// buttons; for example 1080px minus 660px at density 3 gives 420px. A width of 0
			// leaves the limit unset.
			if (titleWidth != 0) {
				int maxWidth = titleWidth - DimenUtils.dip2px(mActivity.that, 220.0f);
				mTitleView.setMaxWidth(maxWidth);
				mOlderTitleView.setMaxWidth(maxWidth);
			}

			mTitleIcon = (ImageView) mActivity
					.findViewById(R.id.title_middle_iv);
			mTitleIcon.setImageDrawable(null);

			mOlderTitleIcon = (ImageView)mActivity.findViewById(R.id.older_title_middle_iv);

			Button rightBtn = (Button) mActivity.findViewById(R.id.btn_right);
			rightBtn.setVisibility(View.GONE);

			btnEnterShop = (TextView) mActivity.findViewById(R.id.enter_shop);
		}
	}


	/**
	 * Counts above 999 are shown as "..." so the badge keeps a fixed width; the jump button is
	 * hidden while the banner is visible.
	 */
	public void showNewMsgView(int unReadNum){
		if (mNewMsgNumTV == null || mNewMsgLayout == null){
			return;
		}
		mNewMsgLayout.setVisibility(View.VISIBLE);
		mIvJumpBottom.setVisibility(View.GONE);
		if (unReadNum > 999){
			mNewMsgNumTV.setText("...");
		} else {
			mNewMsgNumTV.setText(String.valueOf(unReadNum));
		}
	}

	/**
	 * Resets the badge text to "0" as well as hiding it, so the next showNewMsgView starts from a
	 * clean state.
	 */
	public void hideNewMsgView(){
		if(mNewMsgNumTV == null || mNewMsgLayout == null){
			return;
		}
		mNewMsgNumTV.setText("0");
		mNewMsgLayout.setVisibility(View.GONE);
	}

	/**
	 * Restores the default title-bar look; any missing view throws and is only logged, which
	 * leaves the rest unchanged.
	 */
	public void revertNormalStatusBar() {
		try {
			mTitleLL.setBackgroundResource(R.color.yx_pub_title_back);
			changeStatusBarBackground(mTitleLL, false);
			mTitleIcon.setVisibility(View.VISIBLE);
			mTitleView.setTextColor(Color.parseColor("#FF222222"));
			View backImg = mTitleLL
					.findViewById(R.id.btn_back_img);
			backImg.setBackgroundResource(R.drawable.btn_image_back);
		} catch (Exception e) {
			SuningLog.e(TAG, "revertNormalStatusBar occurred exception");
		}
	}

	/**
	 * The background reset is done only when the title bar's parent is a ChatFullScreenView; any
	 * other parent makes this a no-op.
	 */
	public void changeStatusBarBackground(View viewContainer,
			boolean isChangeTitleBackground) {
		if (viewContainer == null) {
			return;
		}
		ViewParent parentView = mTitleLL.getParent();
		if (parentView instanceof ChatFullScreenView) {
			ChatFullScreenView fullScreenView = (ChatFullScreenView) parentView;
			fullScreenView.resetBackground(isChangeTitleBackground);
		}
	}

	/**
	 * Adds the "no history" tip as a list header. More than one header means the tip is already
	 * present, so the method returns false.
	 */
	public boolean listViewAddNoMsgTip() {
		if (that == null || xListView == null || mAdapter == null) {
			return false;
		}
		int headersCount = xListView.getHeaderViewsCount();
		if (headersCount > 1) {
			return false;
		}

		// The adapter is detached before headers change and set again afterwards, because older
		// Android versions reject addHeaderView after an adapter is set.
		xListView.setAdapter(null);

		// On later calls the same header is removed and re-added instead of being inflated again.
		if (mHeadView != null) {
			xListView.removeHeaderView(mHeadView);
		} else {
			mHeadView = that.getLayoutInflater().inflate(
					R.layout.chat_no_hismsg_tip_layout, null);
		}

		if (mHeadView != null) {
			TextView tipTV = (TextView) mHeadView.findViewById(R.id.tv_his_tip);
			tipTV.setVisibility(View.VISIBLE);
			xListView.addHeaderView(mHeadView, null, false);
		}

		xListView.setAdapter(mAdapter);
		return true;
	}

	public void checkYunXinNickName() {
		if (mPresenter != null) {
			mPresenter.checkYunXinNickName(that,mUserInfo);
		}
	}

	/**
	 * 检查Voice权限
	 */
	public void checkVoicePermission() {
		// Request code 2701; only the first result is checked, and a denial or a refused
		// explanation dialog turns off the saved voice-mode preference so the next start opens in
		// keyboard mode.
		YXPermissionHelperCreater.getInstance().startCheckPermission(mActivity.that, new String[]{Manifest.permission.RECORD_AUDIO},
				2701,
				new YXPermissionHelperCreater.YunXinPermissionCallback() {

					@Override
					public void onPermissionResult(List<PermissionResult> permissionResults) {
						if (permissionResults == null || permissionResults.size() == 0) {
							return;
						}

						PermissionResult permissionResult = permissionResults.get(0);
						if (permissionResult.isGranted() && Manifest.permission.RECORD_AUDIO.equals(permissionResult.getPermission())) {
							doVoice();
						} else {
							YunxinPreferenceUtil.setChatVoiceMode(that,false);
						}

					}

					@Override
					public void onDialogAgreeResult(boolean isAgree) {
						if (!isAgree) {
							YunxinPreferenceUtil.setChatVoiceMode(that,false);
						}
					}
				});
	}

	/**
	 * 语音模式点击
	 */
	public void doVoice() {
		// Switches between voice and keyboard input according to the saved preference; a voice UI
		// that is already shown is switched back to keyboard.
		if ((mBottomView == null) || (mBottomLL == null)
				|| (mBottomView.getMoreChatItemMgr() == null)
				|| (mActivity == null)) {
			return;
		}

		this.isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
		mBottomView.showVoiceStartUI(false);
		if (this.isVoiceMode && !isVoiceShow) {
			isVoiceShow = true;
			YunXinDepend.getInstance().setClickEvent("1430206");
			mBottomView.controlGifInputBottomView(false, false, false);
			mBottomView.setModeVoice();

			// Slides the bottom bar in only when neither the keyboard nor the more panel is
			// already up; otherwise the bar is already in view.
			if (!InputManagerUtils.isInputMethodShow()
					&& !mBottomView.getMoreChatItemMgr().isShow()) {
				Animation animation = AnimationUtils.loadAnimation(
						mActivity.that, R.anim.activity_translate_in);
				mBottomLL.startAnimation(animation);
			}

			mBottomView.getMoreChatItemMgr().show(false);
			mBottomView.showRecordVoice(mActivity,mConversation);
			// Entering voice mode also resets the plus button if the tools panel was open.
			changePlusState();
		} else {
			isVoiceShow = false;
			mBottomView.controlGifInputBottomView(false, true, false);
			mBottomView.setModeKeyboard(true);
		}

	}

	/**
	 * 更换点击加号的图标
	 */
	private void changePlusState() {
		// Acts only when the plus panel was open: it clears mIsToolCancel and plays the reverse
		// rotation, and when the animation ends the button is set to 45 degrees with the "more"
		// background.
		if (mBottomView == null || mBottomView.getToolsBtn() == null) {
			return;
		}
		if (mIsToolCancel == true) {
			mBottomView.getToolsBtn().setRotation(0.0f);
			mIsToolCancel = false;
			mBottomView.getToolsBtn().setBackgroundResource(
					R.drawable.close_tools);
			Animation animation = AnimationUtils.loadAnimation(that,
					R.anim.chat_tools_rotate_contrary);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mBottomView.getToolsBtn().setRotation(45.0f);
					mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mBottomView.getToolsBtn().startAnimation(animation);
		}
	}

	@Override
	public void hideKeyboard() {
		// A null window token means the edit text is not attached, in which case there is no
		// keyboard to hide.
		if (mInputMethodManager != null && mBottomView != null
				&& mBottomView.getContentEditText() != null
				&& mBottomView.getContentEditText().getWindowToken() != null) {
			mInputMethodManager.hideSoftInputFromWindow(mBottomView
					.getContentEditText().getWindowToken(), 0);
		}
	}

	public void checkImagePermission() {
		// Request code 2704; a denial does nothing here, unlike the voice path, and the
		// explanation-dialog result is ignored.
		YXPermissionHelperCreater.getInstance().startCheckPermission(that, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				2704,
				new YXPermissionHelperCreater.YunXinPermissionCallback() {
					@Override
					public void onPermissionResult(List<PermissionResult> permissionResults) {
						if (permissionResults == null || permissionResults.size() == 0) {
							return;
						}
						PermissionResult permissionResult = permissionResults.get(0);
						if (permissionResult.isGranted() && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionResult.getPermission())) {
							SuningLog.d(TAG, "READ_EXTERNAL_STORAGE permissions is already available");
							doImage();
						}
					}

					@Override
					public void onDialogAgreeResult(boolean isAgree) {

					}
				});
	}

	/**
	 * 系统相册
	 */
	public void doImage() {
		// Above API 19 the shared static selection is cleared before the album opens so old picks
		// are not sent again; onActivityResultForImageSelect reads the same list when the result
		// arrives.
		YunXinDepend.getInstance()
				.setClickEvent("1430203");
		YunXinDepend.getInstance().setCustomEvent("comclick",
				"pageid$@$modid$@$eleid$@$targeturl",
				"14306$@$1430603$@$143060300");
		if (Build.VERSION.SDK_INT > 19) {
			/*清空已经选中的图片**/
			if(Bimp.tempSelectBitmap != null) {
				Bimp.tempSelectBitmap.clear();
			}
			ActivityJumpUtils
					.goToAlbumActivityForResult(mActivity, REQUEST_CODE_IMAGE_SELECT);
		} else {
			// On API 19 and below the system album is opened instead, with this fragment as the
			// picture-result listener.
			if (mOpenCameraUtils == null) {
				mOpenCameraUtils = new OpenCameraUtils(that);
			}
			mOpenCameraUtils.setPictureResultListener(this);
			mOpenCameraUtils.openSystemPhotoAlbumforLowVersion();
		}
	}

	/**
	 * 检查相机权限
	 */
	public void checkCameraPermission() {
		// Request code 2703; the camera opens only when the first result is granted for CAMERA.
		YXPermissionHelperCreater.getInstance().startCheckPermission(mActivity.that, new String[]{Manifest.permission.CAMERA},
				2703,
				new YXPermissionHelperCreater.YunXinPermissionCallback() {
					@Override
					public void onPermissionResult(List<PermissionResult> permissionResults) {
						if (permissionResults == null || permissionResults.size() == 0) {
							return;
						}
						PermissionResult permissionResult = permissionResults.get(0);
						if (permissionResult.isGranted() && Manifest.permission.CAMERA.equals(permissionResult.getPermission())) {
							doCamera();
						}
					}

					@Override
					public void onDialogAgreeResult(boolean isAgree) {

					}
				});
	}

	public void doCamera() {
		// The photo comes back through onActivityResult's fallback branch into
		// onActivityResultForCamera.
		SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), that);
	}

	/**
	 * 检查视频权限
	 */
	public void checkVideoPermission(){
		// Request code 2702 asks for camera and microphone together; recording starts only if
		// every returned result is granted. For example, two results with one granted gives a
		// count of 1, which is not 2, so nothing happens.
		YXPermissionHelperCreater.getInstance().startCheckPermission(mActivity.that,
				new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},
				2702,
				new YXPermissionHelperCreater.YunXinPermissionCallback() {
					@Override
					public void onPermissionResult(List<PermissionResult> permissionResults) {
						if (permissionResults == null || permissionResults.size() == 0) {
							return;
						}

						int permissionCount = 0;
						for (PermissionResult permissionResult : permissionResults){
							if (permissionResult.isGranted()){
								permissionCount ++;
							}
						}

						if (permissionCount == permissionResults.size()){
							doVideo();
						}
					}

					@Override
					public void onDialogAgreeResult(boolean isAgree) {

					}
				});
	}

	/**
	 * 视频录制
	 */
	public void doVideo() {
		// Checks camera hardware and audio again before starting the recorder and shows a fixed
		// message if either check fails.
		if (CameraHelper.checkCameraHardware(that) && CameraHelper.checkVoicePermission(that)) {
			ActivityJumpUtils.goToVideoRecord(mActivity);
		} else {
			displayToast("\u5f53\u60a8\u4f7f\u7528\u5c0f\u89c6\u9891\u65f6\u9700\u8981\u7cfb\u7edf\u6388\u6743\u76f8\u673a\u548c\u9ea6\u514b\u98ce\u8bbf\u95ee\u6743\u9650");
		}
	}

	/**
	 * The CharSequence and String overloads skip empty text; the resource-id overload passes any
	 * id through.
	 */
	public void displayToast(CharSequence str) {
		if (mActivity != null && !TextUtils.isEmpty(str)) {
			mActivity.displayToast(str);
		}
	}

	@Override
	public void displayInnerLoadView() {
		if (mActivity != null) {
			mActivity.displayInnerLoadView();
		}
	}

	@Override
	public void hideInnerLoadView() {
		if (mActivity != null) {
			mActivity.hideInnerLoadView();
		}
	}

	public void displayToast(@StringRes int str) {
		if (mActivity != null) {
			mActivity.displayToast(str);
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * messageId is used as an index into mMsgList; an index past the end is ignored.
	 */
	@Override
	public void deleteMessage(int messageId, MsgEntity chatMessage) {
		if (mMsgList == null || mMsgList.isEmpty()
				|| mMsgList.size() - 1 < messageId) {
			return;
		}

		startIndex--;
		mMsgList.remove(messageId);

		if (mAdapter != null) {
			// notifyDataSetInvalidated makes the adapter rebuild all rows, and the selection then
			// moves to the row that took the removed one's place.
			mAdapter.notifyDataSetInvalidated();
		}

		if(xListView != null){
			xListView.setSelection(messageId);
		}
	}

	@Override
	public void refreshChatFragment() {
		notifyDataSetChanged();
	}

	/**
	 * Handles the older request codes 0 to 5, separate from the 2701 to 2704 codes used by the
	 * permission helper; each counts as granted only for a single granted result.
	 */
	@Override
	public void doRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SuningLog.i(TAG, "#fun_onRequestPermissionsResult:requestCode is "
				+ requestCode + ",permissions = " + permissions
				+ ",grantResults = " + grantResults);
		if (requestCode == 0) {
			if (grantResults != null && grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				doVoice();
			} else {
				YunxinPreferenceUtil.setChatVoiceMode(that,false);
				displayToast("\u5f53\u60a8\u4f7f\u7528\u8bed\u97f3\u65f6\u9700\u8981\u7cfb\u7edf\u6388\u6743\u9ea6\u514b\u98ce\u8bbf\u95ee\u6743\u9650");
			}
		} else if (requestCode == 1) {
			if (grantResults != null && grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				doImage();
			} else {
				displayToast("\u5f53\u60a8\u4f7f\u7528\u56fe\u7247\u65f6\u9700\u8981\u7cfb\u7edf\u6388\u6743\u5b58\u50a8\u8bbf\u95ee\u6743\u9650");
			}
		} else if (requestCode == 2) {
			if (grantResults != null && grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				doCamera();
			} else {
				displayToast("\u5f53\u60a8\u4f7f\u7528\u62cd\u7167\u65f6\u9700\u8981\u7cfb\u7edf\u6388\u6743\u76f8\u673a\u8bbf\u95ee\u6743\u9650");
			}
		} else if (requestCode == 3) {
			// For video, a granted camera permission then asks for the microphone under code 4; if
			// requestIfNeedPermission reports it is already held, recording starts now, otherwise
			// code 4's branch starts it later.
			if (grantResults != null && grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (RuntimeUtils
						.requestIfNeedPermission(
								that,
								Manifest.permission.RECORD_AUDIO,
								4)) {
					doVideo();
				}
			} else {
				displayToast("\u5f53\u60a8\u4f7f\u7528\u5c0f\u89c6\u9891\u65f6\u9700\u8981\u7cfb\u7edf\u6388\u6743\u76f8\u673a\u8bbf\u95ee\u6743\u9650");
			}
		} else if (requestCode == 4) {
			if (grantResults != null && grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				doVideo();
			} else {
				displayToast("\u5f53\u60a8\u4f7f\u7528\u5c0f\u89c6\u9891\u65f6\u9700\u8981\u7cfb\u7edf\u6388\u6743\u9ea6\u514b\u98ce\u8bbf\u95ee\u6743\u9650");
			}
		} else if (requestCode == 5) {
			if (grantResults != null && grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				RuntimeUtils.call(that, RuntimeUtils.REQUEST_CALL_URL);
			} else {
				displayToast("\u5f53\u60a8\u4f7f\u7528\u62e8\u6253\u7535\u8bdd\u65f6\u9700\u8981\u7cfb\u7edf\u6388\u6743\u62e8\u6253\u7535\u8bdd\u8bbf\u95ee\u6743\u9650");
			}
		}
	}

	/**
	 * Camera, gallery and video taps all go through their permission checks before any picker
	 * opens.
	 */
	@Override
	public void camera() {
		checkCameraPermission();
	}

	@Override
	public void gallery() {
		checkImagePermission();
	}

	@Override
	public void video() {
		checkVideoPermission();
	}

	@Override
	public void order(ChannelItemEntity that,boolean hasOrder,boolean isInitiative,String isChatting,String newChatId,String newChannelGroupId) {
		// The parameter named that hides the context field inside this method; empty channel id
		// and navigation code become "" before the jump.
		if (that != null) {
			String channelId = that.getChannelId();
			channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
			String navServiceCode = that.getNavServiceCode();
			navServiceCode = TextUtils.isEmpty(navServiceCode) ? "" :
					navServiceCode;
			String title = that.getChannelName();
			orderJump(channelId, navServiceCode, hasOrder, isInitiative, title,isChatting,newChatId,newChannelGroupId,that.getNavServerCode(),that.getSpecialBizCode());
		} else {
			orderJump("", "", hasOrder, isInitiative, null, isChatting,newChatId,newChannelGroupId,null,null);
		}
	}

	/**
	 * Opens the order list dialog; a new helper is built on every call. Picking an order switches
	 * chat through goChat, using getNavServiceCode() rather than the navServiceCode argument,
	 * which is only stored in mNavServiceCode.
	 */
	public void orderJump(final String channelId, String navServiceCode,
			boolean hasOrder, boolean isInitiative, String title,String isForceSeat,String oldChatId, String oldChannelGroup,String navServerCode,String specialBizCode) {
		YunXinDepend.getInstance().setClickEvent("1430205");
		YunXinDepend.getInstance().setCustomEvent("comclick",
				"pageid$@$modid$@$eleid$@$targeturl",
				"14306$@$1430603$@$143060304");
		mNavServiceCode = navServiceCode;
			this.orderListDialogHelper = new OrderListDialogHelper(this.that, new OrderListDialogHelper.OrderListDialogListener() {
				@Override
				public void doDisplayToast(String content) {
					displayToast(content);
				}

				@Override
				public void goChatFragment(OrderItemInfoDetailEntity orderInfo) {
					String mServiceNav = getNavServiceCode();
					goChat(mServiceNav, channelId, orderInfo.getOrderId(), "", "",
							orderInfo.getVendorCode(), isInitiative, true, title,isForceSeat,oldChatId,oldChannelGroup,navServerCode,specialBizCode);
				}

				@Override
				public void doHideKeyboard() {
				}

				@Override
				public void sendMsg(int msgType, String content) {
					// Order messages from the dialog pass the content as both the message and the
					// robot_guide argument.
					sendMessage(msgType, content, null, content);
				}

				@Override
				public void createRobotEntity(MsgEntity entity) {
				}
			});
		this.orderListDialogHelper.showOrders(mUserInfo.custNum, hasOrder, mPresenter);
	}

	/**
	 * Builds a new product dialog on each call; only sendMsg is active, so chosen products are
	 * sent in the current chat and the navigation callbacks do nothing.
	 */
	public void showProductListForSend(){
			YunXinDepend.getInstance().setClickEvent("1430205");
			YunXinDepend.getInstance().setCustomEvent("comclick",
					"pageid$@$modid$@$eleid$@$targeturl",
					"14306$@$1430603$@$143060304");
				this.mProductListDialogHelper = new ProductSelectListDialogHelper(this.that, new ProductSelectListDialogHelper.IProductListDialogListener() {

					@Override
					public void goChatFragment(OrderItemInfoDetailEntity orderInfo) {

					}

					@Override
					public void goChatByProduct(ProductListDialogEntity channelInfo) {
					}

					@Override
					public void sendMsg(int msgType, String content) {
						sendMessage(msgType, content, null, content);
					}
				});
			this.mProductListDialogHelper.showOrders(mUserInfo.custNum,mPresenter);
	}

	/**
	 * The coupon helper is created once with the chat id at that moment and reused on later calls;
	 * chosen coupons are sent as type 13 messages.
	 */
	public void couponJump(Template2MsgEntity template2MsgEntity) {
		if (null == this.mSelectCouponsDialogHelper) {
			mSelectCouponsDialogHelper = new SelectCouponsDialogHelper(
					this.that, mConversation.getChatId(),
					new SelectCouponsDialogHelper.CouponsDialogCallBack() {

						@Override
						public void onSendCoupon(String content) {
							sendMessage(13, content, null, "");
						}
					});
		}
		mSelectCouponsDialogHelper.showView(template2MsgEntity);
	}

	/**
	 * The send listener is captured only when the helper is first created; listeners passed on
	 * later calls are ignored.
	 */
	public void AlterationApplyDialogJump(MsgEntity entity, AlterationApplyDialogHelper.SendMsgListener iSendMsgListener) {
		if (mAlterationApplyDialogHelper == null) {
			mAlterationApplyDialogHelper = new AlterationApplyDialogHelper(that, iSendMsgListener);
		}
		mAlterationApplyDialogHelper.showView(entity);
	}

	private AlterationApplyDialogHelper mAlterationApplyDialogHelper;

	/**
	 * The helper is reused, but setData runs before every showDialog so each call shows the given
	 * entity.
	 */
	public void LogisticsProgressDialogJump(Template2MsgEntity entity) {
		if (mLogisticsProgressDialogHelper == null) {
			mLogisticsProgressDialogHelper = new LogisticsProgressDialogHelper(that);
		}
		mLogisticsProgressDialogHelper.setData(entity);
		mLogisticsProgressDialogHelper.showDialog();
	}

	/**
	 * The same reuse as the logistics dialog: the listener is fixed at first creation and the data
	 * is refreshed each time.
	 */
	public void RushDeliverCauseDialogJump(Template2MsgEntity entity, RushDeliverCauseDialogHelper.SendMsgListener iSendMsgListener) {
		if (mRushDeliverCauseDialogHelper == null) {
			mRushDeliverCauseDialogHelper = new RushDeliverCauseDialogHelper(that, iSendMsgListener);
		}
		mRushDeliverCauseDialogHelper.setData(entity);
		mRushDeliverCauseDialogHelper.showDialog();
	}

	@Override
	public void order() {
		// Toolbar order action with no channel context, so all channel fields are empty or null.
		orderJump("", "", false, false, null,null,null,null,null,null);
	}

	@Override
	public void sendMessage() {
		// A user flagged as disabled gets a fixed message and the typed text is cleared instead of
		// sent.
		if (ConnectionManager.getInstance().isUserDisable()
				&& mActivity != null && mBottomView != null) {
			displayToast("您因发送违规内容，无法发送消息，如有疑问，请联系4000000000");
			mBottomView.getContentEditText().setText("");
		} else {
			// In voice mode the voice UI is closed first so the toolbar is back in text mode
			// before the text is read.
			if (isVoiceMode && mBottomView != null) {
				isVoiceShow = false;
				mBottomView.hideFromVoiceMode(isVoiceMode);
				mBottomView.controlGifInputBottomView(false, false, false);
			}
			checkEditTextContent();
		}
	}

	@Override
	public void clickVoice() {
		checkVoicePermission();
	}

	@Override
	public void recognizeClose() {
		// Closing voice recognition always returns to keyboard mode with the voice icon shown.
		if (mBottomView == null || mBottomLL == null
				|| mBottomView.getMoreChatItemMgr() == null
				|| mActivity == null) {
			return;
		}
		isVoiceShow = false;
		mBottomView.controlGifInputBottomView(false, true, false);
		mBottomView.setModeKeyboard(true);
		mBottomView.showVoiceIcon(true);
	}

	@Override
	public void sendVoice(VoiceRecorder voiceRecorder) {

		// The recorder's file path is sent as a type 5 message; a null recorder sends nothing.
		if (voiceRecorder != null) {
			File voiceFile = new File(voiceRecorder.getVoiceFilePath());
			sendMessage(5, "",
					voiceFile, "");
		}
	}

	/**
	 * Toggles the more-tools panel, using mIsToolCancel as the open state; the first branch opens
	 * it and the else branch slides the bar down and closes it.
	 */
	@Override
	public void clickPlus() {
		if (mBottomView == null || mBottomLL == null
				|| mBottomView.getToolsBtn() == null
				|| mBottomView.getGifView() == null
				|| mBottomView.getMoreChatItemMgr() == null
				|| mBottomView.getExpressionButton() == null
				|| mActivity == null) {
			return;
		}

		// Rotation is reset before either branch so each animation starts from 0 degrees.
		mBottomView.getToolsBtn().setRotation(0.0f);
		if (mIsToolCancel == false) {
			mBottomView.getExpressionButton().setBackgroundResource(
					R.drawable.bg_chat_tools_emoji);
			mIsToolCancel = true;
			YunXinDepend.getInstance().setCustomEvent(
					"comclick",
					"pageid$@$modid$@$eleid$@$targeturl",
					"14306$@$1430602$@$143060202");

			mBottomView.dismissRecordVoice();
			mBottomView.getGifView().hideGifView();

			if (!InputManagerUtils.isInputMethodShow()
					&& !mBottomView.getMoreChatItemMgr().isShow()) {
				Animation animation = AnimationUtils.loadAnimation(
						mActivity.that, R.anim.activity_translate_in);
				mBottomLL.startAnimation(animation);
			}

			// When the panel is not showing yet, the bottom view opens it through
			// controlGifInputBottomView(false, false, true) and the tools-button animation is
			// skipped.
			if (mBottomView.getMoreChatItemMgr() != null) {
				if (!mBottomView.getMoreChatItemMgr().isShow()) {
					mBottomView.controlGifInputBottomView(false, false, true);
				} else {
					if (that != null) {
						// With the keyboard hidden the panel opens at once; with the keyboard up,
						// the keyboard is hidden first and the panel opens from the hide callback,
						// so keyboard and panel are not on screen together.
						if (!InputManagerUtils.isInputMethodShow()) {
							mBottomView.getMoreChatItemMgr().show(true);
							if (mBottomView.getMoreChatItemMgr().getAdapter() != null){
								mBottomView.getMoreChatItemMgr().getAdapter().notifyDataSetChanged();
							}
							if (mInputMethodManager != null
									&& mBottomView.getContentEditText() != null) {
								mInputMethodManager.hideSoftInputFromWindow(
										mBottomView.getContentEditText()
												.getWindowToken(), 0);
							}
						} else {
							if (mInputMethodManager != null
									&& mBottomView.getContentEditText() != null) {
								mInputMethodManager.hideSoftInputFromWindow(
										mBottomView.getContentEditText()
												.getWindowToken(), 0);
							}
							// This one-shot keyboard listener is removed by onTouchDown, so a
							// touch before the keyboard closes cancels the pending panel.
							if (mInputManagerUtils != null) {
								mInputManagerUtils
										.registerInputMethodListener(new InputManagerUtils.IInputMethodListener() {
											@Override
											public void hide() {
												mBottomView
														.getMoreChatItemMgr()
														.show(true);
												if (mBottomView.getMoreChatItemMgr().getAdapter() != null){
													mBottomView.getMoreChatItemMgr().getAdapter().notifyDataSetChanged();
												}
											}
										});
							}
						}
					}
					mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
					Animation animation = AnimationUtils.loadAnimation(that,
							R.anim.chat_tools_rotate);
					animation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									if (mBottomView != null
											&& mBottomView.getToolsBtn() != null) {
										mBottomView.getToolsBtn()
												.setBackgroundResource(
														R.drawable.close_tools);
										mBottomView.getToolsBtn().clearAnimation();
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							});
					mBottomView.getToolsBtn().startAnimation(animation);
				}
			}
			if(isVoiceShow){
				mBottomView.setModeKeyboard(false);
				isVoiceShow=false;
			}
			mBottomView.showVoiceStartUI(false);
		} else {
			mIsToolCancel = false;
			// Closing slides the bar down by its height minus the edit row and the shortcut row;
			// for example 900 - 120 - 80 = 700px, which leaves only those two rows in view.
			int offsetHeight = mShortcutView == null ? 0 : mShortcutView
					.getHeight();
			TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
					0.0f, mBottomLL.getHeight()
					- mBottomView.getEditLayout().getHeight() - offsetHeight);
			animation.setDuration(50);
			// fillAfter holds the bar at the slid position until the rotation ends and
			// clearAnimation resets it with the panels already dismissed.
			animation.setFillAfter(true);
			animation
					.setInterpolator(new AccelerateDecelerateInterpolator());
			mBottomLL.startAnimation(animation);
			mBottomView.getToolsBtn().setBackgroundResource(
					R.drawable.close_tools);
			Animation animationRotate = AnimationUtils.loadAnimation(that,
					R.anim.chat_tools_rotate_contrary);
			animationRotate
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							if (mBottomView != null
									&& mBottomView.getToolsBtn() != null) {
								mBottomView.getToolsBtn()
										.setBackgroundResource(
												R.drawable.bg_chat_tools_more);
								mBottomView.getToolsBtn().setRotation(45.0f);
								if (mBottomView.getExpressionButton() != null) {
									mBottomView.getExpressionButton().setBackgroundResource(
											R.drawable.bg_chat_tools_emoji);
								}

								mBottomLL.clearAnimation();
								mBottomLL.invalidate();

								mBottomView.getMoreChatItemMgr().dismiss();
								if (mBottomView.getGifView().getBottomBiaoQinLayout() != null) {
									mBottomView.getGifView().getBottomBiaoQinLayout().setVisibility(View.GONE);
								}
								// Restores the voice or keyboard layout that was active before the
								// panel opened.
								mBottomView.hideFromVoiceMode(isVoiceMode);
							}
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
			mBottomView.getToolsBtn().startAnimation(animationRotate);
			if (mInputMethodManager != null) {
				mInputMethodManager.hideSoftInputFromWindow(mBottomView
						.getContentEditText().getWindowToken(), 0);
			}
		}

	}

	/**
	 * If the voice start UI is shown, a tap on the input area is treated as a voice request;
	 * otherwise it returns to text input and closes any open tools or voice UI.
	 */
	@Override
	public void controlBottomView() {
		if (mBottomView == null) {
			return;
		}

		if (mBottomView.isShowVoiceStartUI()) {
			checkVoicePermission();
		} else {

			mBottomView.controlGifInputBottomView(false, true, false);
			changePlusState();

			if (isVoiceShow) {
				mBottomView.hideVoiceMode();
				isVoiceShow = false;
			}
		}
	}

	@Override
	public void emoji() {
		// showEmoji gets the current voice flag and returns the new one, so the emoji panel
		// replaces any voice UI.
		if (mBottomView == null || mBottomLL == null || mActivity == null) {
			return;
		}
		isVoiceShow = mBottomView.showEmoji(isVoiceShow);

		if (!InputManagerUtils.isInputMethodShow()
				&& !mBottomView.getMoreChatItemMgr().isShow()) {
			Animation animation = AnimationUtils.loadAnimation(
					mActivity.that, R.anim.activity_translate_in);
			mBottomLL.startAnimation(animation);
		}

		// Opens the panel area for emoji only if it is not already showing.
		if(!mBottomView.getMoreChatItemMgr().isShow()) {
			mBottomView.getMoreChatItemMgr().show(false);
		}
		mBottomView.showVoiceStartUI(false);
		changePlusState();
	}


	/**
	 * 选择商品
	 */
	@Override
	public void doSelectProduct() {
		// Product selection in the current chat goes through the product dialog, whose picks are
		// sent as messages.
		showProductListForSend();
 	}

	/**
	 * 选择预约
	 */
	@Override
	public void doSelectAppoint() {
 	}

	/**
	 * 跳转红包
	 */
	@Override
	public void giveRedPacket() {
	}

	/**
	 * 跳转到优惠券列表页
	 */
	@Override
	public void gotoCouponListPage() {
		// Opens the coupon dialog with no template entity.
		couponJump(null);
	}

	@Override
	public void bindCustomerManager() {
	}

	@Override
	public void arbitration() {
	}

	/**
	 * Builds the message list: new rows keep it at the bottom, pull-to-refresh is on, load-more is
	 * off, and pullRefreshing starts a refresh at once, which reaches onRefresh.
	 */
	public void initXListView(View contentView) {
		xListView = (XListView) contentView.findViewById(R.id.xlistview);

		if (mActivity != null) {
			mAdapter = createMsgAdapter();
		}

		xListView.setAdapter(mAdapter);
		xListView.setTranscriptMode(XListView.TRANSCRIPT_MODE_NORMAL);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.pullRefreshing();
		xListView.setDividerHeight(0);
		xListView.setBottomViewAndSoftInput(this.mInputMethodManager,mBottomView.getExpressionButton());
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {

			// Per-row height and bottom, recorded as rows scroll past and keyed by how many rows
			// lie below the last visible one.
			class ItemRecord{
				int height=0;
				int bottom=0;
			}
			private SparseArray<ItemRecord> recordSp=new SparseArray<ItemRecord>(0);


			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Stopping on the last row counts as reading everything, so the unread badge is
				// cleared.
				if (scrollState == SCROLL_STATE_IDLE && view != null && view.getLastVisiblePosition() == view.getCount() -1){
					mCurrentUnreadMsgNum =0;
					hideNewMsgView();
				}
				// Subclasses can react to every scroll-state change through handleSpecialScroll.
				handleSpecialScroll();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// While the order dialog is showing, listSelection is left unchanged.
				if (orderListDialogHelper == null || !orderListDialogHelper.isShow()) {
					listSelection = firstVisibleItem + visibleItemCount;
				}

				View view1 = view.getChildAt(view.getChildCount() - 1);
				if (view1 != null) {
					// The key is the number of rows below the viewport; for example, 50 rows with
					// 40 first and 8 visible give listSelection 48 and key 2, under which the last
					// child's height and bottom are stored.
					int position = totalItemCount - listSelection;
					ItemRecord itemRecord = recordSp.get(position);
					if (null == itemRecord) {
						itemRecord = new ItemRecord();
					}
					itemRecord.height = view1.getHeight();
					itemRecord.bottom = view1.getBottom();

					recordSp.append(position, itemRecord);
				}

				if (isExceedHalfScreen(view, totalItemCount )){
					ViewUtils.setViewVisibility(mIvJumpBottom,View.VISIBLE);
				} else {
					ViewUtils.setViewVisibility(mIvJumpBottom,View.GONE);
				}
			}

			@Override
			public void onXScrolling(View view) {

			}

			// Adds the recorded heights of the rows below the viewport, then the part of the last
			// visible row that sticks out below the list, and compares the total with half the
			// screen height. For example, rows of 400 and 500px plus 100px overflow give 1000,
			// above the 960px half of a 1920px screen, so the jump button shows. Any exception
			// counts as not exceeded.
			private boolean isExceedHalfScreen(AbsListView view ,int totalItemCount ){
				try {
				int screenHeight = getResources().getDisplayMetrics().heightPixels;
				int viewHeight = screenHeight / 2;
				int h=0;
				for (int i=totalItemCount; i > listSelection; i--){
					ItemRecord itemRecord = recordSp.get(totalItemCount-i);

					if (null!=itemRecord){
						h+=itemRecord.height;
						if (h>viewHeight){
							return true;
						}
					}
				}

					ItemRecord itemRecord = recordSp.get(totalItemCount - listSelection);
					if (null!=itemRecord){
						h+=itemRecord.bottom-view.getHeight();
						if (h>viewHeight){
							return true;
						}
					}
				} catch (Exception e) {

				}
				return false;
			}
		});
	}

	/**
	 * 初始化adapter
	 */
	public BaseChatMsgAdapter createMsgAdapter() {
		// Subclasses override this to supply another adapter; it is only called when mActivity is
		// set, so the list otherwise has a null adapter.
		return new ChatMsgViewAdapter(mActivity, mMsgList, mConversation ,mPresenter);
	}

	/**
	 * Returns true only when there is no activity. Otherwise it returns false at once, starting
	 * login first if needed; a status of 1 from login then fetches user info, and a status of 3
	 * closes the activity.
	 */
	public boolean checkNeedLogin() {
		if (mActivity == null) {
			return true;
		}
		if (!mActivity.isLogin()) {
			mActivity.gotoLogin(new YXUserService.LoginResultListener() {
				@Override
				public void onLoginResult(int status) {
					switch (status) {
					case 1:
						getLoginInfo();
						break;
					case 3:
						if(mActivity != null){
							mActivity.finish();
						}
						break;
					default:
						break;
					}
				}
			});
		}
		return false;
	}

	/**
	 * Shows the loading view until the user request ends; onSuccessUserInfo hides it, so subclass
	 * overrides must keep calling hideInnerLoadView.
	 */
	public void getLoginInfo() {

		if (mActivity == null){
			return;
		}
		displayInnerLoadView();
		mActivity.getUserInfo(new PluginUserInvokeListener() {
			@Override
			public void sucess(YXUserInfo data) {
				mUserInfo = data;
				if (mUserInfo != null) {
					onSuccessUserInfo();
				} else {
					hideInnerLoadView();
				}
			}

			@Override
			public boolean fail() {
				hideInnerLoadView();
				return super.fail();
			}
		});
	}

	public void onSuccessUserInfo() {
		hideInnerLoadView();
	}

	public void showLabel() {
		if (mConversation != null && mUserInfo != null) {
			String channel;
			// A non-empty sub-channel id is preferred over the main channel id when looking up
			// labels.
			if (!TextUtils.isEmpty(mConversation.getSubChannelId()) && mConversation.getSubChannelId() != null) {
				channel = mConversation.getSubChannelId();
			} else {
				channel = mConversation.getChannelId();
			}
			List<ChatLabelEntity> list = ChatLabelManager.getInstance().getChatLabel(that,mConversation.getContactType(),mUserInfo.custNum,channel);
			// An empty or null result keeps the labels already shown instead of clearing them.
			if (chatLabels != null && list != null && !list.isEmpty()){
				chatLabels.clear();
				chatLabels.addAll(list);
			}
		}

		// Updates the label and shortcut visibility first; with no labels the adapter is not
		// notified.
		if (canNotUpdateLabelView(chatLabels, mCommentLabelView, mShortcutView)) {
			return;
		}

		SuningLog.i(TAG,"fun#showLabel:" + chatLabels);

		if (shortcutBtnAdapter != null) {
			shortcutBtnAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The text is trimmed before any check. A network failure or missing user info leaves it in
	 * the box; only a send attempt clears it, and empty text is cleared without sending.
	 */
	public void checkEditTextContent() {
		if (mBottomView == null || mBottomView.getContentEditText() == null) {
			return;
		}
		String content = mBottomView.getContentEditText().getText().toString()
				.trim();

		if (!checkDeviceNetwork()) {
			return;
		}

		if (mUserInfo == null) {
			displayToast(getString(R.string.get_user_info_failed));
		} else {
			mBottomView.getContentEditText().setText("");
			if (!TextUtils.isEmpty(content)){

				if (content.startsWith("www.")){
					content = "https://" + content;
				}

				sendMessage(0, content, null, "");
			}
		}
	}

	public boolean checkDeviceNetwork() {
		// Shows a fixed network-error message when there is no connection.
		if(NetworkUtil.isNetworkAvailable(that)){
			return true;
		}else{
			displayToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
			return false;
		}
	}

	/**
	 * 初始化表情
	 */
	public void initGifViewPager() {
		// The gif resource map is shared with the adapter so gif messages are drawn with the same
		// resources as the picker.
		if (mBottomView != null) {
			mBottomView.initGifViewPager(that);
			if (mBottomView.getGifView() != null){
				HashMap<String, GifResourseEntity> gifResourseMap = mBottomView.getGifView()
						.getGifresMap();
				if (mAdapter != null) {
					mAdapter.setGifresMap(gifResourseMap);
				}
			}
		}
	}

	@Override
	public void onTouchDown() {
		// Any touch cancels the keyboard-hide listener that clickPlus may have left, then
		// re-applies the voice preference to the toolbar.
		if(mInputManagerUtils != null){
			mInputManagerUtils.unRegisterInputMethodListener();
		}
		if (mBottomView != null) {
			isVoiceMode = YunxinPreferenceUtil.getChatVoiceMode(that);
			mBottomView.showVoiceStartUI(isVoiceMode);
		}

		// The bottom bar is collapsed only when the keyboard is down and the more panel is open;
		// otherwise the touch changes nothing else.
		if (InputManagerUtils.isInputMethodShow()) {
			return;
		}

		if (mBottomView != null) {
			if (!mBottomView.getMoreChatItemMgr().isShow()) {
				return;
			}
		}
		recoveryBottomView();
	}

	@Override
	public YXUserInfo getUserInfo() {
		return mUserInfo;
	}

	@Override
	public String getPagerStatistics(){
		return null;
	}

	@Override
	public Context getThat() {
		return that;
	}

	@Override
	public void showAddNickNameDialog() {
		// The nickname dialog's cancel button hides the keyboard and closes the whole activity;
		// the save button sends the name to the presenter and leaves the dialog open until
		// dismissAddNickNameDialog.
		if (mActivity == null) {
			return;
		}

		addNickNameDialog = mActivity.displayAddNickNameDialog(
				"\u4e3a\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u9690\u79c1\uff0c\u8bf7\u8bbe\u7f6e\u6635\u79f0",
				"\u53d6\u6d88",
				new AddNickNameDialog.OnAddNickNameClickListener() {

					@Override
					public void onClick(View v, EditText editView) {
						if (editView != null) {
							editView.setCursorVisible(false);
							if (mInputMethodManager != null) {
								mInputMethodManager
										.hideSoftInputFromWindow(
												editView.getWindowToken(), 0);
							}
						}

						if (mActivity != null) {
							mActivity.finish();
						}
					}
				}, "\u4fdd\u5b58",
				new AddNickNameDialog.OnAddNickNameClickListener() {

					@Override
					public void onClick(View v, EditText editView) {
						if (editView == null) {
							return;
						}
						if (mInputMethodManager != null) {
							mInputMethodManager.hideSoftInputFromWindow(
									editView.getWindowToken(), 0);
						}
						editView.setCursorVisible(false);
						if (mPresenter != null) {
							mPresenter.addYunXinNickName(editView.getText().toString());
						}
					}
				});
	}

	@Override
	public void displayToast(String content) {
		if (mActivity != null) {
			if (!TextUtils.isEmpty(content)) {
				mActivity.displayToast(content);
			}
		}
	}

	@Override
	public void dismissAddNickNameDialog() {
		// Dismissing is skipped once the activity is finishing to avoid touching a window that is
		// going away.
		if (addNickNameDialog != null && mActivity != null && !mActivity.isFinishing()) {
			addNickNameDialog.dismiss();
		}
	}
	
	@Override
	public void back() {
		if (mActivity != null) {
			mActivity.onBackPressed();
		}
	}

	@Override
	public SuningBaseActivity getSuningActivity() {
		return this.mActivity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event to the activity.
		return false;
	}

	/**
	 * 启动相机回调处理
	 */
	public void onActivityResultForCamera(Intent data, int requestCode,
			int resultCode) {
		// Called for every unmatched request code; the selector handles only its own codes and
		// sends the photo it gets as a type 1 message.
		SystemPhotoSelector.getInstance().handlePhotoSelect(that,
				requestCode, resultCode, data,
				new SystemPhotoSelector.PhotoSelectCallback() {
					@Override
					public void handleResult(File file) {
						YunXinDepend.getInstance().setClickEvent(
								"1430220");
						sendMessage(
								1,
								"", file, "");
					}
				});
	}

	/**
	 * 选择图片回调后处理
	 */
	public void onActivityResultForImageSelect(Intent data) {
		// Sends each selected image as a type 1 message, setting the compression flag from the
		// "send original" choice before each one, then clears the shared list so the next pick
		// starts empty.
		if (data == null) {
			return;
		}
		if (Bimp.tempSelectBitmap == null) {
			return;
		}
		YunXinDepend.getInstance().setClickEvent(
				"1430219");

		int size = Bimp.tempSelectBitmap.size();
		for (int i = 0; i < size; i++) {
			ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
			//检测图片是否需要压缩
			PictureUtils.setIsCompress(!Bimp.isSendOribinal());
			sendMessage(1, "", new File(imageItem.getImagePath()), "");
		}
		Bimp.tempSelectBitmap.clear();
	}

	/**
	 * 选择完订单后回调处理
	 */
	@SuppressWarnings("unchecked")
	public void onActivityResultForOrderSelect(Intent data) {
		// Reads a list of maps from the "datas" extra; each map that converts to an order card and
		// non-empty JSON is sent as a type 7 message, and the rest are skipped.
		if (data == null) {
			return;
		}
		List<Map> orders = ((List<Map>) data
				.getSerializableExtra("datas"));
		if (orders != null && orders.size() > 0) {
			for (int i = 0; i < orders.size(); i++) {
				Map map = orders.get(i);
				if (map != null){

					OrderCardInfoEntity orderCard = ChatUtils.getOrderCardInfo(map);

					if (orderCard != null){
						String orders_json = MessageUtils
								.convertOrderEntityToJson(orderCard);
						if (!TextUtils.isEmpty(orders_json)) {
							YunXinDepend.getInstance().setClickEvent(
									"1430221");
							sendMessage(
									7,
									orders_json, null, "");
						}
					}
				}
			}
		}
	}

	/**
	 * 选择完商品之后
	 */
	public void onActivityForResultForO2OProductSelect(Intent data) {

	}

	/**
	 * 模版H5页返回
	 */
	public void onActivityForResultForO2OTemplateH5BackSelect(Intent data) {

	}

	/**
	 * 预约提单选择之后
	 */
	public void onActivityForResultForO2OAppointH5BackSelect(Intent data) {

	}

	/**
	 * 获取抢红包红包雨
	 */
	public void onActivityForResultForRedPacketRain(Intent data) {

	}

	/**
	 * 获取抢红包
	 */
	public void onActivityForResultForRedPacket(Intent data) {

	}

	public void onActivityForResultForVideoComplete(File videoFile,
			String sendCheck) {
		// The recording is sent as a type 6 message with null text; sendCheck is not used here.
		if (videoFile == null) {
			return;
		}

		sendMessage(6,
				null, videoFile, null);
	}

	/**
	 * 返回所需的channelId
	 */
	public String getNeededChannelId(String channelId, String vendorCode) {
		// Returns the channel id unchanged; goChat uses the result as the "gId" extra, so
		// subclasses override this to map a vendor to a channel.
		return channelId;
	}
	/**
	 * Reads the chosen order's fields and switches chat with an empty channel id, which makes
	 * goChat set serverInterfaceType to "2".
	 */
	public void onActivityForResultAfterOrderSelectJumpChannel(Intent data) {

		if (data == null) {
			return;
		}

		if ((mActivity == null) || mActivity.getIntent() == null) {
			return;
		}

		String orderNo = data
				.getStringExtra("orderCode");
		String commodityCategory = data
				.getStringExtra("commodityCategory");
		String deliveryType = data
				.getStringExtra("deliveryType");
		String vendorCode = data
				.getStringExtra("vendorCode");

		goChat(getNavServiceCode(), "", orderNo, commodityCategory, deliveryType,
				vendorCode, "", "", "");
	}

	/**
	 * Non-OK results are ignored. Codes 10 to 17 go to their handlers only when data is present; a
	 * known code with null data falls into the else branch with the camera handler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_ORDER_SELECT && data != null) {
			onActivityResultForOrderSelect(data);
		} else if (requestCode == REQUEST_CODE_IMAGE_SELECT && data != null) {
			onActivityResultForImageSelect(data);
		} else if (requestCode == REQUEST_CODE_AFTER_ORDER_SELECT_JUMP_CHANNEL
				&& data != null) {
			onActivityForResultAfterOrderSelectJumpChannel(data);
		} else if (requestCode == REQUEST_CODE_PRODUCT_SELECTED
				&& data != null) {
			onActivityForResultForO2OProductSelect(data);
		}else if (requestCode == REQUEST_CODE_TEMPLATE_HTML_BACK
				&& data != null) {
			onActivityForResultForO2OTemplateH5BackSelect(data);
		}else if (requestCode == REQUEST_CODE_APPOINT_HTML_BACK
				&& data != null) {
			onActivityForResultForO2OAppointH5BackSelect(data);
		}else if (requestCode == REQUEST_CODE_RED_PACKET_RAIN
				&& data != null) {
			onActivityForResultForRedPacketRain(data);
		}else if (requestCode == REQUEST_CODE_RED_PACKET
				&& data != null) {
			onActivityForResultForRedPacket(data);
		} else {

			onActivityResultForCamera(data, requestCode, resultCode);
			// On API 19 and below the album result from OpenCameraUtils comes back as code 10014
			// and is handled here as well.
			if (Build.VERSION.SDK_INT <= 19) {
				if (requestCode == 10014 && data != null
						&& mOpenCameraUtils != null) {
					mOpenCameraUtils.onPictureResultForActivityResult(
							requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * Switches chat in place: it writes extras into the current activity's own intent and asks the
	 * activity, which must implement IChatActivityHandleFragment or the cast throws, to show the
	 * chat fragment, then collapses the toolbar and hides the keyboard.
	 */
	public void goChat(String navServiceCode, String channelId,
			String orderId, String commodityCategory, String deliveryType,
			String vendorCode, boolean isInitiative, boolean isNewIntent,
			String channelStr,String isForceSeater,String oldChatId,String newChannelGroup,String navServerCode,String specialBizCode) {
		String realGId = channelId;

		SuningLog.e(TAG, "goChat : " + navServiceCode + "," + channelId + ","
				+ orderId + "," + commodityCategory
				+ "," + deliveryType
				+ "," + vendorCode + "," + isInitiative);

		if (mActivity == null) {
			return;
		}

		Intent intent = mActivity.getIntent();

		// Extras are only added, never removed, so a key skipped on this call, such as orderCode
		// when orderId is empty, keeps the value from an earlier call.
		if (intent != null) {
			intent.putExtra("isFromChannel",isNewIntent);
			realGId = getNeededChannelId(channelId, vendorCode);
			SuningLog.e(TAG, "gId : " + realGId);
			intent.putExtra("gId", realGId);

			if (mIsQueryChannel) {
				intent.putExtra("navServiceCode", navServiceCode);
				intent.putExtra("routeModel", "1");
				if (!TextUtils.isEmpty(orderId)) {
					intent.putExtra("orderCode", orderId);
					intent.putExtra("orderNo", orderId);
					intent.putExtra("commodityCategory", commodityCategory);
					intent.putExtra("deliveryType", deliveryType);
					intent.putExtra("vendorCode", vendorCode);
				}
			}
			if(isInitiative) {
				intent.putExtra("comeFrompage", "default");
			}

			intent.putExtra("specialService","");
			// An empty gId selects "2" and any other value selects "1"; for example channelId ""
			// with the default getNeededChannelId gives "2".
			intent.putExtra("serverInterfaceType", TextUtils.isEmpty(realGId)?"2":"1");
			intent.putExtra("channelNavi",channelStr);

			// The "1" value of isForceSeater alone turns off the robot and passes the old chat and
			// channel group; isForceSeat itself is always written.
			if ("1".equals(isForceSeater)) {
				intent.putExtra("showRobot",false);
				intent.putExtra("oldChatId",oldChatId);
				intent.putExtra("newChannelGroup",newChannelGroup);
			}
			intent.putExtra("isForceSeat",isForceSeater);
			intent.putExtra("navServerCode",navServerCode);
			intent.putExtra("specialBizCode",specialBizCode);
		}

		SuningLog.i(getClass().getSimpleName(),"---" +getClass().getSimpleName()+ ":goChat--selectedChannelId----:" + realGId);

		((IChatActivityHandleFragment) mActivity).showChatFragment();

		recoveryBottomView();
		hideKeyboard();
	}

	/**
	 * Short form with isInitiative false, isNewIntent true and no navigation label, navigation
	 * server code or special business code.
	 */
	public void goChat(String navServiceCode, String channelId,
			String orderId, String commodityCategory, String deliveryType,
			String vendorCode, String isForceSeater, String oldChatId, String newChannelGroup) {
		goChat(navServiceCode, channelId, orderId, commodityCategory, deliveryType,
				vendorCode, false, true, null, isForceSeater, oldChatId, newChannelGroup, null, null);
	}

	/**
	 * Same steps as the 14-argument goChat, plus the product number and shop code extras.
	 */
	public void goChat(String navServiceCode, String channelId,
			String orderId, String commodityCategory, String deliveryType,
			String vendorCode, boolean isInitiative, boolean isNewIntent,
			String channelStr,String isForceSeater,String oldChatId,String newChannelGroup,
			String navServerCode, String specialBizCode,String prodNo,String shopCode) {
		String realGId = channelId;

		SuningLog.e(TAG, "goChat : " + navServiceCode + "," + channelId + ","
				+ orderId + "," + commodityCategory
				+ "," + deliveryType
				+ "," + vendorCode + "," + isInitiative+","+isNewIntent+","+channelStr+","+
		isForceSeater+","+oldChatId+","+navServerCode+","+specialBizCode+","+prodNo+","+shopCode);

		if (mActivity == null) {
			return;
		}

		Intent intent = mActivity.getIntent();

		if (intent != null) {
			intent.putExtra("isFromChannel",isNewIntent);
			realGId = getNeededChannelId(channelId, vendorCode);
			SuningLog.e(TAG, "gId : " + realGId);
			intent.putExtra("gId", realGId);

			if (mIsQueryChannel) {
				intent.putExtra("navServiceCode", navServiceCode);
				intent.putExtra("routeModel", "1");
				if (!TextUtils.isEmpty(orderId)) {
					intent.putExtra("orderCode", orderId);
					intent.putExtra("orderNo", orderId);
					intent.putExtra("commodityCategory", commodityCategory);
					intent.putExtra("deliveryType", deliveryType);
					intent.putExtra("vendorCode", vendorCode);
				}
			}
			if(isInitiative) {
				intent.putExtra("comeFrompage", "default");
			}

			intent.putExtra("specialService","");
			intent.putExtra("serverInterfaceType", TextUtils.isEmpty(realGId)?"2":"1");
			intent.putExtra("channelNavi",channelStr);

			if ("1".equals(isForceSeater)) {
				intent.putExtra("showRobot",false);
				intent.putExtra("oldChatId",oldChatId);
				intent.putExtra("newChannelGroup",newChannelGroup);
			}
			intent.putExtra("isForceSeat",isForceSeater);
			intent.putExtra("navServerCode",navServerCode);
			intent.putExtra("specialBizCode",specialBizCode);
			intent.putExtra("prodNo",prodNo);
			intent.putExtra("shopCode",shopCode);
		}

		SuningLog.i(getClass().getSimpleName(),"---" +getClass().getSimpleName()+ ":goChat--selectedChannelId----:" + realGId);

		((IChatActivityHandleFragment) mActivity).showChatFragment();

		recoveryBottomView();
		hideKeyboard();
	}

	@Override
	public void goWebView(String url) {
		// One app code turns web links off completely; the two-argument overload repeats the check
		// for direct callers.
		if("SNLM".equals(YunXinConfig.getInstance().getAppCode())){
			return;
		}
		goWebView(url,null);
	}

	@Override
	public void goWebView(String url, BusyWebView.YunXinCallBack callBack){
		if (TextUtils.isEmpty(url) || that == null) {
			return;
		}
		if("SNLM".equals(YunXinConfig.getInstance().getAppCode())){
			return;
		}
		// One helper is created and reused for all later links.
		if (mWebViewDialog ==null){
			mWebViewDialog = new WebViewDialogHelper(this.that);
		}
		mWebViewDialog.showWebView(url,callBack);

	}

	/**
	 * 关闭WebView
	 */
	@Override
	public void closeWebView(){
		// Destroys the web view content but keeps the helper, which goWebView reuses.
		if (mWebViewDialog != null){
			mWebViewDialog.destroy();
		}
	}

	@Override
	public void onSelectToBottom() {
		if(null == this.xListView){
			return;
		}
		// Auto-scrolls only when the user was already at the bottom and the list is not moving, so
		// reading older messages is not interrupted.
		if (lastMsgIsShow() && xListView.isScrollStop()) {
			notifyToBottom();
		}
	}

	/**
	 * True when the last row is visible. The fast path uses listSelection from onScroll, for
	 * example 42 + 8 = 50, which is at least 50 - 1. Otherwise it checks the last visible position
	 * and sets listSelection to the first visible position.
	 */
	public boolean lastMsgIsShow() {
		if (mAdapter == null || xListView == null) {
			return false;
		} else if (listSelection >= mAdapter.getCount() - 1) {
			return true;
		} else {
			int lastVisiblePosition = xListView.getLastVisiblePosition();
			int lastItemPosition = mAdapter.getCount() - 1;
			listSelection = xListView.getFirstVisiblePosition();
			SuningLog.i(TAG, "lastVisiblePosition = " + lastVisiblePosition
					+ "--FirstVisiblePosition = " + listSelection
					+ " lastItemPosition = " + lastItemPosition);
			if (lastVisiblePosition >= lastItemPosition) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Uses the same 6-character rule as the input listener, but also needs the keyboard up and a
	 * non-empty adapter, so it only shows or hides results that already arrived.
	 */
	public void showAssociateView(boolean isShowKeyBoard) {
		if (null == mConversation || null == mUserInfo || null == mAssociationAdapter || null == mSAListView
				|| null == mSAContent || !isSupportSmartAssociate() || 0 == mAssociationAdapter.getCount() || null == mBottomView
				) {
			return;
		}

		if (null == mBottomView.getContentEditText())
		{
			return;
		}

		String input = StringUtils.delBlank(mBottomView
				.getContentEditText().getText().toString());

		if (isShowKeyBoard && !TextUtils.isEmpty(input) && input.length() <= 6) {
				mSAContent.setVisibility(View.VISIBLE);
		} else {
				mSAContent.setVisibility(View.GONE);
		}

	}

	/**
	 * Contact type "1" allows suggestions only when the conversation flag is "1" and the switch is
	 * on; every other contact type allows them, and no conversation allows none.
	 */
	public boolean isSupportSmartAssociate()
	{
		if (null == mConversation )
		{
			return false;
		}

		if ("1".equals(mConversation.getContactType()))
		{
			if ("1".equals(mConversation.getIntelligenceAssociate()) && YxSwitchManager.getInstance().getNeedYXAssociateSwitch(that))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		return true;

	}

	@Override
	public void onSelectToPosition(int position) {
		if(null == this.xListView){
			return;
		}
		// Snaps only to the last message and only under the same at-bottom rule as
		// onSelectToBottom.
		if (lastMsgIsShow() && xListView.isScrollStop() && mMsgList != null &&
				mMsgList.size() > 0 && position == mMsgList.size() - 1) {
			xListView.setSelection(position);
		}
	}

	@Override
	public void changeFocus(boolean isChange) {
		// Focus changes only when the edit text has content; getting focus puts the cursor at the
		// end of the text.
		if(mBottomView != null 
				&& mBottomView.getContentEditText()!= null
				&& !TextUtils.isEmpty(mBottomView.getContentEditText().getText().toString())){
			if(isChange){
				mBottomView.getContentEditText().requestFocus();
				mBottomView.getContentEditText().setSelection(mBottomView.getContentEditText().getText().toString().length());
			} else{
				mBottomView.getContentEditText().clearFocus();
			}
			
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mBottomView != null) {
			// The bottom view decides on stop whether the voice UI counts as shown, and its answer
			// replaces isVoiceShow.
			isVoiceShow = mBottomView.onStop(isVoiceShow);
		}
	}

	@Override
	public void onDestroyView() {
		// The receiver must be removed here since it holds this fragment; the presenter is
		// destroyed after it.
		super.onDestroyView();
		if (that != null && mCommunicationReceiver != null) {
			LocalBroadcastManager.getInstance(that).unregisterReceiver(mCommunicationReceiver);
		}
		if(mPresenter != null){
			mPresenter.onDestroy();
		}
	}

	/**
	 * 发送消息
	 */
	@Override
	public void sendMessage(int contentType, String content, File file, String robot_guide) {
	}

	@Override
	public void sendLocalMsg(String fragment, String content) {
	}

	public void recoveryBottomView() {

		// An open plus panel is closed through clickPlus's closing path instead of the slide
		// below.
		if(mIsToolCancel){
			clickPlus();
			return;
		}

		if ((mBottomView == null) || (mBottomLL == null)) {
			return;
		}

		// The slide leaves only the edit row, plus the shortcut row when labels are supported.
		int offsetHeight = mShortcutView == null || !isSupportChatLabel() ? 0 : mShortcutView
				.getHeight();
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
				0.0f,
				mBottomLL.getHeight()
						- mBottomView.getEditLayout().getHeight()
						- offsetHeight);
		// Slower than clickPlus's 50ms close; fillAfter keeps the bar down until onAnimationEnd
		// clears the animation.
		animation.setDuration(200); // duration设置动画的时间
		animation.setFillAfter(true);
		animation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(mBottomView.getToolsBtn() != null){
					mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
				}
				if (mBottomView.getExpressionButton() != null) {
					mBottomView.getExpressionButton().setBackgroundResource(
							R.drawable.bg_chat_tools_emoji);
				}

				mBottomLL.clearAnimation();
				mBottomLL.invalidate();
				if (mBottomView.getMoreChatItemMgr() != null) {
					mBottomView.getMoreChatItemMgr().dismiss();
				}
				if (mBottomView.getGifView() != null) {
					// getBottomBiaoQinLayout is used here without a null check, unlike in
					// clickPlus.
					mBottomView.getGifView().getBottomBiaoQinLayout().setVisibility(View.GONE);
				}
				mBottomView.hideFromVoiceMode(isVoiceMode);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		mBottomLL.startAnimation(animation);
		// Voice state and focus are reset at once, before the animation ends.
		this.isVoiceShow = false;
		if (mBottomView.getContentEditText() != null) {
			mBottomView.getContentEditText().clearFocus();
		}
	}

	/**
	 * Empty hook called on every scroll-state change.
	 */
	public void handleSpecialScroll(){

	}

	@Override
	public void goLogisticsProgressDialog(Template2MsgEntity entity) {
		LogisticsProgressDialogJump(entity);
	}

	@Override
	public void showProductList(ChannelItemEntity mChannelInfo, String isForceSeater,String oldChatId,String newChannelGroup) {
		showProductListForJump(mChannelInfo,isForceSeater,oldChatId,newChannelGroup);
	}

	/**
	 * Opens a product list that switches chat instead of sending; both picks call goChat with a
	 * null channel id, so serverInterfaceType becomes "2" unless getNeededChannelId maps it.
	 */
	public void showProductListForJump(final ChannelItemEntity channelItem, String isForceSeater,
									   final String oldChatId, final String oldChannelGroup) {

			YunXinDepend.getInstance().setClickEvent("1430205");
			YunXinDepend.getInstance().setCustomEvent("comclick",
					"pageid$@$modid$@$eleid$@$targeturl",
					"14306$@$1430603$@$143060304");
				this.mProductListDialogHelper = new ProductSelectListDialogHelper(this.that, new ProductSelectListDialogHelper.IProductListDialogListener() {

					@Override
					public void goChatFragment(final OrderItemInfoDetailEntity orderInfo) {
						String mServiceNav = getNavServiceCode();
						// An order pick passes its part number as prodNo and its vendor code as
						// both vendorCode and shopCode.
						goChat(mServiceNav, null, orderInfo.getOrderId(), "", "",
								orderInfo.getVendorCode(), true, true, "",isForceSeater,oldChatId,oldChannelGroup,
								channelItem.getNavServerCode(),channelItem.getSpecialBizCode(),orderInfo.getPartNumber(),
								orderInfo.getVendorCode());

					}

					@Override
					public void goChatByProduct(ProductListDialogEntity orderInfo) {
						String mServiceNav = getNavServiceCode();
						// A product pick has no order, so only the product code and shop code
						// identify it.
						goChat(mServiceNav, null, null, "", "",
								null, true, true, "",isForceSeater,oldChatId,oldChannelGroup,
								channelItem.getNavServerCode(),channelItem.getSpecialBizCode(),orderInfo.getCmmdtyCode(),
								orderInfo.getShopCode());
						
					}

					@Override
					public void sendMsg(int msgType, String content) {

					}
				});
		this.mProductListDialogHelper.showProductList(mUserInfo.custNum,true,mPresenter);
	}

	/**
	 * Returns "" here; orderJump, the product dialog and the post-order jump all read the
	 * navigation code from this method, so subclasses override it.
	 */
	public String getNavServiceCode() {
		return "";
	}

	@Override
	public void appoint(TemplateMsgEntity.EventObj eventObj) {
	}

	public void handleMsgDownloadProgress(MessageEvent messageEvent) {

		if(messageEvent != null){
			String msgId = messageEvent.getMsgId();
			// The event must be an ImageMsgEvent, otherwise the cast throws; the progress is
			// written into the matching message by id before the list is refreshed.
			ImageMsgEvent imageMsgEvent = (ImageMsgEvent)messageEvent;
			MessageUtils.setMsgDownLoadProgress(mMsgList,msgId,imageMsgEvent.getProgress());
			notifyDataSetChanged();
		}

	}

	public void handleMsgDownloadComplete(MessageEvent messageEvent){
		if(messageEvent != null){
			String msgId = messageEvent.getMsgId();
			// Marks the matching message complete and redraws all rows.
			MessageUtils.setMsgDownLoadComplete(mMsgList,msgId);
			notifyDataSetChanged();
		}
	}

	/**
	 * Must run before initView, since initBottomTools passes this object to the bottom view only
	 * once.
	 */
	public void setInputManagerUtils(InputManagerUtils inputManagerUitls) {
		this.mInputManagerUtils = inputManagerUitls;
    }

	/**
	 * Pull-to-refresh and load-more callbacks from XListView; initXListView starts a refresh at
	 * once, so a subclass loading history overrides onRefresh.
	 */
	@Override
	public void onLoadMore(){

	}

	@Override
	public void onRefresh(){

	}

	@Override
	public void updateMessage(MsgEntity msg) {

	}

	@Override
	public void updateConversationInfo(ChannelInfoEntity channelInfo) {

    }

	@Override
	public void calculationUnReadMessage(int num){

	}

	@Override
	public void sendGoodsLinkMsg(String link) {

	}

	@Override
	public void doRobotClickEvent(RobotMsgTemplate.EventObj eventObj, String content) {

	}

	@Override
	public void doRobotPreSaleClickEvent(Template2MsgEntity templateMsgEntity, Template2MsgEntity.EventObj eventObj, String content) {

	}

	@Override
	public void evaluation() {

	}

	@Override
	public void handleEvaluateResult(boolean isSuccess, EvaluationEntity evaluationEntity) {

	}

	@Override
	public void assignServerTag(boolean isShow){

	}

	@Override
	public void sendSuggestQuestion(String content) {

	}
	@Override
	public void changeToTransferOtherChannel(String transferText) {

	}

	@Override
	public void changeToTransferOtherChannel(String transferText, boolean isChangeToRobot){

	}

	@Override
	public void updateGoodsOrderMsg(ProductsInfoEntity entity) {

	}

	@Override
	public void createOrderCheckTipMsg(MsgEntity msg){

	}

	@Override
	public void createMarketingRecommendMsg(MarketingRecommendEntity  entity){

	}

	@Override
	public void updateChannelInfo(ChannelBizInfoEntity entity) {
	}

	@Override
	public void sendCancelMessage(MsgEntity msg) {

	}

	@Override
	public void onResendMessage(int position, MsgEntity msg) {

	}

	/**
	 * Default answers for the order and super checks are false; subclasses override them.
	 */
	@Override
	public boolean hasOrder() {
		return false;
	}

	@Override
	public boolean isSuper(){
		return false;
	}
	@Override
	public boolean hasOrderNo() {
		return false;
	}

	@Override
	public boolean hasOrderCode() {
		return false;
	}

}
