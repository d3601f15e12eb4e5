/*
 * Shows a paged, pull-to-refresh list of push messages for one feed id. On each resume it shows a
 * loader, starts login if the user is not logged in, then fetches the user's custNum. It queries
 * only when the list is still empty. QueryBrandAllMsgProcessor posts results back to mHandler,
 * which advances pageNum and merges the entries into mDataArray, the list the adapter shares.
 * Refresh clears the list and restarts at page 1. Load-more stops once pageNum passes totalPage.
 * Tapping a row or sub-item opens its target and cancels that message's notification.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgListEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.helper.comparator.MsgDescComparator;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryBrandAllMsgProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 品牌公告列表
 */
public class BrandAllMsgListActivity extends SuningBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private static final String TAG = "BrandAllMsgListActivity";

    /**
     * Holds this activity itself. The handler and listeners check it for null or finishing before
     * touching any views.
     */
    private SuningBaseActivity mActivity;
    private Context mContext;

    private TextView mTitleView;
    private XListView mListView;
    private NoticeMsgAdapter mAdapter;
    /**
     * The adapter receives this same instance in initView, so it is changed in place by clear, add
     * and sort rather than replaced.
     */
    private List<PushMsgEntity> mDataArray = new ArrayList<>();

    private LinearLayout mRootDataLayout;
    private LinearLayout mEmptyLayout;

    /**
     * Set only when user info arrives. getMsgList sends whatever value it holds, so it is null
     * before that callback.
     */
    private String custNum;
    /**
     * Copied from the last response and stays 0 until one arrives; onLoadMore compares pageNum
     * against it.
     */
    private int totalPage = 0;
    /**
     * The next page to request. It starts at 1, goes back to 1 on refresh, and is incremented only
     * when a result message reaches the handler.
     */
    private int pageNum = 1;
    /**
     * Page-size threshold: a response with at least this many entries keeps load-more enabled, and
     * a shorter one is treated as the last page.
     */
    private static final int MSG_NUMBER = 10;
    /**
     * Created while the activity is constructed on the main thread, so messages and posted
     * runnables run there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops results that arrive after the screen is closing.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // This code only hides the loader and toggles the empty layout; pageNum is left
            // unchanged.
            if (msg.what == 589897) {
                hideInnerLoadView();
                refreshEmptyLayout();
            } else if (msg.what == 589896) {
                // Incremented before the merge, even when obj is null. After page 1 arrives,
                // pageNum becomes 2, so the next load-more asks for page 2.
                pageNum++;
                hideInnerLoadView();
                refreshAdapter((PushMsgListEntity) msg.obj);
            }
        }
    };

    /**
     * Stays empty only when getIntent returns null; a missing extra overwrites it with null.
     */
    private String mFeedId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_msg_list, true);
        // Must be assigned before initView, which looks up every view through mActivity.
        mActivity = BrandAllMsgListActivity.this;
        mContext = BrandAllMsgListActivity.this.that;
        initView();

        getIntentData();

        registerBackReceiver();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFeedId = intent.getStringExtra("feedId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        if (null != mActivity) {
            // Shown on every resume. It is hidden by the user-info callback, or by the handler
            // after a query.
            mActivity.displayInnerLoadView();
        }

        // Login is requested without returning, so the user-info lookup below still runs.
        if (mActivity != null && !mActivity.isLogin()) {
            mActivity.gotoLogin(mLoginListener);
        }

        getLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onTouchDown() {

    }

    public void getLoginUserInfo() {
        if (mActivity != null) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo info) {
                    custNum = info.custNum;
                    // Only the first load queries the server; resuming with rows already present
                    // just hides the loader instead of refetching.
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
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        initTitleView();
        mRootDataLayout = (LinearLayout) mActivity.findViewById(R.id.content_layout);
        mEmptyLayout = (LinearLayout) mActivity.findViewById(R.id.empty_layout);
        mListView = (XListView) mActivity.findViewById(R.id.xlistview);
        mAdapter = new NoticeMsgAdapter(mActivity, mActivity.that, mDataArray);
        mAdapter.setSubItemClickListener(mSubItemClickListener);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(mItemClick);
    }

    private void initTitleView() {
        if (mActivity != null) {
            LinearLayout backLayout = (LinearLayout) mActivity.findViewById(R.id.btn_back);
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(this);
            mTitleView = (TextView) mActivity.findViewById(R.id.title);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText("全部消息");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (null != mActivity) {
                    mActivity.onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Posted on mHandler with a 1000 ms delay, so onDestroy's removeCallbacksAndMessages also
        // cancels a pending refresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is emptied before the request so the merge starts fresh. stopRefresh
                // runs once the request is posted, not when its result arrives.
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
                // Example: with totalPage 3, after page 3 arrives pageNum is 4, so the footer is
                // hidden and load-more disabled without any request.
                if (pageNum > totalPage) {
                    mListView.hideFooterView();
                    mListView.setPullLoadEnable(false);
                    return;
                }
                getMsgList();
                mListView.stopLoadMore();
            }
        }, 1000);
    }

    private void getMsgList() {
        // The full-screen loader appears only for an empty list; later pages rely on the list
        // footer instead.
        if (mDataArray.isEmpty()) {
            displayInnerLoadView();
        }

        // The processor delivers its outcome as a message to mHandler.
        QueryBrandAllMsgProcessor processor = new QueryBrandAllMsgProcessor(that, mHandler);
        processor.post(custNum, mFeedId, pageNum);
    }

    private void clearAdapter() {
        mDataArray.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAdapter(PushMsgListEntity data) {
        // A null result only disables load-more; rows already loaded stay as they are.
        if (data == null) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            return;
        }
        totalPage = data.getTotalPage();
        List<PushMsgEntity> list = data.getPushMsgEntityList();

        // Example: 10 entries keep the footer and load-more on; 7 entries hide them as the final
        // page.
        if (list != null && list.size() >= MSG_NUMBER) {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        } else {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
        }
        if (list != null && !list.isEmpty()) {
            for (PushMsgEntity messageEntity : list) {
                // contains relies on PushMsgEntity.equals, so entries repeated across pages or
                // refreshes are added once.
                if (!mDataArray.contains(messageEntity)) {
                    mDataArray.add(messageEntity);
                }
            }
        } else {
            // An empty page toggles the layouts by what mDataArray already holds, so earlier pages
            // remain visible.
            refreshEmptyLayout();
            return;
        }

        // The whole list is re-sorted because merged pages may interleave.
        Collections.sort(mDataArray, new MsgDescComparator());

        // The first visible position is saved and restored around the invalidate so the list does
        // not jump to the top.
        int index = mListView.getFirstVisiblePosition();
        mAdapter.notifyDataSetInvalidated();
        mListView.setSelection(index);
        mListView.setSelected(true);
    }

    private void refreshEmptyLayout() {
        if (mDataArray != null && !mDataArray.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header or footer positions may yield null, which is ignored.
            PushMsgEntity messageEntity = (PushMsgEntity) parent.getItemAtPosition(position);
            if (messageEntity == null) {
                return;
            }
            // Reports the click with the message id before navigating.
            YunXinDepend.getInstance().setClickEvent("1431106_" + messageEntity.getMsgId());
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430200$@$143020000");

            // Opens the detail target described by the clicked message.
            ActivityJumpUtils.analysisPushDetailAction(mActivity, messageEntity, 9, false);

            // 消除通知栏中消息
            NoticeUtil.cancelNotice(that, messageEntity.getMsgId());
        }
    };

    private YXUserService.LoginResultListener mLoginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int result) {
            // Result 3 closes this screen; other results leave it open.
            if (result == 3) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        }
    };

    private NoticeMsgAdapter.OnSubItemClickListener mSubItemClickListener = new NoticeMsgAdapter.OnSubItemClickListener() {
        @Override
        public void onClick(String itemAction, String itemHref, String itemAdId, String msgId) {
            SuningLog.i(TAG, "itemAction = " + itemAction + ",itemHref = " + itemHref + ",itemAdId = " + itemAdId);
            ActivityJumpUtils.goDetailAction(mActivity, itemAction, itemHref, itemAdId, 9, false);
            // 消除通知栏中消息
            if (!TextUtils.isEmpty(msgId)) {
                NoticeUtil.cancelNotice(that, msgId);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showData(boolean hasData) {
        if (hasData) {
            mEmptyLayout.setVisibility(View.GONE);
            mRootDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // The icon lookup is wrapped so a failure to load the drawable is only logged, and the
            // data layout is still hidden below.
            try {
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getEmptyIconResId(100000)));
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }

            mRootDataLayout.setVisibility(View.GONE);
        }
    }
}
