/*
 * Shows the signed-in user's joined groups as a paged list and opens a group chat when a row is
 * tapped. On create it builds the views, asks for login if needed, then fetches the user's
 * customer number and requests page 1. Results come back through mHandler, which appends rows,
 * advances pageNum and switches between the list and the empty layout. Pull-to-refresh resets
 * pageNum to 1 and reloads, while load-more requests the next page until pageNum passes totalPage.
 * mDataArray is the list the adapter renders, so every change to it is followed by an adapter
 * notify.
 */
package com.mivaro.mobile.yunxin.groupchat.grouplist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.MyGroupListAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupconversation.QueryGroupConversationProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoListEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryMyGroupListProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 已加入的群组列表，点击跳转GroupChatActivity进入群聊
 */
public class MyGroupsActivity extends SuningBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private static final String TAG = "MyGroupsActivity";
    private Context mContext;
    private SuningBaseActivity mActivity;
    private String custNum;
    private List<GroupInfoEntity> mDataArray = new ArrayList<>();
    private MyGroupListAdapter mAdapter;
    private TextView mTitleView;
    private LinearLayout mDataLayout, mEmptyLayout;
    private XListView mListView;
    /**
     * Zero until a page arrives, so a load-more before any success sees pageNum 1 > 0 and turns
     * load-more off.
     */
    private int totalPage = 0;
    /**
     * Next page to request; it is advanced only on a successful response, never when the request
     * is sent.
     */
    private int pageNum = 1;
    /**
     * Page size threshold: a page with fewer rows than this is treated as the last one.
     */
    private static final int MSG_NUMBER = 20;

    /**
     * Receives the outcome of QueryMyGroupListProcessor; both branches bail out once the activity
     * is finishing, so late responses do not touch dead views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // 请求成功
            if (msg.what == 589892) {
                pageNum++;
                hideInnerLoadView();
                // Counting after success means a failed page is retried with the same number on
                // the next load-more.
                refreshAdapter((GroupInfoListEntity) msg.obj);
            } else if (msg.what == 589893) {
                // 请求失败
                hideInnerLoadView();
                // On failure rows already loaded stay visible; the empty layout appears only when
                // nothing was loaded.
                refreshEmptyLayout();
            }
        }
    };
    private YXUserService.LoginResultListener mLoginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int code) {
            // Only result code 3 closes the screen, and only while the activity is still alive.
            if (code == 3 && (mActivity != null && !mActivity.isFinishing())) {
                mActivity.finish();
            }
        }
    };

    private void jumpGroupChat(String groupId) {
        Intent intent = new Intent();
        // CLEAR_TOP lets an already open instance of the chat screen be reused instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("groupId", groupId);
        // The target is named by string and launched through the plugin starter rather than by
        // class reference.
        intent.setClassName(mActivity, "com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity");
        mActivity.startPluginActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_my_group, true);
        mActivity = this;
        mContext = that;

        initView();
    }

    private void initView() {
        if (mTitleLL != null) {
            /**
             * 设置标题栏背景颜色白色；
             * LinearLayout mTitleLL是标题栏布局的容器
             */
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }

        LinearLayout backLayout = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTextColor(ContextCompat.getColor(that,R.color.yx_color_222222));
        mTitleView.setTextSize(18);
        mTitleView.setText("群聊");

        mListView = (XListView) mActivity.findViewById(R.id.xlistview);
        mDataLayout = (LinearLayout) mActivity.findViewById(R.id.data_layout);
        mEmptyLayout = (LinearLayout) mActivity.findViewById(R.id.empty_layout);

        mAdapter = new MyGroupListAdapter(this, mContext, mDataArray);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // Starts the refresh indicator straight away; the first data load itself is driven by
        // getLoginUserInfo below.
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(itemClick);
        // Login is requested, but the user-info fetch below still runs either way.
        if (mActivity != null && !mActivity.isLogin()) {
            mActivity.gotoLogin(mLoginListener);
        }

        getLoginUserInfo();
    }

    public void getLoginUserInfo() {
        if (mActivity != null) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {

                @Override
                public void sucess(YXUserInfo userInfo) {
                    // custNum must be set before getMsgList, since every page request is keyed by
                    // it.
                    custNum = userInfo.custNum;
                    // Loads only when nothing is shown yet; with rows already present it just
                    // removes the loading view.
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
                    return false;
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        }
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public String getStatisticsTitle() {
        return "云信订阅号消息_列表";
    }

    private void getMsgList() {
        // The full-screen loader appears only for an empty list, such as the first load or right
        // after a refresh clears it; paging requests rely on the list footer instead.
        if (mDataArray.isEmpty()) {
            displayInnerLoadView();
        }
        new QueryMyGroupListProcessor(mContext, mHandler).post(custNum, pageNum);
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final GroupInfoEntity groupInfoEntity = (GroupInfoEntity) parent.getItemAtPosition(position);
            if (groupInfoEntity != null) {
                // Without a locally stored conversation for this group, it is fetched first so the
                // chat screen opens with one in place.
                if (GroupForYunxinHelper.getGroupDataBaseManager().
                        queryGroupConversationByGroupId(that, groupInfoEntity.getGroupId()) == null) {

                    String sessionId = ConnectionManager.getInstance().getSessionId();
                    // Conversation ids are the group id with a "G" prefix, so group "123" becomes
                    // "G123".
                    String conversationId = "G" + groupInfoEntity.getGroupId();
                    new QueryGroupConversationProcessor(that, new QueryGroupConversationProcessor.CallBackListener() {
                        @Override
                        public void onResult(GroupConversationInfoEntity groupConversationInfoEntity) {
                            // The chat is opened only from this callback, after the fetched
                            // conversation has been handled.
                            YXGroupChatMsgHelper.handleGroupConversation(that, groupConversationInfoEntity, true);
                            jumpGroupChat(groupInfoEntity.getGroupId());
                        }
                    }).get(sessionId, conversationId);
                } else {
                    jumpGroupChat(groupInfoEntity.getGroupId());
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Runs after a one-second delay; stopRefresh is called as soon as the request is sent, not
        // when its reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAdapter();
                pageNum = 1;
                getMsgList();
                mListView.stopRefresh();
            }

        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example with totalPage 2: page 1 succeeds and pageNum becomes 2, so 2 > 2 is
                // false and page 2 is fetched; pageNum becomes 3, and the next load-more disables
                // paging.
                if (pageNum > totalPage) {
                    mListView.hideFooterView();
                    mListView.setPullLoadEnable(false);
                } else {
                    getMsgList();
                    mListView.stopLoadMore();
                }
            }

        }, 1000);
    }

    /**
     * 清空adapter
     */
    private void clearAdapter() {
        mDataArray.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAdapter(GroupInfoListEntity result) {
        // A null result stops further paging but leaves the visible rows and layouts unchanged.
        if (result == null) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            return;
        }

        totalPage = result.getTotalPage();

        List<GroupInfoEntity> listEntityList = result.getGroupInfoEntityList();
        // For example 12 rows < 20 marks this as the final page, so the footer is hidden and the
        // adapter's divider is turned off.
        if (listEntityList == null || listEntityList.size() < MSG_NUMBER) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            mAdapter.setHideDvider(true);
        } else {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        }

        // An empty page shows the empty layout only if no earlier rows exist; the data-layout
        // toggle is skipped when rows arrive.
        if (listEntityList == null || listEntityList.isEmpty()) {
            refreshEmptyLayout();
            return;
        }

        for (GroupInfoEntity msg : listEntityList) {
            // contains relies on GroupInfoEntity equality, so a row returned again on a later page
            // is not added twice.
            if(!mDataArray.contains(msg)){
                mDataArray.add(msg);
            }
        }
        // The first visible position is captured before invalidating and restored after it, so
        // appending a page does not jump the list back to the top.
        int index = mListView.getFirstVisiblePosition();
        mAdapter.notifyDataSetInvalidated();
        mListView.setSelection(index);
        mListView.setSelected(true);
    }


    private void refreshEmptyLayout() {
        if ((mDataArray != null) && (!mDataArray.isEmpty())) {
            showData(true);
        } else {
            showData(false);
        }
    }

    private void showData(boolean isShow) {
        if (isShow) {
            mEmptyLayout.setVisibility(View.GONE);
            mDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Image lookup errors are only logged, so the data layout below is still hidden.
            try {
                // A configured no-data image wins; otherwise a fallback from PictureCodeResolver is
                // used as the background.
                if (YunXinConfig.getInstance().getMsgNoDataImage() != 0) {
                    ((ImageView) mEmptyLayout.findViewById(R.id.empty_IV)).setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                } else {
                    mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getEmptyImageResId(100000)));
                }
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mDataLayout.setVisibility(View.GONE);
        }
    }
}
