/*
 * Drives an after-sale entry chat screen: getData builds a local conversation, shows quick-reply
 * labels and starts a channel navigation request. That request's result, and any follow-up
 * order-list result, come back as messages on mHandler and are handled in handleMessage.
 * handleMessage either jumps straight into a default channel's chat, or fills the channel state
 * (mChannelList, hasOrder, isSuper, mJumpBottomDistance) and loads labels through loadLabel, which
 * keeps them in the database with a timestamp in preferences. A tapped channel item is then routed
 * to goChat or to order selection, depending on hasOrder and the item's navigation fields.
 * sendMessage appends outgoing messages to the shared mMsgList, while a second handler, fed by a
 * registered event listener, patches messages already in mMsgList by id.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.AfterSaleChannelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelNavEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.ChatLabelManager;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.SystemPhotoSelector;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.logical.GetNewNavChannelProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListDialogProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.SaleAfterLoadLabelProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.runnable.GetGoodsShadowMsgRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaleAfterChannelFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {

    private static final String TAG = "SaleAfterChannelFragment";
    /**
     * Channel item from the most recent onAfterSaleItemClick; it stays null until a tap, so
     * getNavServiceCode returns an empty string before then.
     */
    private ChannelItemEntity mChannelItemEntity;
    /**
     * Message codes for delayed work posted to mHandler (13 and 14 in decimal). handleMessage
     * checks them after the large numeric codes, so they must not equal any of those.
     */
    public int HANDLER_WHAT_SHOW_SALE_AFTER_LIST = 0x00d;
    public int HANDLER_WHAT_SCROLL_BOTTOM = 0x00e;
    /**
     * Appended to the message list by showAfterSaleBusinessMsg, which does nothing while this is
     * null.
     */
    private AfterSaleChannelEntity mAfterSaleListEntity;
    /**
     * Order code read from the launching intent's "orderCode" extra. When it is empty,
     * handleMessage queries the order list; when it is set, the query is skipped and hasOrder
     * becomes true.
     */
    private String orderCode = "";
    private List<ChannelItemEntity> mChannelList = new ArrayList<>();
    /**
     * Decides in onAfterSaleItemClick whether an item's navModel and navOpenSelect are consulted
     * at all. It is set from the intent's order code or from the size of the queried order list.
     */
    private boolean hasOrder = false;
    /**
     * User id taken from YXUserService in getAfterSaleChannelList and sent with the navigation
     * request; it stays null if the service instance is null.
     */
    private String mCustNo;
    /**
     * Offset passed to notifyToBottom, computed as 120 per channel plus 200. For 3 channels that
     * gives 3 * 120 + 200 = 560. It remains 0 until a navigation result with a non-null channel
     * list arrives.
     */
    private int mJumpBottomDistance;
    /**
     * Channel id of the last tapped item. getNeededChannelId returns it in place of an empty nav
     * service code when isSuper is set.
     */
    private String selectedChannelId;
    /**
     * Set from each navigation result. It switches the title bar styling and changes which ids
     * goChat receives and getNeededChannelId returns.
     */
    private boolean isSuper = false;
    /**
     * Parallel to defaultChannelId: initDefaultData pairs the two arrays by index, so both must
     * keep the same length (three entries each).
     */
    private String[] defaultChannelName = {"订单咨询", "送货安装", "维修退换货"};
    private String[] defaultChannelId = {YunxinChannelConfig.getChannelOrder(), YunxinChannelConfig.getChannelInstalled(),
            YunxinChannelConfig.getChannelReturn()};

    /**
     * A fragment with a non-default constructor trips the ValidFragment lint check, which is
     * suppressed here. The no-argument constructor below remains for the platform to re-create the
     * fragment.
     */
    @SuppressLint("ValidFragment")
    public SaleAfterChannelFragment(SuningBaseActivity mActivity) {
        super(mActivity);
    }

    public SaleAfterChannelFragment() {
        super();
    }

    /**
     * Given to GetNewNavChannelProcessor and QueryCrmOrderListProcessor and used by the
     * order-dialog callback and the delayed tasks; the codes they send are handled in
     * handleMessage.
     */
    private YunxinBaseFragment.MyHandler mHandler = new YunxinBaseFragment.MyHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // Results can arrive after the screen is closing, so every code is dropped once either
        // mActivity or its that reference is finishing.
        if (mActivity == null || mActivity.isFinishing() || mActivity.that == null || mActivity.that.isFinishing()) {
            return;
        }
        // Code 458836 shows the built-in channel list, clears the loading view and shows labels
        // with an empty channel id, without touching the navigation state.
        if (msg.what == 458836) {
            hideInnerLoadView();
            initDefaultData();
            saleAfterShowLabel("");
        } else if (msg.what == 458835) {
            SuningLog.i(TAG, "_fun#handleMessage:query channel list success");
            // instanceof already rules out a null obj, so any other payload type falls to the
            // default-list branch below.
            if (msg.obj != null && msg.obj instanceof ChannelNavEntity) {
                ChannelNavEntity entity = (ChannelNavEntity) msg.obj;
                if (entity != null) {
                    String defChannelId = entity.getDefChannelId();
                    String companyId = entity.getCompanyId();
                    isSuper = entity.isSuper();
                    if (!TextUtils.isEmpty(entity.getChannelName())) {
                        mTitleView.setText(entity.getChannelName());
                    }
                    // A result that is neither super nor ordinary but carries a default channel id
                    // goes straight to that channel's chat. The return skips channel setup and
                    // loadLabel entirely.
                    if (!isSuper && !entity.isOrdinary() && !TextUtils.isEmpty(defChannelId)) {
                        goChat("", defChannelId, "", "", "", "", false, false, null, "", "", null, null, "");
                        return;
                    }
                    // Super results restyle the title bar; onHiddenChanged undoes this by
                    // restoring the normal status bar and hiding mTitleIcon when the fragment is
                    // shown again.
                    if (isSuper) {
                        try {
                            mTitleLL.setBackgroundResource(R.color.yx_transparent);
                            changeStatusBarBackground(mTitleLL, true);
                            mTitleLL.findViewById(R.id.btn_back_img).setBackgroundResource(R.drawable.icon_super_back);
                            mTitleIcon.setVisibility(View.VISIBLE);
                            mTitleIcon.setBackgroundResource(R.drawable.icon_super_title);
                            mTitleView.setTextColor(Color.parseColor("#FFD79B"));

                        } catch (Throwable e) {

                        }

                    }
                    mChannelList = entity.getChannelItemList();

                    if (mChannelList != null) {

                        int mChannelCount = mChannelList.size();

                        // Worked example: 5 channels give 5 * 120 + 200 = 800, and an empty list
                        // gives 200 before the defaults are shown.
                        mJumpBottomDistance = mChannelCount * 120 + 200;

                        if (mChannelCount == 0) {
                            hideInnerLoadView();
                            initDefaultData();
                        } else if (TextUtils.isEmpty(orderCode)) {
                            if (YxSwitchManager.getInstance().getNeedShowOrderListSwitch(that)) {
                                QueryCrmOrderListDialogProcessor processor = new QueryCrmOrderListDialogProcessor(that, new QueryCrmOrderListDialogProcessor.OnCrmOrderListQueryListener() {
                                    @Override
                                    public void onResult(OrderListDTO orderListDTO) {
                                        Message message = new Message();
                                        List<OrderInfoDialogEntity> orderList = new ArrayList<OrderInfoDialogEntity>();
                                        if (orderListDTO != null) {
                                            // A non-null DTO with a non-empty list sends 458791
                                            // carrying that list. A null DTO or an empty list
                                            // sends 458792 with a fresh empty list, so obj is
                                            // never null here.
                                            if (orderListDTO.getOrderInfoDialogEntityList() != null && orderListDTO.getOrderInfoDialogEntityList().size() != 0) {
                                                orderList = orderListDTO.getOrderInfoDialogEntityList();
                                                message.what = 458791;
                                            } else {
                                                message.what = 458792;
                                            }
                                        } else {
                                            message.what = 458792;
                                        }
                                        message.obj = orderList;
                                        mHandler.sendMessage(message);
                                    }
                                });
                                processor.get(1, "");
                            } else {
                                new QueryCrmOrderListProcessor(mActivity, mHandler).get("1");
                            }
                        } else {
                            // An order code from the intent counts as having an order, so the
                            // channels are shown at once without any order query.
                            hasOrder = true;
                            hideInnerLoadView();
                            initData(mChannelList);
                        }
                    } else {
                        hideInnerLoadView();
                        initDefaultData();
                    }
                    // Runs for every non-null navigation result that did not return early above,
                    // including one with an empty or null channel list.
                    loadLabel(defChannelId, companyId);
                } else {
                    hideInnerLoadView();
                    initDefaultData();
                    saleAfterShowLabel("");
                }
            } else {
                hideInnerLoadView();
                initDefaultData();
                saleAfterShowLabel("");
            }
        } else if (msg.what == 458791) {
            hideInnerLoadView();
            if (mChannelList == null || mChannelList.isEmpty()) {
                initDefaultData();
            } else {
                initData(mChannelList);
                if (msg.obj != null && msg.obj instanceof List) {
                    List list = (List) msg.obj;
                    if (list == null || list.isEmpty()) {
                        hasOrder = false;
                    } else {
                        hasOrder = true;
                    }
                }
            }
        } else if (msg.what == 458792) {
            hideInnerLoadView();
            if (mChannelList == null || mChannelList.isEmpty()) {
                initDefaultData();
            } else {
                initData(mChannelList);
                hasOrder = false;
            }
        } else if (msg.what == HANDLER_WHAT_SCROLL_BOTTOM) {
            jumpToBottom(true);
        } else if (msg.what == HANDLER_WHAT_SHOW_SALE_AFTER_LIST) {
            showAfterSaleBusinessMsg();
        }
    }

    private void initData(List<ChannelItemEntity> channels) {
    }

    /**
     * Builds one ChannelItemEntity per default name, with the matching default channel id, and
     * hands the list to initData.
     */
    private void initDefaultData() {
        List<ChannelItemEntity> channels = new ArrayList<>();
        for (int i = 0; i < defaultChannelName.length; i++) {
            ChannelItemEntity entity = new ChannelItemEntity(defaultChannelName[i]);
            entity.setChannelId(defaultChannelId[i]);
            channels.add(entity);
        }
        initData(channels);
    }

    @Override
    public YXChatPresenter createPresenter() {
        return new YXChatPresenter(this);
    }

    /**
     * A null file is ignored before the base class sees it. After a successful hand-off, the list
     * is scrolled one second later.
     */
    @Override
    public void onActivityForResultForVideoComplete(File file, String videoPath) {
        if (file == null) {
            return;
        }
        super.onActivityForResultForVideoComplete(file, videoPath);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SCROLL_BOTTOM, 1000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When mActivity is null, the host activity is finished. The view is still inflated and
        // returned and the listener is still registered, but initView and getData are skipped.
        View view = inflater.inflate(R.layout.activity_chat, container, false);
        if (mActivity == null) {
            SuningLog.i(TAG, "_fun#onCreateView:mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        if (mActivity != null) {
            initView(view);
        }

        // Matched by the unregister calls in onDestroyView and onBackPressed; onHiddenChanged
        // registers the listener again only if it is no longer present.
        EventNotifier.getInstance().registerMessageEventListener(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, listener);
        if (mActivity != null) {
            getData();
        }
        return view;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mTitleView.setText("苏宁客服");
    }

    @Override
    public void onPause() {
        // When the host reports another fragment as current, the pause is only logged before the
        // base pause runs.
        if (mActivity != null && mActivity instanceof IChatActivityHandleFragment && !(((IChatActivityHandleFragment) mActivity).getCurrentFragment() instanceof ChatFragment)) {
            SuningLog.i(TAG, "_fun#onPause:onPause is not chat fragment");
            super.onPause();
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Being shown again resets what a super result may have changed (title text, status bar,
        // title icon) and reloads everything through getData. Hiding the fragment empties the
        // shared message list.
        if (!hidden) {
            initTitleView();
            mTitleView.setText("苏宁客服");
            revertNormalStatusBar();
            ViewUtils.setViewVisibility(mTitleIcon, View.GONE);
            getData();
            if (!EventNotifier.getInstance().checkMessageEventListenerExist(listener)) {
                EventNotifier.getInstance().registerMessageEventListener(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, listener);
            }
        } else {
            if (mMsgList != null) {
                mMsgList.clear();
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        super.onDestroyView();
    }

    /**
     * Clears the GIF view and the message list, and drops pending work on the event handler before
     * the base teardown.
     */
    @Override
    public void onDestroy() {
        if (mBottomView.getGifView() != null) {
            mBottomView.getGifView().clear();
        }
        if (mMsgList != null) {
            mMsgList.clear();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * An empty nav service code flags a channel query. For example, with isSuper true and
     * companyId empty or equal to the all-zero literal, the id of the last tapped item is
     * returned. With isSuper false, the empty code itself is returned.
     */
    @Override
    public String getNeededChannelId(String navServiceCode, String companyId) {
        if (TextUtils.isEmpty(navServiceCode)) {
            mIsQueryChannel = true;
            if (isSuper && (TextUtils.isEmpty(companyId) || "0000000000".equals(companyId))) {
                return selectedChannelId;
            }
        } else {
            mIsQueryChannel = false;
        }
        return navServiceCode;
    }

    /**
     * Reads the item from the last tap; before any tap, this is an empty string.
     */
    @Override
    public String getNavServiceCode() {
        return mChannelItemEntity == null ? "" : mChannelItemEntity.getNavServiceCode();
    }

    /**
     * Removing a pending message before posting again means several results within half a second
     * lead to a single showAfterSaleBusinessMsg call.
     */
    @Override
    public void onActivityResultForOrderSelect(Intent data) {
        super.onActivityResultForOrderSelect(data);
        mHandler.removeMessages(HANDLER_WHAT_SHOW_SALE_AFTER_LIST);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SHOW_SALE_AFTER_LIST, 500);
    }

    @Override
    public void onActivityResultForImageSelect(Intent data) {
        super.onActivityResultForImageSelect(data);
        mHandler.removeMessages(HANDLER_WHAT_SHOW_SALE_AFTER_LIST);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SHOW_SALE_AFTER_LIST, 500);

    }

    /**
     * The photo result is resolved through SystemPhotoSelector. Only a non-null file is sent as an
     * image, followed by the after-sale list after 500 ms and a scroll after 1000 ms.
     */
    @Override
    public void onActivityResultForCamera(Intent data, int requestCode, int resultCode) {
        SystemPhotoSelector.getInstance().handlePhotoSelect(that, requestCode, resultCode, data, new SystemPhotoSelector.PhotoSelectCallback() {
            @Override
            public void handleResult(File picFile) {
                if (picFile != null) {
                    YunXinDepend.getInstance().setClickEvent("1430220");
                    sendMessage(1, "", picFile, "");
                    mHandler.removeMessages(HANDLER_WHAT_SHOW_SALE_AFTER_LIST);
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SHOW_SALE_AFTER_LIST, 500);
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SCROLL_BOTTOM, 1000);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }


    /**
     * Stops receiving projection events and hides the keyboard before reporting that the back
     * press was not consumed.
     */
    @Override
    public boolean onBackPressed() {
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        mBottomView.hideKeyboard();
        return false;
    }

    @Override
    public ConversationEntity getCurConversation() {
        return null;
    }

    /**
     * The conversation must exist before saleAfterShowLabel and loadLabel run, because both return
     * early while mConversation is null.
     */
    public void getData() {
        // 生成一个模拟的Conversation
        mConversation = new ConversationEntity();
        // With no intent, the conversation is created empty, so the more-items menu is initialised
        // with a null contact type.
        if (that.getIntent() != null) {
            mConversation.setChartType("1");
            mConversation.setContactType("1");
            mConversation.setContactName("苏宁客服");
            mConversation.setAppcode(YunXinConfig.getInstance().getAppCode());
        }
        // 初始化底部视图菜单
        mBottomView.getMoreChatItemMgr().initData(that, mConversation.getContactType());
        // Menu item 4 is always turned off for this screen.
        mBottomView.getMoreChatItemMgr().setItemEnable(4,
                false);

        // 将当前界面片段设置为当前正在开启的会话
        setCurrentConversation();

        // 检测是否需要登录
        if (!checkNeedLogin()) {
            getLoginInfo();
        }

        saleAfterShowLabel("");

        getAfterSaleChannelList();

    }

    /**
     * Requires mActivity. With an intent, the loading view is shown and the navigation request
     * starts, and handleMessage clears the loading view. With no intent, the default channels are
     * shown directly.
     */
    private void getAfterSaleChannelList() {
        if (mActivity == null) {
            return;
        }
        YXUserService instance = YXUserService.getInstance();
        if (instance != null) {
            mCustNo = instance.getUserId();
        }

        Intent intent = mActivity.getIntent();
        if (intent != null) {

            // If the extra is present but null, orderCode becomes null; TextUtils.isEmpty in
            // handleMessage treats that the same as empty.
            orderCode = intent.hasExtra("orderCode") ? intent.getStringExtra("orderCode") : "";
            mActivity.displayInnerLoadView();

            GetNewNavChannelProcessor getNewNavChannelProcessor = new GetNewNavChannelProcessor(mActivity, mHandler);
            getNewNavChannelProcessor.get(orderCode, mCustNo);
        } else {
            initDefaultData();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null || that == null || mActivity.isFinishing() || that.isFinishing()) {
                return;
            }
            if (msg.what == 524375) {
                // Every message whose id matches the event's message gets its content, type and
                // second content replaced; messages with no match are left unchanged.
                MsgEntity msgEntity = ((ReceiveMsgEvent) msg.obj).getMsgEntity();
                int length = mMsgList.size();
                for (int i = 0; i < length; i++) {
                    MsgEntity msgEntity1 = mMsgList.get(i);
                    if (msgEntity1 != null) {
                        if (msgEntity1.getMsgId().equals(msgEntity.getMsgId())) {
                            msgEntity1.setMsgContent(msgEntity.getMsgContent());
                            msgEntity1.setMsgType(msgEntity.getMsgType());
                            msgEntity1.setMsgContent1(msgEntity.getMsgContent1());
                        }
                    }
                }
                jumpToBottom(lastMsgIsShow());
            }
        }
    };

    /**
     * Only commodity projection events are forwarded, wrapped as code 524375; other actions are
     * ignored.
     */
    private MessageEventListener listener = new MessageEventListener() {

        @Override
        public void onEvent(MessageEvent event) {
            Message msg = new Message();
            if (event.getAction() == MsgAction.ACTION_COMMODITY_PROJECTION_MSG) {
                msg.what = 524375;
                msg.obj = event;
                handler.sendMessage(msg);
            }

        }
    };

    /**
     * Needs that, mUserInfo and mConversation, or it does nothing. Cached labels are used when the
     * database holds some for this user and channel and DataUtils.isInHalfHour accepts the stored
     * update time. Otherwise a network fetch is made. If there is no network and the cache is
     * stale, no labels are shown.
     */
    private void loadLabel(final String channelId, String companyId) {
        if (that == null || mUserInfo == null || mConversation == null) {
            return;
        }
        // The timestamp key combines the customer number, the channel id and a fixed suffix, so
        // each user and channel pair has its own expiry.
        final String lastChannelLabelUpdateKey = YunxinPreferenceUtil.getQueueMsgKey(mUserInfo.custNum, channelId, "channel_nav_load");
        long lastRobotFirstUpdate = YunxinPreferenceUtil.getLastRobotFirstUpdate(that, lastChannelLabelUpdateKey);
        List<ChatLabelEntity> chatLabelList = DataBaseManager.queryChatLabel(that, mUserInfo.custNum, channelId);

        if (chatLabelList == null || chatLabelList.size() <= 0 || !DataUtils.isInHalfHour(lastRobotFirstUpdate)) {
            if (NetworkUtil.isNetworkAvailable(that)) {
                SaleAfterLoadLabelProcessor saleAfterLoadLabelProcessor = new SaleAfterLoadLabelProcessor(that, new SaleAfterLoadLabelProcessor.OnLoadLabelListener() {
                    @Override
                    public void onResult(final RobotFirstLoadResult result, boolean isSuccess) {
                        if (isSuccess) {
                            YunxinPreferenceUtil.saveLastRobotFirstUpdate(that, lastChannelLabelUpdateKey);
                            // Old labels for the channel are deleted before the new list is
                            // checked, so an empty reply leaves nothing stored for that channel.
                            DataBaseManager.deleteChatLabel(that, channelId);
                            List<ChatLabelEntity> chatLabelList = null;
                            if (result != null) {
                                chatLabelList = result.getLabelEntityList();
                            }
                            if (chatLabelList == null || chatLabelList.isEmpty()) {
                                saleAfterShowLabel(channelId);
                                return;
                            }

                            final List<ChatLabelEntity> finalChatLabelList = chatLabelList;
                            // Database inserts run on a TaskManager thread, and the display step
                            // is posted back to mHandler. A failed insert still lets the labels
                            // that were stored be shown.
                            TaskManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (ChatLabelEntity entity : finalChatLabelList) {
                                            DataBaseManager.insertChatLabel(that, mUserInfo.custNum, entity);
                                        }
                                    } catch (Exception e) {
                                    }

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            saleAfterShowLabel(channelId);
                                        }
                                    });
                                }
                            });

                        } else {
                            // A failed fetch leaves the stored labels and timestamp alone and
                            // shows whatever is cached.
                            saleAfterShowLabel(channelId);
                        }
                    }
                });
                saleAfterLoadLabelProcessor.post(orderCode, channelId, mUserInfo.custNum, companyId,
                        ChatUtils.getSnUserType(mConversation), mConversation.getSubChannelId());
            }
        } else {
            saleAfterShowLabel(channelId);
        }
    }

    /**
     * chatLabels is replaced only by a non-empty list, so an empty lookup keeps the labels already
     * on screen. Nothing is redrawn when canNotUpdateLabelView refuses the update.
     */
    public void saleAfterShowLabel(String channelId) {
        if (that != null && mConversation != null && mUserInfo != null) {
            List<ChatLabelEntity> list = ChatLabelManager.getInstance().getChatLabel(that, mConversation.getContactType(), mUserInfo.custNum, channelId);
            if (chatLabels != null && list != null && !list.isEmpty()) {
                chatLabels.clear();
                chatLabels.addAll(list);
            }
        }
        if (canNotUpdateLabelView(chatLabels, mCommentLabelView, mShortcutView)) {
            return;
        }
        SuningLog.i(TAG, "_fun#showLabel:" + chatLabels);
        if (shortcutBtnAdapter != null) {
            shortcutBtnAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccessUserInfo() {
        checkYunXinNickName();
        super.onSuccessUserInfo();
    }

    /**
     * Builds an outgoing entity and maps msgType to a message type: 0 gives "100" text, 1 gives
     * "101" image, 5 gives "121" voice, 6 gives "122" video, 2 gives "100" with a "url#####"
     * prefix, and 7 gives "131". Any other msgType builds an entity but adds nothing, though the
     * list is still refreshed.
     */
    @Override
    public void sendMessage(int msgType, String content, File attchFile, String displayContent) {
        // Without user info the message is dropped with a toast, since the sender and header
        // fields come from mUserInfo.
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }
        // 1:图片 6:视频 5:语音，均需附件
        if ((1 == msgType && attchFile == null)
                || (6 == msgType && attchFile == null)
                || (5 == msgType && attchFile == null)) {
            return;
        } else {
            MsgEntity entity = new MsgEntity();

            entity.setMsgDirect(0);
            entity.setMsgTime(DataUtils.getStepMessageTime());
            entity.setMsgStatus(3);
            entity.setChatType("1");
            entity.setChannelId(mConversation.getChannelId());
            entity.setFrom(mUserInfo.custNum);
            entity.setTo(mConversation.getContactId());
            entity.setChatId(mConversation.getChatId());
            entity.setMsgHeaderUrl(mUserInfo.headImageUrl);
            entity.setCompanyId(mConversation.getCompanyID());
            entity.setAppCode("SNYT");
            // 初始化消息内容
            if (msgType == 0) {
                entity.setMsgType("100");
                entity.setMsgContent(content);
                // The text is added before any goods links are found; GetGoodsShadowMsgRunnable
                // then runs on a TaskManager thread with the same entity.
                mMsgList.add(entity);
                List<GoodsShadowResultEntity> goodHttps = MessageUtils.getGoodHttps(entity.getMsgContent());
                if (goodHttps != null && goodHttps.size() != 0) {
                    TaskManager.execute(new GetGoodsShadowMsgRunnable(that, goodHttps, entity));
                }
            } else if (1 == msgType
                    || 6 == msgType
                    || 5 == msgType) {
                String attachFilePath = attchFile.getAbsolutePath();
                // Images return here, so they skip the after-sale reschedule at the end; the
                // camera path schedules it itself.
                if (1 == msgType) {
                    entity.setMsgType("101");
                    entity.setMsgContent(attachFilePath);
                    mMsgList.add(entity);
                    mAdapter.notifyDataSetChanged();
                    jumpToBottom(true);
                    return;
                } else {
                    if (5 == msgType) {
                        entity.setMsgType("121");
                        String voiceMsgContent = MessageUtils.getMediaMsgContentByMsgType(that, "121", attchFile);
                        SuningLog.i(TAG, "_fun#sendMessage:voiceMsgContent = " + voiceMsgContent);
                        // If no media content can be built from the file, the voice or video
                        // message is dropped before it is added.
                        if (TextUtils.isEmpty(voiceMsgContent)) {
                            return;
                        }
                        entity.setMsgContent(voiceMsgContent);
                    } else if (6 == msgType) {
                        entity.setMsgType("122");
                        String videoMsgContent = MessageUtils.getMediaMsgContentByMsgType(that, "122", attchFile);
                        if (TextUtils.isEmpty(videoMsgContent)) {
                            return;
                        }
                        entity.setMsgContent(videoMsgContent);
                    }
                }
                mMsgList.add(entity);
            } else if (msgType == 2) {
                entity.setMsgType("100");
                entity.setMsgContent("url" + "#####" + displayContent);
                // The nested call uses msgType 3, which matches no branch. It adds nothing but
                // refreshes, scrolls and reschedules the after-sale display before the outer
                // entity is added.
                sendMessage(3, entity.getMsgId(), null, "url" + "#####" + displayContent); // 发送影子消息
                mMsgList.add(entity);
            } else if (msgType == 7) {
                entity.setMsgType("131");
                entity.setMsgContent(content);
                mMsgList.add(entity);

            }
        }
        mAdapter.notifyDataSetChanged();
        jumpToBottom(true);
        // Debounced like the activity results: only the last send within 500 ms triggers
        // showAfterSaleBusinessMsg.
        mHandler.removeMessages(HANDLER_WHAT_SHOW_SALE_AFTER_LIST);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SHOW_SALE_AFTER_LIST, 500);
    }

    @Override
    public void sendCancelMessage(MsgEntity cancelMessage) {

    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-人工会话";
    }

    @Override
    public String getPagerStatistics() {
        return "云信消息-人工会话";
    }

    @Override
    public void sendInputingMsg(String msgEvent) {

    }

    /**
     * Appends mAfterSaleListEntity as a message each time it runs, provided the list, the adapter
     * and the entity all exist.
     */
    private void showAfterSaleBusinessMsg() {
        if (mMsgList == null || mAdapter == null || mAfterSaleListEntity == null) {
            return;
        }

        mMsgList.add(mAfterSaleListEntity);
        mAdapter.notifyDataSetChanged();
        jumpToBottom(true);
    }

    @Override
    public boolean isNormalTalk() {
        return false;
    }

    @Override
    public boolean isSupportSmartAssociate() {
        return false;
    }

    @Override
    public void back() {
        mBottomView.hideKeyboard();
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Pull-to-refresh loads nothing; it only stops the refresh indicator after one second.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                xListView.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void changeToSelectChannel() {
        return;
    }

    /**
     * isJump is only logged. The list is refreshed and moved by the channel-based
     * mJumpBottomDistance in every case.
     */
    private void jumpToBottom(boolean isJump) {
        SuningLog.i(TAG, "fun#jumpToBottom--is Jump To Bottom : " + isJump);
        if (mPresenter != null) {
            mPresenter.setJudgeMsgIsRead(false);
        }
        notifyDataSetChanged();
        notifyToBottom(mJumpBottomDistance);
        xListView.setSelected(true);
        xListView.invalidate();

    }

    @Override
    public void scrollToBottom(boolean isJump) {
        if (mPresenter != null) {
            mPresenter.setJudgeMsgIsRead(false);
        }
        // With isJump, the smooth scroll to the last row runs first, and the offset is applied 200
        // ms later; without it, the offset is applied at once.
        if (isJump) {
            xListView.smoothScrollToPosition(mAdapter.getCount() - 1);
            xListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyToBottom(mJumpBottomDistance);
                }
            }, 200);
        } else {
            notifyToBottom(mJumpBottomDistance);
        }
    }

    @Override
    public void doRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.doRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Records the tap, sends a click statistic (fixed codes for the three default channels,
     * otherwise the item's own value), then routes. Without an order, or when navModel is not "1"
     * or "2", it opens the channel chat. With navModel "2", navOpenSelect "2" opens by nav service
     * code (plus the channel id only when isSuper), and navOpenSelect "1" opens order selection.
     */
    public void onAfterSaleItemClick(ChannelItemEntity item) {
        if (item == null) {
            return;
        }
        mChannelItemEntity = item;
        selectedChannelId = item.getChannelId();
        if (!TextUtils.isEmpty(selectedChannelId)) {
            if (selectedChannelId.equals(YunxinChannelConfig.getChannelOrder())) {
                YunXinDepend.getInstance().setClickEvent("1430501");
            } else if (selectedChannelId.equals(YunxinChannelConfig.getChannelInstalled())) {
                YunXinDepend.getInstance().setClickEvent("1430502");
            } else if (selectedChannelId.equals(YunxinChannelConfig.getChannelReturn())) {
                YunXinDepend.getInstance().setClickEvent("1430503");
            } else if (!TextUtils.isEmpty(item.getChannelStatistics())) {
                YunXinDepend.getInstance().setClickEvent(item.getChannelStatistics());
            }
            // The custom event is sent only when page, block and element codes are all non-empty,
            // joined with "$@$". For example, "p", "b" and "e" give "p$@$b$@$e".
            if (!TextUtils.isEmpty(item.getPageCode()) &&
                    !TextUtils.isEmpty(item.getBlockCode()) &&
                    !TextUtils.isEmpty(item.getElementCode())) {
                String values = item.getPageCode() + "$@$" + item.getBlockCode() + "$@$" + item.getElementCode();
                SuningLog.i(TAG, "_fun#onAfterSaleItemClick:values=" + values);
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", values);
            }

        }

        String needSelectPage = item.getNavModel();
        String buFlag = item.getNavOpenSelect();
        if (hasOrder) {
            if ("1".equals(needSelectPage)) {
                goChat("", selectedChannelId, "", "", "", "", "", "", "");
            } else if ("2".equals(needSelectPage)) {
                if ("2".equals(buFlag)) {
                    if (isSuper) {
                        goChat(item.getNavServiceCode(), selectedChannelId, "", "", "", "", "",
                                "", "");
                    } else {
                        goChat(item.getNavServiceCode(), "", "", "", "", "", "",
                                "", "");
                    }
                } else if ("1".equals(buFlag)) {
                    order(null, true, false, "", "", "");
                } else {
                    goChat("", selectedChannelId, "", "", "", "", "", "",
                            "");
                }

            } else {
                goChat("", selectedChannelId, "", "", "", "", "", "",
                        "");
            }
        } else {
            goChat("", selectedChannelId, "", "", "", "", "", "",
                    "");
        }
    }

    /**
     * The bitmap is saved as a PNG named after the current time in milliseconds, sized by a 150 dp
     * bound on each side. If saving returns null, sendMessage drops the image at its attachment
     * check.
     */
    @Override
    public void showPicture(Bitmap pic, String targetPath) {
        sendMessage(1, "",
                PictureUtils.saveBitMapToFile(targetPath, DimenUtils.dip2px(that, 150.0F), DimenUtils.dip2px(that, 150.0F), System.currentTimeMillis() + ".png"), "");
    }

    @Override
    public void onPictureFail() {
        displayToast("发送失败，请重试");
    }
}
