/*
 * Shows the message list of one subscription account, taken from the local database or, for
 * history, from a paged server query. onCreate binds the views, reads the intent and decides the
 * mode, and onResume checks login and then loads the first page through getMsgList. Every load
 * goes through refreshAdapter, which appends or prepends entries to mDataArray and uses startIndex
 * as the database offset for the next page. Events that arrive on other paths (history query
 * results, newly pushed messages) are posted through mHandler, so list changes happen on the
 * thread that created the activity. Pausing marks the messages read, and going back purges the
 * expired messages collected while loading.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.comparator.MsgDescComparator;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSubscriptionInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QuerySubscriptionHistoryMsgProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description : 订阅号消息列表
 */
public class SubscribeMsgActivity extends SuningBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String TAG = "SubscribeMsgActivity";
    /**
     * Page size for database queries; a result of at least this many rows is also taken to mean
     * another page may exist.
     */
    private static final int MSG_NUMBER = 10;
    /**
     * Set in onCreate to this activity; most calls go through it, so the null checks only matter
     * before onCreate has run.
     */
    private SuningBaseActivity mActivity;
    private Context mContext;

    private TextView mTitleView;
    private ImageView mNaviYi;
    private XListView mListView;
    private LinearLayout mRootDataLayout;
    private LinearLayout mEmptyLayout;
    private View mViewShop;
    private LinearLayout mShopLayout;
    private LinearLayout mContactpLayout;
    private View mContactpLayoutDivider;

    /**
     * 访问云店
     */
    private LinearLayout mGoLayout;

    /**
     * 新品
     */
    private LinearLayout mNewLayout;

    private NoticeMsgAdapter mAdapter;
    /**
     * Backing list handed to NoticeMsgAdapter in initView, so any change here has to be followed
     * by a notify call on the adapter.
     */
    private List<PushMsgEntity> mDataArray = new ArrayList<PushMsgEntity>();
    /**
     * Offset of the next database page; it grows once per loaded row (expired rows included), once
     * per new push, falls once per delete, and clearAdapter sets it back to zero.
     */
    private int startIndex = 0;

    private SubscriptionEntity mSubscription;
    /**
     * 默认是订阅号列表过来的 subscribeList，其他分别为推送消息：push 和
     * 历史订阅：subscribeHistory
     */
    private String mFrom = "subscribeList";

    /**
     * 是否从推送消息进来的
     */
    private boolean fromNotice = false;

    /**
     * 已失效的消息
     */
    private List<PushMsgEntity> mDeleteDataArray = new ArrayList<>();

    /**
     * Guards the history query so that at most one request is in flight; getMsgList sets it to
     * false and the handler sets it back on either outcome.
     */
    private boolean queryHisMsg = true;


    /**
     * Created on the thread that builds the activity, so the message cases below run there.
     * mHandler is given to QuerySubscriptionHistoryMsgProcessor, and the push listener forwards
     * events into it too.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages may still be queued after the page closes, and acting on them then would
            // touch a finished activity.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (msg.what == 32882) {
                //刷新错误
                queryHisMsg = true;
                hideInnerLoadView();
                refreshEmptyLayout();
            } else if (msg.what == 524401) {
                //刷新成功
                hideInnerLoadView();
                queryHisMsg = true;
                refreshAdapter((List<PushMsgEntity>) msg.obj);
            } else if (msg.what == 32886) {
                // The cast holds because the listener only posts this code with the
                // ReceiveMsgEvent it received.
                handlerNewPushMsg((ReceiveMsgEvent) msg.obj);
            }
        }
    };

    /**
     * Registered in onResume for new-subscription-message events; it only posts to mHandler, so
     * the list is never changed from the notifier's calling thread.
     */
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            Message msg = new Message();
            switch (event.getAction()) {
                //接收推送消息
                case ACTION_IN_NEW_SUBSCRIPTION_MSG:
                    SuningLog.i(TAG, "isFromHistory()=" + isFromHistory());
                    // History pages are filled from the server, so live pushes are not merged into
                    // them.
                    if (isFromHistory()) {
                        return;
                    }
                    msg.what = 32886;
                    msg.obj = event;
                    mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击事件
     */
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Returns null for positions that hold no entry, such as the header or footer of the
            // pull-to-refresh list.
            Object object = parent.getItemAtPosition(position);
            if (object == null) {
                return;
            }
            PushMsgEntity entity = (PushMsgEntity) object;
            // Records two analytics events before routing to the message detail; the click id is
            // the fixed prefix followed by the message id.
            YunXinDepend.getInstance().setClickEvent("1431106_" + entity.getMsgId());
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430200$@$143020000");
            ActivityJumpUtils.analysisPushDetailAction(mActivity, entity, 9, false);

            //取消通知
            NoticeUtil.cancelNotice(that, entity.getMsgId());
        }
    };

    /**
     * 登录结果回调，结果为3时关闭页面
     */
    private YXUserService.LoginResultListener mLoginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int result) {
            // Any other login result keeps the page open.
            if (result == 3 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Views are bound in initView before getIntentData, because getIntentData calls setTitle
        // and setCShopView, which use those views.
        setContentView(R.layout.activity_subscribe_msg_list, true);
        mActivity = this;
        mContext = that;
        initView();
        getIntentData();
        registerBackReceiver();
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        // Falls back to a string resource while no subscription is known, for example while the
        // push lookup is still running.
        if (mSubscription != null && !TextUtils.isEmpty(mSubscription.getSubscriptionName())) {
            mTitleView.setText(mSubscription.getSubscriptionName());
        } else {
            mTitleView.setText(mContext.getResources().getString(R.string.subscription_name));
        }
        // The header button opens SubscribeInfoActivity, so it is hidden in history mode.
        if (isFromHistory()) {
            mNaviYi.setVisibility(View.GONE);
        } else {
            mNaviYi.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 页面是否从历史消息进来的
     */
    private boolean isFromHistory() {
        // A null mFrom (intent without a "from" extra) counts as not history, so the page then
        // behaves like the subscription-list mode.
        if ("subscribeHistory".equals(mFrom)) {
            return true;
        }
        return false;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSubscription = intent.getParcelableExtra("subscribe");
            SuningLog.i(TAG, "getIntentData mSubscription = " + mSubscription);
            // Overwrites the default "subscribeList"; if the extra is absent, mFrom becomes null.
            mFrom = intent.getStringExtra("from");
            fromNotice = intent.getBooleanExtra("fromNotice", false);

            SuningLog.i(TAG, "getIntentData mFrom = " + mFrom);
            SuningLog.i(TAG, "getIntentData fromNotice = " + fromNotice);
            // Push mode does not carry the entity. It is found from the category code and type,
            // first in the database and then on the server.
            if ("push".equals(mFrom)) {//推送消息过来
                String categoryCode = intent.getStringExtra("categoryCode");
                int categoryType = intent.getIntExtra("categoryType", 0);
                // A type of zero is the default for a missing extra, so it is treated the same as
                // a missing code.
                if (!TextUtils.isEmpty(categoryCode) && categoryType > 0) {
                    mSubscription = DataBaseManager.querySubscriptionItem(that, categoryCode, categoryType);
                    // On a database miss, the network callback later sets mSubscription and
                    // repeats the title, shop bar and first load, because the calls below this
                    // branch ran while it was still null.
                    if (mSubscription == null) {
                        //匹配不成功，则去获取对应的分组号信息
                        new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
                            @Override
                            public void onSuccess(SubscriptionEntity entity) {
                                hideInnerLoadView();
                                SuningLog.i(TAG, "_fun#get:on success info = " + entity);
                                mSubscription = entity;
                                setTitle();
                                setCShopView();
                                getMsgList();
                            }

                            @Override
                            public void onFailed() {
                                hideInnerLoadView();
                                SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                            }
                        }).post(getUserIdByActivity(that, mActivity), categoryCode, categoryType);
                    }
                } else {//非法
                    // The toast is shown and finish() is requested, but the method still goes on
                    // to set the title with whatever mSubscription holds.
                    if (mActivity != null) {
                        mActivity.displayToast("没有找到相关订阅信息");
                    }
                    finish();
                }
            }
        }
        // Runs in every mode; for a push whose lookup is still pending this shows the default
        // title and the non-shop layout until the callback repeats it.
        setTitle();
        setCShopView();
        // History entries are not refreshed from the server here.
        if (!isFromHistory()) {
            updateSubscribeInfo();
        }
    }

    /**
     * 获取当前用户id，取不到时使用YXUserService中的用户id
     */
    public String getUserIdByActivity(Context context, SuningBaseActivity activity) {
        // Stays "-1" only when context is null; being non-empty, it is then returned as it is.
        String userId = "-1";
        if (context != null) {
            YXUserInfo yxUserInfo = YunxinChatConfig.getInstance(context).getUserInfo();
            if (yxUserInfo == null) {
                userId = "";
            } else {
                userId = yxUserInfo.custNum;
            }
        }
        // Both a missing user info (set to "") and an empty custNum fall back to the id held by
        // YXUserService.
        return TextUtils.isEmpty(userId) ? YXUserService.getInstance().getUserId() : userId;
    }

    /**
     * 设置云店布局
     */
    private void setCShopView() {
        // Only type-3 subscriptions outside history mode get the shop bar, and their list is paged
        // by pulling down instead of loading more at the bottom.
        if (!isFromHistory() && mSubscription != null && mSubscription.getSubscriptionType() == 3) {
            String subscientCode = mSubscription.getSubscriptionCode();
            if (!TextUtils.isEmpty(subscientCode)) {
                // replaceFirst removes the first run of zeros, so a code such as "0070123" becomes
                // "70123", starts with 7 and also shows the contact row; "0030123" becomes "30123"
                // and hides it.
                if (subscientCode.replaceFirst("0+", "").startsWith("7")) {
                    mViewShop.setVisibility(View.VISIBLE);
                    mShopLayout.setVisibility(View.VISIBLE);
                    mContactpLayout.setVisibility(View.VISIBLE);
                    mContactpLayoutDivider.setVisibility(View.VISIBLE);
                } else {
                    mViewShop.setVisibility(View.VISIBLE);
                    mShopLayout.setVisibility(View.VISIBLE);
                    mContactpLayout.setVisibility(View.GONE);
                    mContactpLayoutDivider.setVisibility(View.GONE);
                }
            } else {
                mViewShop.setVisibility(View.VISIBLE);
                mShopLayout.setVisibility(View.VISIBLE);
                mContactpLayout.setVisibility(View.GONE);
                mContactpLayoutDivider.setVisibility(View.GONE);
            }
            // Type-3 lists grow upward: onRefresh keeps the existing entries and refreshAdapter
            // prepends the older page.
            mListView.setPullLoadEnable(false);
        } else {
            // The contact row and its divider are left as they were here; they stay hidden only
            // because the whole shop bar is gone.
            mViewShop.setVisibility(View.GONE);
            mShopLayout.setVisibility(View.GONE);
            mListView.setPullLoadEnable(true);
        }

    }

    /**
     * 超过24小时没有更新时，重新获取订阅号信息
     */
    private void updateSubscribeInfo() {
        // Without an entity or a code there is nothing to ask the server for, so no refresh is
        // attempted.
        if (mSubscription == null) {
            SuningLog.w(TAG, "_fun#updateSubscribeInfo:conversation is empty");
            return;
        }


        if (TextUtils.isEmpty(mSubscription.getSubscriptionCode())) {
            SuningLog.w(TAG, "_fun#updateSubscribeInfo:conversation subscription code is empty");
            return;
        }

        long lastUpdateTime = mSubscription.getLastUpdateTime();

        // The threshold is 24*60*60*1000 = 86,400,000; a record whose last update was further back
        // than that, counted from the current step message time, is fetched again.
        if (DataUtils.getStepMessageTime() - lastUpdateTime > 24 * 60 * 60 * 1000) {//是否需要更新
            SuningLog.i(TAG, "_fun#updateSubscribeInfo:need update subscribe information");
            new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
                @Override
                public void onSuccess(SubscriptionEntity entity) {
                    SuningLog.i(TAG, "_fun#updateSubscribeInfo:on success info = " + entity);
                    // Only the database record is updated; mSubscription and the title on screen
                    // keep the values already loaded.
                    DataBaseManager.updateSubscriptionInfo(that, entity);
                }

                @Override
                public void onFailed() {
                    SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                }
            }).post(getUserIdByActivity(that, mActivity),
                    mSubscription.getSubscriptionCode(), mSubscription.getSubscriptionType());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        if (mActivity != null) {
            // The loading view is hidden again by getLoginUserInfo's callbacks, by
            // refreshAdapter's paths or by the history result in mHandler.
            mActivity.displayInnerLoadView();
        }
        // When not logged in, mLoginListener closes the page on result 3.
        if (mActivity != null && !mActivity.isLogin()) {
            mActivity.gotoLogin(mLoginListener);
        }
        // The first page is loaded only after the user lookup succeeds and the list is still
        // empty, so coming back to a filled page does not reload it.
        getLoginUserInfo();
        sourceFrom();
        // Registration happens on every resume, while unregistering happens only in onDestroy.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{
                MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG}, listener);

    }

    /**
     * 消息来源标记为消息中心
     */
    private void sourceFrom() {
        // Tags later navigation with the message-center source string taken from resources.
        YXUserService.getInstance().serSourceFrom(getString(R.string.one_level_source_message_center));
    }

    @Override
    public void onDestroy() {
        // Unregistering first and then dropping queued messages stops late events from reaching a
        // destroyed page.
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取登录用户信息
     */
    public void getLoginUserInfo() {
        if (mActivity != null) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo user) {
                    // A non-empty list means the page was already loaded on an earlier resume, so
                    // only the loading view is cleared.
                    if (mDataArray.isEmpty()) {
                        getMsgList();
                    } else {
                        if (mActivity != null) {
                            mActivity.hideInnerLoadView();
                        }
                    }
                }

                @Override
                public boolean fail() {
                    if (mActivity != null) {
                        mActivity.hideInnerLoadView();
                    }
                    // Returns false after hiding the loading view; the list is left as it was.
                    return false;
                }
            });
        }
    }


    @Override
    public void onPause() {
        // History messages are not in the local unread counts, so they are not marked read.
        if (!isFromHistory()) {
            updatePushMsgReadStatus();
        }
        super.onPause();
    }

    /**
     * 修改订阅号消息的已读状态
     */
    private void updatePushMsgReadStatus() {
        if (mSubscription != null) {

            // Counts unread messages stored for this subscription code and category type.
            int numUnRead = DataBaseManager.querySubscriptionMessageUnReadNum(that,
                    mSubscription.getSubscriptionCode(), mSubscription.getCategoryType());
            SuningLog.i(TAG, "numUnRead = " + numUnRead);

            // With zero unread messages no database write and no badge refresh is done.
            if (numUnRead > 0) {//该订阅号中有未读消息，把所有消息置为已读状态
                // State 1 is written to every message of this code and category type. Then the
                // conversation summary is adjusted by the unread count found above (3 if there
                // were 3) and the unread-number notice runnable is handed to TaskManager.
                DataBaseManager.updateSubscriptionMessageReadState(that,
                        mSubscription.getSubscriptionCode(), mSubscription.getCategoryType(),
                        1);

                //修改订阅号消息摘要界面的显示
                DataBaseManager.updateSubscriptionConversationShowUnreadCount(that,
                        mSubscription.getCategoryType(), -1, numUnRead);

                TaskManager.execute(new MsgUnreadNumNoticeRunnable(that, YXUserService.getInstance()));
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        initTitleView();
        // Views are found through mActivity, which onCreate sets before calling initView.
        mRootDataLayout = (LinearLayout) mActivity.findViewById(R.id.content_layout);
        mEmptyLayout = (LinearLayout) mActivity.findViewById(R.id.empty_layout);
        mListView = (XListView) mActivity.findViewById(R.id.xlistview);
        mViewShop = mActivity.findViewById(R.id.view_shop);
        mShopLayout = (LinearLayout) mActivity.findViewById(R.id.line_shop);
        mContactpLayout = (LinearLayout) mActivity.findViewById(R.id.contact_layout);
        mContactpLayoutDivider = mActivity.findViewById(R.id.contact_layout_divider);
        mContactpLayout.setOnClickListener(this);

        mGoLayout = (LinearLayout) mActivity.findViewById(R.id.go_layout);
        mGoLayout.setOnClickListener(this);
        mNewLayout = (LinearLayout) mActivity.findViewById(R.id.new_layout);
        mNewLayout.setOnClickListener(this);


        // The adapter keeps mDataArray, so later add, clear and sort calls on that list change
        // what the adapter shows.
        mAdapter = new NoticeMsgAdapter(mActivity, mActivity.that, mDataArray);
        mAdapter.setSubItemClickListener(mSubItemClickListener);
        mAdapter.setSubLongItemClickListener(mSubLongItemClickListener);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // Starts in the refreshing state; the first data comes from getLoginUserInfo in onResume,
        // not from onRefresh.
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemLongClickListener(mItemLongClick);
        mListView.setOnItemClickListener(mItemClick);
        // Normal transcript mode scrolls to new bottom rows only when the list is already at the
        // bottom, which matches type-3 lists that append pushes at the end.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        if (mActivity != null) {
            LinearLayout layoutback = (LinearLayout) mActivity.findViewById(R.id.btn_back);
            layoutback.setVisibility(View.VISIBLE);
            layoutback.setOnClickListener(this);
            mTitleView = (TextView) mActivity.findViewById(R.id.title);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(getString(R.string.notice_title));
            Button cancelButton = (Button) mActivity.findViewById(R.id.btn_right);
            cancelButton.setVisibility(View.GONE);
            mNaviYi = (ImageView) mActivity.findViewById(R.id.navi_yi);
            mNaviYi.setImageResource(R.drawable.subscript_self);
            mNaviYi.setVisibility(View.VISIBLE);
            mNaviYi.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Back goes through onBackPressed, so the expired-message purge and the notice routing
        // below also apply to the title-bar button.
        if (v.getId() == R.id.btn_back) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        } else if (v.getId() == R.id.navi_yi) {// 订阅号信息
            // Every branch below needs mSubscription, and a tap is ignored while it is still
            // unknown, for example during the push lookup.
            if (mSubscription != null) {
                YunXinDepend.getInstance().setClickEvent("1431102_" + mSubscription.getSubscriptionCode());
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430202$@$143020200");

                intent = new Intent(mActivity, SubscribeInfoActivity.class);
                intent.putExtra("subscribe", mSubscription);
                if (mActivity != null) {
                    mActivity.startPluginActivity(intent);
                }
            }
        } else if (v.getId() == R.id.contact_layout) {// 联系供应商
            if (mSubscription != null) {
                YunXinDepend.getInstance().setClickEvent("1431103_" + mSubscription.getSubscriptionCode());
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430201$@$143020100");
                // Opens a chat with the subscription's shop code, labelled "subscription" as its
                // source.
                ActivityJumpUtils.goToChat(mActivity, mSubscription.getShopCode(), "subscription");
            }
        } else if (v.getId() == R.id.go_layout) {// 访问供应商
            if (mSubscription != null) {
                YunXinDepend.getInstance().setClickEvent("1431104_" + mSubscription.getSubscriptionCode());
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430201$@$143020101");
                // Opens the shop page for the same shop code used by the contact row.
                ActivityJumpUtils.gotoShop(mActivity, mSubscription.getShopCode());
            }
        } else if (v.getId() == R.id.new_layout) {// 跳转云店新品
            if (mSubscription != null) {
                YunXinDepend.getInstance().setClickEvent("1431105_" + mSubscription.getSubscriptionCode());
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430201$@$143020102");
                // Routes by the fixed page code with the shop code as argument.
                ActivityJumpUtils.pageRouter(that, 0, 1148,
                        mSubscription.getShopCode(), null);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The one-second delay lets the pull-down animation show before the list changes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When it clears, the next load starts again at offset 0. Type-3 lists skip the
                // clear, so startIndex stays where it is and the next page holds older rows, which
                // are prepended.
                if ((isFromHistory()) || (mSubscription != null && mSubscription.getSubscriptionType() != 3)) {// 有更多消息的订阅号不清空
                    clearAdapter();
                }
                getMsgList();
                // Stops the header right away; a history query only starts here, and its result
                // arrives later through mHandler.
                mListView.stopRefresh();
            }
        }, 1000);
    }


    /**
     * 处理接收到的推送消息
     *
     * @param receiveMsgEvent 接收推送消息事件
     */
    public void handlerNewPushMsg(ReceiveMsgEvent receiveMsgEvent) {
        // A missing event is logged and ignored.
        if (receiveMsgEvent == null) {
            SuningLog.w(TAG, "_fun#handlerNewPushMsg:null msg event");
            return;
        }
        PushMsgEntity newPushMsg = (PushMsgEntity) receiveMsgEvent.getMsgEntity();
        SuningLog.i(TAG, "_fun#handlerNewPushMsg:newPushMsg = " + newPushMsg);

        // The push is kept only when its channel id equals this subscription's code; pushes for
        // other subscriptions are dropped.
        if (mSubscription != null && !TextUtils.isEmpty(mSubscription.getSubscriptionCode()) &&
                mSubscription.getSubscriptionCode().equals(newPushMsg.getChannelId())) {
            // The expired flag is taken from the expire time before the message is shown.
            newPushMsg.setIsExpired(PushUtils.getMsgIsExpired(newPushMsg.getExpireTime()));
            // The new row is already stored locally, so the database offset moves by one;
            // otherwise the next page would repeat the last row shown.
            startIndex++;
            // Newest-first lists put it at the top, while type-3 lists, which read oldest-first,
            // put it at the bottom.
            if ((isFromHistory()) || (mSubscription.getSubscriptionType() != 3)) {
                mDataArray.add(0, newPushMsg);
            } else {
                mDataArray.add(newPushMsg);
            }
            mAdapter.notifyDataSetChanged();
            // Scrolls to where the message was inserted: row 0 for newest-first lists, the last
            // row for type 3.
            if ((isFromHistory()) || (mSubscription != null && mSubscription.getSubscriptionType() != 3)) {
                mListView.setSelection(0);
            } else {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
            mListView.setSelected(true);
            // Switches from the empty view to the list, since at least one message now exists.
            showData(true);
        }
    }


    @Override
    public void onLoadMore() {
        // After the one-second delay the next page is read from startIndex; for history it is the
        // server page after the last loaded id.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsgList();
                mListView.stopLoadMore();
            }
        }, 1000);
    }

    /**
     * 获取消息列表
     */
    private void getMsgList() {
        // Nothing can be queried without a subscription, so the spinner from onResume is hidden
        // here.
        if (mSubscription == null) {
            hideInnerLoadView();
            return;
        }
        if (isFromHistory()) {
            // "0" is sent when the list is empty; otherwise the id of the last entry, the oldest
            // after the descending sort, is the cursor for the next page.
            String lastId = "0";
            if (mDataArray != null && !mDataArray.isEmpty()) {
                lastId = String.valueOf(mDataArray.get(mDataArray.size() - 1).getId());
            }
            SuningLog.i(TAG, "getMsgList last id = " + lastId);
            // The full-page loader is shown only for the first page; later pages use the list
            // footer.
            if (mDataArray.isEmpty()) {
                displayInnerLoadView();
            }
            // A pull or scroll made while a request is pending is dropped, not queued.
            if (queryHisMsg) {//查询中不进行二次查询
                new QuerySubscriptionHistoryMsgProcessor(that, mHandler).post(mSubscription.getSubscriptionCode(),
                        mSubscription.getCategoryType(), lastId);
                queryHisMsg = false;
            }
        } else {
            // Local reads return right away, so the loading view can go before the query.
            hideInnerLoadView();
            SuningLog.i(TAG, "getMsgList last index = " + startIndex);
            // Reads at most MSG_NUMBER rows for this channel, starting at startIndex; with
            // startIndex 20 that is rows 20 to 29.
            List<PushMsgEntity> msgList = DataBaseManager.queryPushMsgsByChannelId(that,
                    mSubscription.getSubscriptionCode(), startIndex, MSG_NUMBER);
            refreshAdapter(msgList);
        }
    }

    /**
     * 清空adapter的内容，重置startIndex
     */
    private void clearAdapter() {
        // Offset and list are reset together, so the next database read starts at the first row
        // again.
        mDataArray.clear();
        startIndex = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges one page into mDataArray and positions the list. Expired entries, as judged by
     * PushUtils.isTimeToLive, are counted in startIndex but not shown; they are kept in
     * mDeleteDataArray and their notification is cancelled.
     */
    private void refreshAdapter(List<PushMsgEntity> list) {
        // Type-3 lists show the oldest message at the top, so each page is reversed and placed
        // above the rows already there.
        if (!isFromHistory() && mSubscription != null && mSubscription.getSubscriptionType() == 3) {
            int startNum = 0;
            if (list != null && list.size() > 0) {
                // Reverses the caller's list in place, so the last row of the page is shown first.
                Collections.reverse(list);
                List<PushMsgEntity> shown = new ArrayList<PushMsgEntity>();
                for (PushMsgEntity entity : list) {
                    // Counted before the expiry check, so skipped rows still move the offset and
                    // are not read again on the next page.
                    startIndex++;
                    //消息失效处理
                    if (PushUtils.isTimeToLive(entity.getMsgTimeToLive())) {
                        mDeleteDataArray.add(entity);
                        NoticeUtil.cancelNotice(that, entity.getMsgId());
                        continue;
                    }
                    // Each message gets the subscription logo as its header image.
                    entity.setMsgHeaderUrl(mSubscription == null ? "" : mSubscription.getSubscriptionLogo());
                    shown.add(entity);
                }
                if (startIndex != 0) {
                    // Capped at MSG_NUMBER: 12 visible rows give 10, and 4 give 4. That position
                    // is then selected, so the view lands at or near the first row that was shown
                    // before the prepend.
                    startNum = shown.size();
                    if (startNum - MSG_NUMBER >= 0) {
                        startNum = MSG_NUMBER;
                    }
                    // Once at least one row has been counted, startIndex is no longer zero, so any
                    // non-empty page is prepended here.
                    mDataArray.addAll(0, shown);
                } else {
                    mDataArray.addAll(shown);
                }
            }
            // Checked on the whole list, so an empty page after earlier pages keeps the current
            // rows on screen.
            if (mDataArray.size() == 0) {
                refreshEmptyLayout();
                return;
            }
            // Invalidated instead of changed, so the list rebuilds all rows after the prepend.
            mAdapter.notifyDataSetInvalidated();
            //两个状态，刚进入取底部消息与其他消息
            if (startIndex == 0) {
                // startIndex can only be zero when no page and no push has been counted yet; the
                // view then jumps to the last row.
                mListView.setSelection(mAdapter.getCount() - 1);
            } else {
                mListView.setSelection(startNum);
            }
            mListView.setSelected(true);
        } else {
            // A full page of 10 means there may be more, so load-more is enabled; 9 or fewer turns
            // it off.
            if (list != null && list.size() >= MSG_NUMBER) {
                mListView.showFooterView();
                mListView.setPullLoadEnable(true);
            } else {
                mListView.hideFooterView();
                mListView.setPullLoadEnable(false);
            }
            // The footer is set first, so an empty page also hides it before the empty check.
            if (list == null || list.isEmpty()) {
                refreshEmptyLayout();
                return;
            }
            // Appends after the existing rows, since these lists are newest-first and later pages
            // hold older messages.
            for (PushMsgEntity entity : list) {
                startIndex++;
                //消息失效处理
                if (PushUtils.isTimeToLive(entity.getMsgTimeToLive())) {
                    mDeleteDataArray.add(entity);
                    NoticeUtil.cancelNotice(that, entity.getMsgId());
                    continue;
                }
                entity.setMsgHeaderUrl(mSubscription == null ? "" : mSubscription.getSubscriptionLogo());
                // Skips entries already in the list, using equality as PushMsgEntity defines it,
                // for example after a refresh that did not clear.
                if (!mDataArray.contains(entity)) {
                    mDataArray.add(entity);
                }
            }
            // Server pages are re-sorted newest-first with MsgDescComparator after they are
            // merged.
            if (isFromHistory()) {
                Collections.sort(mDataArray, new MsgDescComparator());
            }

            // The first visible position is saved before the invalidate and restored after, so the
            // list does not jump while a page is being added.
            int index = mListView.getFirstVisiblePosition();
            mAdapter.notifyDataSetInvalidated();
            mListView.setSelection(index);
            mListView.setSelected(true);
        }


    }

    /**
     * 刷新加载状态
     */
    private void refreshEmptyLayout() {
        // A null or empty list shows the empty layout; otherwise the data layout is shown.
        if (mDataArray != null && !mDataArray.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    /**
     * 删除单个项
     */
    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
        // Returns true in all cases, so a long press never also counts as a click.
        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
            // History rows come from the server and are not in the database, so they cannot be
            // deleted here.
            if (isFromHistory()) {
                return true;
            }
            View.OnClickListener deleteListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up again when the dialog is confirmed, using the position
                    // captured at long-press time.
                    Object object = parent.getItemAtPosition(position);
                    if (object == null) {
                        return;
                    }
                    PushMsgEntity entity = (PushMsgEntity) object;
                    if (position <= mDataArray.size()) {
                        // The row is removed from the database by message id, so it will not come
                        // back on the next page read.
                        DataBaseManager.deletePushMsgByMsgId(that, entity.getMsgId());
                        // One fewer stored row comes before the current offset, so startIndex is
                        // decreased to match.
                        startIndex--;
                        // The adapter is told to drop the entry by message id instead of by
                        // position.
                        mAdapter.notifyDelMsgByMsgId(entity.getMsgId());
                        //取消通知
                        NoticeUtil.cancelNotice(that, entity.getMsgId());
                        //推送历史信息全部清空
                        if (mDataArray != null && mDataArray.isEmpty()) {
                            showData(false);
                        } else {
                            showData(true);
                        }
                    }

                }
            };

            // The confirmation dialog only appears while the activity is running and resumed;
            // otherwise the long press does nothing.
            if (mActivity != null && !mActivity.isFinishing() && isMyResumed()) {
                mActivity.displayChatAlertMessage(getResources().getString(R.string.chat_dialog_confirm_mesage), getResources().getString(R.string.chat_dialog_cancel), null,
                        getResources().getString(R.string.chat_dialog_del), deleteListener);
            }
            return true;
        }
    };

    /**
     * 后退前的回调
     */
    @Override
    public void onBackPressed() {
        // The expired messages gathered in mDeleteDataArray are removed from the database by
        // TaskManager; history mode gathers none it could delete.
        if (!isFromHistory()) {
            TaskManager.execute(new TimeToUpdatePushMsgRunnable());
        }
        //从通知进入，则先跳转页面再返回
        if (fromNotice) {
            // When the page was opened from a notification, the fixed page route runs first, and
            // the real back action only happens in its callback.
            ActivityJumpUtils.pageRouter(that, 0, "1001", null, null,
                    new ActivityJumpUtils.CallBack() {
                        @Override
                        public void callBack() {
                            SubscribeMsgActivity.super.onBackPressed();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 子项中选择条目响应
     */
    private NoticeMsgAdapter.OnSubItemClickListener mSubItemClickListener = new NoticeMsgAdapter.OnSubItemClickListener() {
        // Routes using the clicked sub-item's action, link and ad id; the message id is only used
        // to cancel its notification.
        @Override
        public void onClick(String itemAction, String itemHref, String itemAdId, String msgId) {
            SuningLog.i(TAG, "itemAction = " + itemAction + ",itemHref = " + itemHref +",itemAdId = " + itemAdId);
            ActivityJumpUtils.goDetailAction(mActivity, itemAction, itemHref, itemAdId, 9, false) ;
            // Sub-items without a message id do not cancel any notification.
            if (!TextUtils.isEmpty(msgId)) {
                //取消通知
                NoticeUtil.cancelNotice(that, msgId);
            }
        }
    };

    /**
     * 子项中的子项，长按响应事件
     */
    private NoticeMsgAdapter.OnSubLongItemClickListener mSubLongItemClickListener = new NoticeMsgAdapter.OnSubLongItemClickListener() {
        // Same flow as mItemLongClick, but keyed by a message id given by the adapter instead of
        // by a list position.
        @Override
        public void onLongClick(final String curMsgId, View view) {
            // History rows are not deleted.
            if (isFromHistory()) {
                return;
            }
            View.OnClickListener deleteListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database row and the adapter entry are removed by the same id, and
                    // startIndex is decreased just as in the row long-press path.
                    DataBaseManager.deletePushMsgByMsgId(that, curMsgId);
                    startIndex--;
                    mAdapter.notifyDelMsgByMsgId(curMsgId);

                    //取消通知
                    if (!TextUtils.isEmpty(curMsgId)) {
                        NoticeUtil.cancelNotice(that, curMsgId);
                    }
                    if (mDataArray != null && mDataArray.isEmpty()) {
                        showData(false);
                    } else {
                        showData(true);
                    }
                }
            };
            // An empty cancel listener; the dialog is simply closed.
            View.OnClickListener cancelLinstener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            // The dialog only appears while the activity is resumed and not finishing.
            if (mActivity != null && !mActivity.isFinishing() && isMyResumed()) {
                mActivity.displayChatAlertMessage(getResources().getString(R.string.chat_dialog_confirm_mesage), getResources().getString(R.string.chat_dialog_cancel), cancelLinstener,
                        getResources().getString(R.string.chat_dialog_del), deleteListener);
            }
        }
    };


    /**
     * 有或没有消息显示
     */
    private void showData(boolean isDataVisable) {
        // True shows the list and hides the empty layout; false does the reverse and also loads
        // the placeholder image.
        if (isDataVisable) {
            mEmptyLayout.setVisibility(View.GONE);
            mRootDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // A failure to resolve or set the placeholder image is only logged, so the empty
            // layout is still shown.
            try {
                mEmptyLayout
                        .findViewById(R.id.empty_IV)
                        .setBackground(
                                ContextCompat.getDrawable(that.getApplication(),
                                        PictureCodeResolver
                                                .getEmptyImageResId(100000)));
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mRootDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Joins category type and subscription name, for example type 3 and name "A" give the
        // title prefix, "_3_A"; it is empty while no subscription is known.
        if (mSubscription != null) {
            return "云信订阅号消息_" +  mSubscription.getCategoryType() + "_" + mSubscription.getSubscriptionName();
        }
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onTouchDown() {
    }

    /**
     * 删除已失效的订阅号消息
     */
    public class TimeToUpdatePushMsgRunnable implements Runnable {

        /**
         * Deletes by message id each entry collected by refreshAdapter; as an inner class it reads
         * the activity's own list.
         */
        @Override
        public void run() {
            SuningLog.i(TAG, "_class#TimeToUpdatePushMsgRunnable:start");
            // Any exception is caught and logged, so a failed delete does not end the thread that
            // runs this task.
            try {
                // The list is not cleared afterwards, so the same entries are deleted again if
                // back is pressed a second time.
                if (!mDeleteDataArray.isEmpty()) {
                    for (PushMsgEntity msgEntity : mDeleteDataArray) {
                        DataBaseManager.deletePushMsgByMsgId(that, msgEntity.getMsgId());
                    }
                }
            } catch (Exception e) {
                SuningLog.e(TAG, "_class#TimeToUpdatePushMsgRunnable:occurred exception e = " + e);
            }
            SuningLog.i(TAG, "_class#TimeToUpdatePushMsgRunnable:finish");
        }

    }

}
