/*
 * Shows the push-message conversations for either a message block (several category ids) or the
 * host activity's single conversation, inside a PushMessageActivity. onCreateView fills
 * mChannelIdList. onResume, pull-down refresh and new-push events each start a SyncDataRunnable on
 * TaskManager, which reads the database and posts the result list to mHandler. handleMessage then
 * hides the loaders and hands the list to refreshAdapter. mSubConversationList is what the click
 * and long-click handlers index into, and a long-click delete prunes it locally while the database
 * delete runs in the background.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.MsgDisturbActivity;
import com.mivaro.mobile.yunxin.activity.PushMessageActivity;
import com.mivaro.mobile.yunxin.activity.adapter.ServiceCategoryAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.DeletePushConversationRunnable;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.view.pullrefresh.PullToRefreshBase;
import com.mivaro.mobile.yunxin.view.pullrefresh.PullToRefreshSwipeListView;
import com.mivaro.mobile.yunxin.view.pullrefresh.SwipeListView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceCategoryFragment extends YunxinBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected static final String TAG = "ServiceCategoryFragment";
    /**
     * Message code that SyncDataRunnable posts with its result list; handleMessage treats it as
     * the end of a load.
     */
    public static final int HANDLER_MSG_LOAD_SUCCESS = 0;

    private Activity that;
    private Context mContext;
    private List<ConversationEntity> mSubConversationList;
    private MsgBlockEntity mBlockInfo;
    private String mChatTitle = "";
    /**
     * Ids handed to every SyncDataRunnable, which keeps this same list reference; an empty list
     * means no sync task is started.
     */
    private ArrayList<String> mChannelIdList = new ArrayList<String>();
    private PullToRefreshSwipeListView mListView;
    private LinearLayout mEmptyLayout;
    private ServiceCategoryAdapter mAdapter;
    private ImageView mNaviMenu;
    private PushMessageActivity mActivity;
    /**
     * Load results and push events are both sent through this handler, so list and view updates
     * run in handleMessage rather than on the background task or the event caller.
     */
    private YunxinBaseFragment.MyHandler mHandler = new YunxinBaseFragment.MyHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped once the host is gone or finishing, because the views they touch
        // may no longer be usable.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case HANDLER_MSG_LOAD_SUCCESS:
                // The refresh spinner and inner loading view are cleared first; SyncDataRunnable
                // always sends a list, possibly empty, so an empty result still reaches
                // refreshAdapter and shows the empty layout.
                mListView.onRefreshComplete();
                mActivity.hideInnerLoadView();
                if (msg.obj != null) {
                    refreshAdapter((List<ConversationEntity>) msg.obj);
                }
                break;
            // new push message event
            case 524297:
                handNewPushMsgEvent();
                break;
        }
    }

    /**
     * Used when the system recreates the fragment; mActivity and mBlockInfo are then null, so
     * onCreateView looks up the host itself and takes the single-conversation path.
     */
    public ServiceCategoryFragment() {
    }

    @SuppressLint("ValidFragment")
    public ServiceCategoryFragment(PushMessageActivity activity, MsgBlockEntity msgBlockInfo) {
        // Keeps the host activity and the optional block; a null block selects single-conversation
        // mode in onCreateView.
        super(activity);
        mActivity = activity;
        that = mActivity.that;
        mBlockInfo = msgBlockInfo;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_service_category, container, false);
        // Recovers the host from getActivity when the no-argument constructor was used.
        if (null == mActivity) {
            SuningLog.i(TAG, "mActivity is null");
            Activity activity = getActivity();
            if (null != activity) {
                if (activity instanceof PushMessageActivity) {
                    mActivity = (PushMessageActivity) getActivity();
                } else {
                    // A host that is not a PushMessageActivity is finished, and the view returns
                    // without initView, so the list and empty views stay unset.
                    activity.finish();
                    return view;
                }
            } else {
                return view;
            }
        }
        that = mActivity.that;
        mContext = mActivity.that;
        initView(view);
        mChannelIdList = new ArrayList<String>();
        // Block mode loads every category id, shows the settings icon and uses the block name as
        // title. Otherwise the single channel id and contact name come from the activity's
        // conversation.
        if (null != mBlockInfo) {
            ArrayList<String> idlist = mBlockInfo.getCategoryIdList();
            if (idlist != null) {
                mChannelIdList.addAll(idlist);
            }
            initNaviMenu();
            mActivity.setPageTitle(mBlockInfo.getBlockName());
            mChatTitle = mBlockInfo.getBlockName();
        } else {
            if (null != mActivity.getConversation()) {
                mChannelIdList.add(mActivity.getConversation().getChannelId());
                mActivity.setPageTitle(mActivity.getConversation().getContactName());
                mChatTitle = mActivity.getConversation().getContactName();
            }
        }
        return view;
    }

    /**
     * 设置menu
     */
    private void initNaviMenu() {
        // The menu icon is looked up in the activity's layout, not the fragment's view; if it is
        // absent the menu is simply not shown.
        mNaviMenu = (ImageView) mActivity.findViewById(R.id.navi_yi);
        if (mNaviMenu == null) {
            return;
        }
        mNaviMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMessageSettingsActivity();
            }
        });
        mNaviMenu.setVisibility(View.VISIBLE);
        mNaviMenu.setImageResource(R.drawable.bg_yunxin_setting);
    }

    private void startMessageSettingsActivity() {
        Intent intent = new Intent(mActivity, MsgDisturbActivity.class);
        // The block id is passed as "floorId"; this is reached only from the icon set up in
        // initNaviMenu, which runs only when mBlockInfo is non-null.
        intent.putExtra("floorId", mBlockInfo.getBlockId());
        mActivity.startPluginActivity(intent);
    }

    private void initView(View view) {
        mListView = (PullToRefreshSwipeListView) view.findViewById(R.id.pull_refresh_list);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                // Pull-down reruns the same sync as onResume; with no ids no task is started.
                if (!mChannelIdList.isEmpty()) {
                    TaskManager.execute(new SyncDataRunnable(that, mChannelIdList, mBlockInfo));
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
            }
        });
        // Only pull-from-start is enabled, which is why onPullUpToRefresh has no body.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(this);
        // The long-click listener goes on the inner list view returned by getRefreshableView.
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        if (mActivity != null) {
            // The loading view shown here is hidden again in handleMessage when the load result
            // arrives, or right away below when there is nothing to load.
            mActivity.displayInnerLoadView();
        }
        if (!mChannelIdList.isEmpty()) {
            // The list reloads on every resume, so unread counts changed while paused show up on
            // return.
            TaskManager.execute(new SyncDataRunnable(that, mChannelIdList, mBlockInfo));
        } else {
            mActivity.hideInnerLoadView();
            showData(false);
            SuningLog.i(TAG, "_func#onResume: mChannelIdList is null ");
        }
        // Registered here and unregistered in onPause, so push events reach this fragment only
        // while it is resumed.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_NEW_PUSH_MSG}, listener);
    }

    @Override
    public void onPause() {
        SuningLog.i(TAG, "_fun#onPause");
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        SuningLog.i(TAG, "_fun#onBackPressed");
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "_fun#onDestroy");
        // Pending load results and event messages are discarded so none is handled after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    private MessageEventListener listener = new MessageEventListener() {

        @Override
        public void onEvent(MessageEvent event) {
            // Only ACTION_IN_NEW_PUSH_MSG is forwarded; any other action builds a message that is
            // never sent.
            Message msg = new Message();
            msg.obj = event;
            if (event.getAction() == MsgAction.ACTION_IN_NEW_PUSH_MSG) {
                msg.what = 524297;
                mHandler.sendMessage(msg);
            }
        }
    };

    private void handNewPushMsgEvent() {
        // Same reload as pull-down; with no ids only a log line is written.
        if (!mChannelIdList.isEmpty()) {
            TaskManager.execute(new SyncDataRunnable(that, mChannelIdList, mBlockInfo));
        } else {
            SuningLog.i(TAG, "_func#onCreateView: mChannelIdList is null ");
        }
    }

    private void refreshAdapter(List<ConversationEntity> subConversationList) {
        // The list is stored before rendering because the click handlers index into
        // mSubConversationList.
        mSubConversationList = subConversationList;
        SuningLog.i(TAG, "_func#onCreateView: mSubConversationList = " + mSubConversationList);
        // For a null or empty list the empty layout is shown, and an existing adapter is cleared
        // so stale rows disappear.
        if (subConversationList == null || subConversationList.isEmpty()) {
            showData(false);
            if (mAdapter != null) {
                mAdapter.setItems(null);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showData(true);
            // The adapter is created on the first non-empty list and reused afterwards with new
            // items.
            if (mAdapter == null) {
                mAdapter = new ServiceCategoryAdapter(mContext, subConversationList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setItems(subConversationList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches between the list and the empty layout; only one is visible at a time.
     */
    private void showData(boolean isShow) {
        if (isShow) {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // The empty-state image is looked up each time it is shown; any failure is logged and
            // the empty layout still appears.
            try {
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getIconResId(100004)));
            } catch (Exception e) {
                SuningLog.w(TAG, e);

            }
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a TaskManager worker and reports back only through mHandler, never touching views
     * directly.
     */
    public class SyncDataRunnable implements Runnable {
        private ArrayList<String> parentIdList;
        private Context context;
        private MsgBlockEntity blockInfo;

        public SyncDataRunnable(Context context, ArrayList<String> channelId, MsgBlockEntity msgBlockInfo) {
            this.context = context;
            parentIdList = channelId;
            blockInfo = msgBlockInfo;
        }

        @Override
        public void run() {
            // With no context or no ids the task ends without posting, so the loaders stay as they
            // are.
            if (context == null || parentIdList.isEmpty()) {
                return;
            }
            ArrayList<ConversationEntity> subConversationList = new ArrayList<ConversationEntity>();
            // Block mode first tries one stored entity per id. If none is found, it builds a
            // combined entry from the channel conversation and its sub-conversations.
            if (null != blockInfo) {
                for (String id : parentIdList) {
                    ConversationEntity temp = DataBaseManager.queryPushConversationEntityItem(context, id);
                    if (temp != null) {
                        subConversationList.add(temp);
                    } else {
                        temp = DataBaseManager.queryPushConversationByChannelId(context, id);
                        ArrayList<ConversationEntity> subTemp = DataBaseManager.queryPushConversationList(context, id);
                        if (temp != null && subTemp != null && subTemp.size() > 0) {
                            // The combined entry takes the last message of the last
                            // sub-conversation and adds every sub-conversation's unread count to
                            // its own; for example 1 on the channel plus subs with 2 and 3 gives
                            // 6.
                            temp.setLastMsgEntity(subTemp.get(subTemp.size() - 1).getLastMsgEntity());
                            for (ConversationEntity item : subTemp) {
                                temp.setUnreadMsgCount(item.getUnreadMsgCount() + temp.getUnreadMsgCount());
                            }
                        }
                        if (temp != null) {
                            // A combined entry with no last message is not listed; its channel's
                            // push messages are deleted instead.
                            if (null != temp.getLastMsgEntity()) {
                                subConversationList.add(temp);
                            } else {
                                DataBaseManager.deletePushMessage(context, temp.getChannelId());
                            }
                        }
                    }
                }
            } else {
                // Single-conversation mode lists every sub-conversation of each id, in id order.
                for (String id : parentIdList) {
                    ArrayList<ConversationEntity> temp = DataBaseManager.queryPushConversationList(context, id);
                    if (temp != null && !temp.isEmpty()) {
                        subConversationList.addAll(temp);
                    }
                }
            }
            // Posted even when empty so the UI leaves its loading state.
            Message msgEx = new Message();
            msgEx.obj = subConversationList;
            msgEx.what = HANDLER_MSG_LOAD_SUCCESS;
            mHandler.sendMessage(msgEx);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        SuningLog.i(TAG, "onItemClick  position = " + position);
        if (mSubConversationList == null || mSubConversationList.isEmpty()) {
            return;
        }
        int count = mSubConversationList.size();
        // Positions are offset by one from mSubConversationList: position 1 maps to index 0, and
        // position 0 or anything past the end is ignored.
        position -= 1;
        if (position >= 0 && position < count) {
            ConversationEntity lastChatEntity = mSubConversationList.get(position);
            if (null == lastChatEntity) {
                return;
            }
            // Opens another PushMessageActivity for the chosen conversation, built from its intent
            // data and marked as a second page.
            Intent intent = new Intent(mActivity, PushMessageActivity.class);
            intent.putExtra("fromNotice", false);
            intent.putExtra("map", ConversationUtils.getIntentDataFromConversation(lastChatEntity));
            intent.putExtra("comeFrompage", "secondPage");
            if (mActivity != null) {
                mActivity.startPluginActivity(intent);
            }
            // The show-unread value for this channel is set to 0 in the database after the launch
            // call.
            DataBaseManager.updatePushConversationShowUnread(that, lastChatEntity.getChannelId(), 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long click, so an ordinary item click does not follow while
        // the host is not resumed.
        if (null == mActivity || mActivity.isFinishing() || !mActivity.isMyResumed()) {
            return true;
        }
        String[] mListOpItemStr = {"删除"};
        if (mSubConversationList == null || mSubConversationList.isEmpty()) {
            return true;
        }
        int count = mSubConversationList.size();
        // Same one-position offset as in onItemClick.
        position -= 1;
        if (position >= 0 && position < count) {
            final ConversationEntity clickItem = mSubConversationList.get(position);
            if (null == clickItem) {
                // Returning false here does not consume the long click.
                return false;
            }
            mActivity.displayListOpDialog(mListOpItemStr, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Index 0 is the only option in the dialog, the delete entry.
                    if (position == 0) {
                        DeletePushConversationRunnable.DeleteResultListener listener = new DeletePushConversationRunnable.DeleteResultListener() {
                            @Override
                            public void deleteFinish() {
                                if (mActivity != null) {
                                    mActivity.updateTopUnreadMsgCount();
                                }
                            }
                        };
                        // The database delete runs in the background and updates the top unread
                        // count when it finishes. The local list is pruned right away without
                        // waiting for it.
                        TaskManager.execute(new DeletePushConversationRunnable(that, YXUserService.getInstance(), clickItem, listener));
                        YunxinPreferenceUtil.clearLastupdate(that, clickItem.getChannelId());
                        // Removes every entry with the clicked channel id; entries with a null id
                        // are kept.
                        Iterator<ConversationEntity> it = mSubConversationList.iterator();
                        while (it.hasNext()) {
                            ConversationEntity temp = it.next();
                            if (temp != null && temp.getChannelId() != null && clickItem.getChannelId() != null) {
                                if (temp.getChannelId().equals(clickItem.getChannelId())) {
                                    it.remove();
                                }
                            }
                        }
                        // Re-rendering the pruned list shows the empty layout when the last entry
                        // was removed.
                        refreshAdapter(mSubConversationList);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        // The statistics title uses a prefix chosen by whether the host was opened from a push,
        // followed by the title or a fallback when it is empty. For example, title "X" from a push
        // gives "云信push_X".
        StringBuffer stringBuffer = new StringBuffer();
        String title = mChatTitle;
        if (TextUtils.isEmpty(title)) {
            title = "通知信息";
        }
        if (null != mActivity && mActivity.isFromPush()) {
            return stringBuffer.append("云信push_").append(title).toString();
        } else {
            return stringBuffer.append("云信消息_").append(title).toString();
        }
    }

    @Override
    public String getPagerStatistics() {
        // Builds the same string as getStatisticsTitle.
        StringBuffer stringBuffer = new StringBuffer();
        String title = mChatTitle;
        if (TextUtils.isEmpty(title)) {
            title = "通知信息";
        }

        if (null != mActivity && mActivity.isFromPush()) {
            return stringBuffer.append("云信push_").append(title).toString();
        } else {
            return stringBuffer.append("云信消息_").append(title).toString();
        }
    }
}
