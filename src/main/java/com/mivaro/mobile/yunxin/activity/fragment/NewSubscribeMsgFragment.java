/*
 * Shows the stored push messages of one subscription, whose code comes from the "subscription"
 * argument, as a paged list, and keeps the list current while the screen is open. onCreateView
 * reads the arguments, builds the list and registers for new-message events, then makes sure the
 * user is logged in before the first page is loaded. Pages come from DataBaseManager in blocks of
 * MSG_NUMBER rows, starting at the shared startIndex offset, and refreshAdapter appends them to
 * mDataArray, the list the adapter draws. Incoming events go through mHandler into
 * handlerNewPushMsg, which puts matching messages at the top. Long presses open a delete popup and
 * then a confirm dialog. Pausing marks the messages read, and pressing back deletes the expired
 * rows that loading has collected.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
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
import java.util.List;

/**
 * 订阅号消息列表 fragment
 *
 */

public class NewSubscribeMsgFragment extends YunxinBaseFragment implements XListView.IXListViewListener {

    /**
     * Log tag used by every log call in this class and in its inner runnable.
     */
    private static final String TAG = "NewSubscribeMsgFragment";
    /**
     * Every method here first passes its arguments to PatchProxy.proxy with this field; when the
     * result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host activity. It is set only by the one-argument constructor, so an instance made with the
     * no-argument constructor has it null and onCreateView closes the screen.
     */
    private SuningBaseActivity mActivity;

    private NoticeMsgAdapter mAdapter;
    private LinearLayout mRootDataLayout;
    private LinearLayout mEmptyLayout;
    private XListView mListView;

    /**
     * Backing list shared with NoticeMsgAdapter. It is filled by refreshAdapter and
     * handlerNewPushMsg and cleared by clearAdapter, so the adapter must be notified after each
     * change.
     */
    private List<PushMsgEntity> mDataArray = new ArrayList<>();
    private SubscriptionEntity mSubscription;

    /**
     * Row offset passed to queryPushMsgsByChannelId for the next page. clearAdapter resets it to
     * 0, each row read by refreshAdapter adds 1, each matching pushed message adds 1, and each
     * deleted message subtracts 1.
     */
    private int startIndex = 0;

    /**
     * Page size for each database query. A page that comes back with this many rows is treated as
     * a sign that more may follow, and load-more stays enabled.
     */
    private static final int MSG_NUMBER = 10;

    /**
     * Loaded entries whose time-to-live check failed. They are kept out of the list and deleted
     * from the database later by TimeToUpdatePushMsgRunnable, which runs when back is pressed.
     */
    private List<PushMsgEntity> mDeleteDataArray = new ArrayList<>();

    /**
     * Receives events from EventNotifier, possibly off the main thread, and forwards them through
     * mHandler, so list changes happen in handleMessage rather than here. It refers to mHandler,
     * which is declared below; this works because onEvent runs only after construction.
     */
    private MessageEventListener listener = new MessageEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(MessageEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 27996, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            Message message = mHandler.obtainMessage();
            // Only the two actions registered in onCreateView are forwarded, each under its own
            // message code, with the event itself as the payload. Any other action is ignored.
            switch (event.getAction()) {
                case ACTION_IN_NEW_SUBSCRIPTION_MSG:
                    message.what = 32886;
                    message.obj = event;
                    mHandler.sendMessage(message);
                    break;
                case ACTION_IN_NEW_PUSH_MSG:
                    message.what = 524297;
                    message.obj = event;
                    mHandler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Read from the "supportPullRefresh" argument. initView uses it to decide whether
     * pull-to-refresh is enabled or turned off completely.
     */
    private boolean supportPullRefresh;

    /**
     * Keeps a reference to the host activity. Every path that loads data or shows UI depends on
     * this reference.
     */
    @SuppressLint("ValidFragment")
    public NewSubscribeMsgFragment(SuningBaseActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public NewSubscribeMsgFragment() {
    }

    /**
     * Both codes sent by the listener lead to the same call. Messages that arrive after the
     * activity is gone or is finishing are dropped, so a late event never touches the list views.
     */
    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27974, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 32886:
            case 524297:
                // The cast is safe only for events whose payload is a ReceiveMsgEvent, which the
                // two registered actions are expected to deliver.
                handlerNewPushMsg((ReceiveMsgEvent) msg.obj);
                break;
        }
    }

    /**
     * Handler that carries event messages and the delayed refresh and load-more runnables.
     */
    private Handler mHandler = new MyHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returns the inflated view on every path, so the fragment always has a view, even when it
        // closes its activity because of missing state.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 27975, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View v = inflater.inflate(R.layout.activity_fragemnt_subscribe_new_msg_list, container, false);

        // With no activity reference, nothing else can work. The view is returned without
        // registering the event listener or loading data.
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return v;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSubscription = bundle.getParcelable("subscription");
            supportPullRefresh = bundle.getBoolean("supportPullRefresh");
        }

        // Without a subscription there is no channel to query, so the screen closes before
        // initView runs.
        if (mSubscription == null) {
            mActivity.finish();
            return v;
        }

        // initView must run before the listener is registered, because handlerNewPushMsg uses
        // mAdapter and mListView.
        initView(v);
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG, MsgAction.ACTION_IN_NEW_PUSH_MSG}, listener);

        // When checkNeedLogin returns true, either a login flow has been started and its callback
        // loads the user info, or there is no activity. In both cases nothing is loaded here.
        if (!checkNeedLogin()) {
            // 获取用户信息
            getLoginUserInfo();
        }
        return v;
    }

    /**
     * Returns true when the caller should not load data yet. It returns false only when the
     * activity exists and reports a logged-in user.
     */
    private boolean checkNeedLogin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27976, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (mActivity == null) {
            return true;
        }
        if (!mActivity.isLogin()) {
            mActivity.gotoLogin(new YXUserService.LoginResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoginResult(int result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 28003, new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Login result 3 closes the screen if it is still open, result 1 goes on to
                    // fetch user info, and any other result does nothing.
                    if (result == 3) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    } else if (result == 1) {
                        // 获取用户信息
                        getLoginUserInfo();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Shows the activity's loading view, then asks for the user info. Each callback path ends with
     * the loading view hidden, either directly or through getMsgList.
     */
    public void getLoginUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mActivity != null) {
            mActivity.displayInnerLoadView();
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void sucess(YXUserInfo resultObject) {
                    if (PatchProxy.proxy(new Object[]{resultObject}, this, changeQuickRedirect, false, 28004, new Class[]{YXUserInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Loads the first page only when nothing is listed yet, so a repeated call
                    // does not append a duplicate page.
                    if (mDataArray.isEmpty()) {
                        getMsgList();
                    } else if (mActivity != null) {
                        mActivity.hideInnerLoadView();
                    }
                }

                @Override
                public boolean fail() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28005, new Class[0], Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    if (mActivity != null) {
                        mActivity.hideInnerLoadView();
                    }
                    // Returns false after hiding the loading view; nothing is loaded when user
                    // info fails.
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregisters the listener that was registered in onCreateView, so no more events are
        // posted for this fragment's views.
        super.onDestroyView();
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
    }

    /**
     * A message is added only when its channel id equals the subscription code. Example: with code
     * "A", a message whose channel id is "B" is only logged. A match is marked expired or not,
     * added at position 0, and counted in startIndex, so the next page query skips one extra row.
     * The list then scrolls to the top and the data layout is shown.
     */
    public void handlerNewPushMsg(ReceiveMsgEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 27979, new Class[]{ReceiveMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            SuningLog.w(TAG, "_fun#handlerNewPushMsg:null msg event");
            return;
        }
        // The payload is cast straight to PushMsgEntity, and getChannelId is called on it only
        // after the subscription code is found non-empty.
        PushMsgEntity newPushMsg = (PushMsgEntity) event.getMsgEntity();
        SuningLog.i(TAG, "_fun#handlerNewPushMsg:newPushMsg = " + newPushMsg);
        if (mSubscription != null && !TextUtils.isEmpty(mSubscription.getSubscriptionCode())
                && mSubscription.getSubscriptionCode().equals(newPushMsg.getChannelId())) {

            newPushMsg.setIsExpired(PushUtils.getMsgIsExpired(newPushMsg.getExpireTime()));
            newPushMsg.setUnDisplayAvatar(true);
            startIndex += 1;
            mDataArray.add(0, newPushMsg);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(0);
            mListView.setSelected(true);

            showData(true);
        }
    }

    /**
     * Builds a menu with a single item: the second item and both divider lines are hidden. Tapping
     * the item opens the delete confirmation for msgId and closes the menu.
     */
    public void showPopup(View v, final String msgId) {
        if (PatchProxy.proxy(new Object[]{v, msgId}, this, changeQuickRedirect, false, 27980, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(mActivity.that);
        View delPopupView = mInflater.inflate(R.layout.item_chat_menu, null);
        ViewUtils.setViewsVisibility(View.GONE, delPopupView.findViewById(R.id.item_0_line), delPopupView.findViewById(R.id.item_1_line), delPopupView.findViewById(R.id.item_1));
        TextView tv_copy = (TextView) delPopupView.findViewById(R.id.item_0);
        tv_copy.setText("删除");
        int padding = DimenUtils.dip2px(mActivity.that, 40f);
        final PopupWindow delMenu = new PopupWindow(delPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_copy.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28006, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showDelDialog(msgId);
                delMenu.dismiss();
            }
        });

        // setOutsideTouchable together with the BitmapDrawable background lets a touch outside the
        // popup dismiss it. Because the popup is not focusable, it does not take key focus.
        delMenu.setFocusable(false);
        delMenu.setOutsideTouchable(true);
        delMenu.setBackgroundDrawable(new BitmapDrawable());
        // Centers the menu horizontally over the anchor. Example: a 300 px wide row and a label
        // measuring 72 px give left = 150 - 36 = 114.
        int left = v.getWidth() / 2 - getFontWidth(tv_copy.getText().toString(), tv_copy) / 2;
        // Negative offsets move the popup up from its drop-down position below the anchor.
        // Example: at density 2 with a 200 px row, top = -(200 + 80 - 138) = -142.
        int top = -(v.getHeight() + padding - DimenUtils.dip2px(mActivity.that, 69f));
        delMenu.showAsDropDown(v, left, top);// 相对按钮的位置
    }

    /**
     * Returns the pixel width of the drawn text plus 16 dp of margin. Example: text bounds of 40
     * px at density 2 give 40 + 32 = 72.
     */
    public int getFontWidth(String str, TextView textView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, textView}, this, changeQuickRedirect, false, 27981, new Class[]{String.class, TextView.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        Rect bounds = new Rect();
        TextPaint paint;
        paint = textView.getPaint();
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width() + DimenUtils.dip2px(mActivity.that, 16f);
    }

    /**
     * The confirm listener removes the message from the database, the adapter and its
     * notification, and lowers startIndex by one so the next page offset still lines up with the
     * remaining rows. It then shows the empty layout if no data is left. The cancel listener does
     * nothing beyond what the dialog does itself.
     */
    private void showDelDialog(final String curMsgId) {
        if (PatchProxy.proxy(new Object[]{curMsgId}, this, changeQuickRedirect, false, 27982, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        final View.OnClickListener dialogConfirmClick = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28007, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                DataBaseManager.deletePushMsgByMsgId(mActivity.that, curMsgId);
                startIndex--;
                mAdapter.notifyDelMsgByMsgId(curMsgId);
                if (!TextUtils.isEmpty(curMsgId)) {
                    NoticeUtil.cancelNotice(mActivity.that, curMsgId);
                }
                if (mDataArray != null && mDataArray.isEmpty()) {
                    showData(false);
                } else {
                    showData(true);
                }
            }
        };
        final View.OnClickListener dialogCancelClick = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

            }
        };
        // The dialog is shown only while the activity is resumed and not finishing. Otherwise the
        // long press has no effect.
        if (mActivity == null || mActivity.isFinishing() || !mActivity.isMyResumed()) {
            return;
        }
        mActivity.displayChatAlertMessage(getResources().getString(R.string.chat_dialog_confirm_mesage),
                getResources().getString(R.string.chat_dialog_cancel), dialogCancelClick,
                getResources().getString(R.string.chat_dialog_del), dialogConfirmClick);
    }

    /**
     * Wires the adapter to mDataArray and sets up the item, long-press and pull listeners.
     * Pull-to-load is enabled at first; refreshAdapter later turns it on or off depending on page
     * size.
     */
    private void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 27983, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mRootDataLayout = rootView.findViewById(R.id.content_layout);
        mEmptyLayout = rootView.findViewById(R.id.empty_layout);
        mListView = rootView.findViewById(R.id.xlistview);
        mAdapter = new NoticeMsgAdapter(mActivity, mActivity.that, mDataArray);
        mAdapter.setSubItemClickListener(mSubItemClickListener);
        mAdapter.setSubLongItemClickListener(mSubLongItemClickListener);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemLongClickListener(mItemLongClick);
        mListView.setOnItemClickListener(mItemClick);
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        // Without support, both the pull gesture and refresh are turned off, so onRefresh is never
        // triggered.
        if (supportPullRefresh) {
            mListView.setPullRefreshEnable(true);
        } else {
            mListView.setSupportPull(false);
            mListView.setPullRefreshEnable(false);
        }
    }

    /**
     * Handles taps on sub-items inside a message. It counts the click, opens the target, and
     * clears the system notification only when a message id is present.
     */
    private NoticeMsgAdapter.OnSubItemClickListener mSubItemClickListener = new NoticeMsgAdapter.OnSubItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(String itemAction, String itemHref, String itemAdId, String msgId) {
            if (PatchProxy.proxy(new Object[]{itemAction, itemHref, itemAdId, msgId}, this, changeQuickRedirect, false, 27999, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i(TAG, "itemAction = " + itemAction + ",itemHref = " + itemHref + ",itemAdId = " + itemAdId);
            LocalMessageClickStatisticsHelper.getInstance().increaseClickData(msgId);
            ActivityJumpUtils.goDetailAction(mActivity, itemAction, itemHref, itemAdId, 9, false);
            if (!TextUtils.isEmpty(msgId)) {
                NoticeUtil.cancelNotice(mActivity.that, msgId);
            }
        }
    };

    /**
     * Handles a tap on a whole message. It records click statistics, picks one of two custom-event
     * value strings by category type (zero or below versus above zero), opens the message detail
     * and cancels its notification.
     */
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 28000, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // getItemAtPosition is used instead of mDataArray.get because the list position can
            // differ from the data index, for example when a header view is present; a null item
            // is ignored.
            PushMsgEntity item = (PushMsgEntity) parent.getItemAtPosition(position);
            if (item == null) {
                return;
            }
            LocalMessageClickStatisticsHelper.getInstance().increaseClickData(item.getMsgId());
            YunXinDepend.getInstance().setClickEvent("1431106_" + item.getMsgId());
            if (mSubscription.getCategoryType() <= 0) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430008$@$143000800");
            } else {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430200$@$143020000");
            }
            ActivityJumpUtils.analysisPushDetailAction(mActivity, item, 9, false);
            NoticeUtil.cancelNotice(mActivity.that, item.getMsgId());
        }
    };

    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 28001, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            PushMsgEntity item = (PushMsgEntity) parent.getItemAtPosition(position);
            if (item == null) {
                return true;
            }
            showPopup(view, item.getMsgId());
            return true;
        }
    };

    /**
     * Long press on a sub-item opens the same delete popup as a long press on the row.
     */
    private NoticeMsgAdapter.OnSubLongItemClickListener mSubLongItemClickListener = new NoticeMsgAdapter.OnSubLongItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLongClick(String msgId, View view) {
            if (PatchProxy.proxy(new Object[]{msgId, view}, this, changeQuickRedirect, false, 28002, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            showPopup(view, msgId);
        }
    };

    /**
     * After a one-second delay, clears the list, sets startIndex back to 0, reloads the first page
     * and ends the refresh animation.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27997, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                clearAdapter();
                getMsgList();
                mListView.stopRefresh();
            }
        }, 1000);
    }

    /**
     * After a one-second delay, loads the next page starting at the current startIndex, then ends
     * the load-more animation.
     */
    @Override
    public void onLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27985, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27998, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                getMsgList();
                mListView.stopLoadMore();
            }
        }, 1000);
    }

    /**
     * Reads up to MSG_NUMBER rows for the subscription code, starting at startIndex. Example:
     * after a first page of 10, the next call queries from offset 10. Template values are adjusted
     * before refreshAdapter appends the rows and advances the offset.
     */
    private void getMsgList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a subscription, the empty layout is shown and the loading view is hidden, so the
        // screen does not stay stuck loading.
        if (null == mSubscription) {
            showData(false);
            hideInnerLoadView();
            return;
        }

        hideInnerLoadView();
        List<PushMsgEntity> list = null;
        SuningLog.i(TAG, "getMsgList last index = " + startIndex);
        list = DataBaseManager.queryPushMsgsByChannelId(mActivity.that, mSubscription.getSubscriptionCode(), startIndex, MSG_NUMBER);
        if (list != null && !list.isEmpty()) {
            for (PushMsgEntity pushMsgEntity : list) {
                // 数据库中存储的消息模板 "6" 按模板 "102" 展示
                if ("6".equals(pushMsgEntity.getMsgTemplet())) {
                    pushMsgEntity.setMsgTemplet("102");
                }
            }
        }
        refreshAdapter(list);
    }

    private void hideInnerLoadView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mActivity.hideInnerLoadView();
    }

    /**
     * Resets both the list and the paging offset, so the next getMsgList reads from the first row.
     */
    private void clearAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27988, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mDataArray.clear();
        startIndex = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A full page keeps the footer and load-more enabled, and a short or null page turns them off.
     * Example: 10 rows keep paging on, 4 rows end it. Each row advances startIndex, including
     * expired ones, so later pages never read them again.
     */
    private void refreshAdapter(List<PushMsgEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 27989, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (list != null && list.size() >= MSG_NUMBER) {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        } else {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
        }

        if (list != null && !list.isEmpty()) {
            for (PushMsgEntity entity : list) {
                startIndex++;

                // Expired entries are left out of the list, queued for deletion and have their
                // notification cancelled.
                if (PushUtils.isTimeToLive(entity.getMsgTimeToLive())) {
                    mDeleteDataArray.add(entity);
                    NoticeUtil.cancelNotice(mActivity.that, entity.getMsgId());
                    continue;
                }
                entity.setUnDisplayAvatar(true);
                // contains relies on PushMsgEntity equality to avoid listing the same message
                // twice when pages overlap with pushed messages.
                if (!mDataArray.contains(entity)) {
                    mDataArray.add(entity);
                }
            }
            // The first visible position is saved before the invalidate and restored afterwards,
            // so appending a page does not move the scroll.
            int position = mListView.getFirstVisiblePosition();
            mAdapter.notifyDataSetInvalidated();

            mListView.setSelection(position);
            mListView.setSelected(true);
        } else {
            // An empty page shows the empty layout only if nothing is listed yet; rows that are
            // already shown stay visible.
            refreshEmptyLayout();
        }
    }

    private void refreshEmptyLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mDataArray != null && !mDataArray.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    /**
     * true shows the list and hides the empty layout; false does the opposite and also sets the
     * empty-state image.
     */
    private void showData(boolean showData) {
        if (PatchProxy.proxy(new Object[]{new Byte(showData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27991, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (showData) {
            mEmptyLayout.setVisibility(View.GONE);
            mRootDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // If resolving or loading the image throws, the exception is logged and the data
            // layout is still hidden.
            try {
                ViewUtils.setBackgroundDrawable(mEmptyLayout.findViewById(R.id.empty_IV),
                        ContextCompat.getDrawable(mActivity.that.getApplication(), PictureCodeResolver.getResourceId(100004)));
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mRootDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the subscription's messages read each time the screen is paused.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        updatePushMsgReadStatus();

    }

    /**
     * Runs only when the unread count is above zero. Example: with 3 unread, the messages are set
     * to read state 1, the conversation's unread count is updated with -1 and 3, and the
     * unread-count notice task is queued.
     */
    private void updatePushMsgReadStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mSubscription != null) {
            int numUnRead = DataBaseManager.querySubscriptionMessageUnReadNum(mActivity.that, mSubscription.getSubscriptionCode(), mSubscription.getCategoryType());
            SuningLog.i(TAG, "numUnRead = " + numUnRead);
            if (numUnRead > 0) {
                DataBaseManager.updateSubscriptionMessageReadState(mActivity.that, mSubscription.getSubscriptionCode(), mSubscription.getCategoryType(), 1);
                //更新会话未读消息数目
                DataBaseManager.updateSubscriptionConversationShowUnreadCount(mActivity.that, mSubscription.getCategoryType(), -1, numUnRead);
                TaskManager.execute(new MsgUnreadNumNoticeRunnable(mActivity.that, YXUserService.getInstance()));
            }
        }
    }

    /**
     * Queues deletion of the collected expired messages and returns false, so back handling goes
     * on as usual.
     */
    @Override
    public boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27994, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        TaskManager.execute(new TimeToUpdatePushMsgRunnable());
        return false;
    }

    /**
     * Subscription type 5 gets a fixed title. Any other type gets the prefix, the category type
     * and the name joined by "_". Example: category 2 and name "N" end in "_2_N". With no
     * subscription, the title is empty.
     */
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27995, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (mSubscription != null) {
            if (mSubscription.getSubscriptionType() == 5) {
                return "云信消息中心/品牌号主页";
            } else {
                StringBuilder titleBuilder = new StringBuilder("云信订阅号消息_");
                titleBuilder.append(mSubscription.getCategoryType()).append("_").append(mSubscription.getSubscriptionName());
                return titleBuilder.toString();
            }
        }
        return "";
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Runs on TaskManager after back is pressed. It deletes each queued expired message by id. An
     * exception stops the loop, and it is logged instead of being rethrown.
     */
    public class TimeToUpdatePushMsgRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28008, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i(TAG, "_class#TimeToUpdatePushMsgRunnable:start");
            try {
                if (!mDeleteDataArray.isEmpty()) {
                    for (PushMsgEntity pushMsgEntity : mDeleteDataArray) {
                        DataBaseManager.deletePushMsgByMsgId(mActivity.that, pushMsgEntity.getMsgId());
                    }
                }
            } catch (Exception e) {
                SuningLog.e(TAG, "_class#TimeToUpdatePushMsgRunnable:occurred exception e = " + e);
            }
            SuningLog.i(TAG, "_class#TimeToUpdatePushMsgRunnable:finish");
        }
    }
}
