/*
 * Shows a pull-to-refresh, load-more list of SubscriptionListEntity items fetched page by page for
 * the logged-in customer, with an empty-state layout when nothing has loaded. onCreateView builds
 * the list, then either starts login through checkNeedLogin or fetches user info directly. The
 * user-info callback stores custNum and calls getMsgList when the list is empty. getMsgList posts
 * a QueryCustNoFollowsDaRenProcessor request whose replies arrive on mHandler, which advances
 * pageNum on a data message and merges that page into mDataArray through refreshAdapter. Refresh
 * and load-more both run one second later on the same handler.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.DaRenListAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionsEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCustNoFollowsDaRenProcessor;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.List;

public class DaRenFragment extends YunxinBaseFragment implements XListView.IXListViewListener {

    private static final String TAG = "DaRenFragment";
    /**
     * Page-size threshold: a page with at least this many entries (20) keeps load-more enabled
     * because more may follow, while a shorter page disables it.
     */
    private static final int MSG_NUMBER = 20;

    /**
     * Host activity given to the second constructor; it stays null with the no-argument
     * constructor, and onCreateView then finishes the hosting activity instead of building the
     * list.
     */
    private SuningBaseActivity mActivity;
    private XListView mListView;
    private DaRenListAdapter mAdapter;
    private LinearLayout mEmptyLayout;

    private int totalPage = 0;
    /**
     * Next page to request. It starts at 1, onRefresh resets it to 1, and only a data message in
     * mHandler increments it.
     */
    private int pageNum = 1;
    /**
     * Customer number set by getLoginUserInfo; getMsgList sends it, so it has to be set before the
     * first page request.
     */
    private String custNum;

    /**
     * Passed to mAdapter at construction and only ever cleared or appended in place, never
     * reassigned.
     */
    private List<SubscriptionListEntity> mDataArray = new ArrayList<>();

    public DaRenFragment() {
    }

    @SuppressLint("ValidFragment")
    public DaRenFragment(SuningBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_daren, container, false);
        // Without a host activity nothing below can be initialised, so the hosting activity is
        // finished and the bare inflated view is returned.
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return view;
        }

        initView(view);

        // When login is needed, checkNeedLogin starts it and its callback loads user info later;
        // otherwise user info is loaded now.
        if (!checkNeedLogin()) {
            getLoginUserInfo();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.xlistview);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);


        //将刷新/加载更多的回调设置到listView
        mAdapter = new DaRenListAdapter(mActivity.that, mDataArray, mActivity);
        mListView.setAdapter(mAdapter);

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();

        mListView.setDividerHeight(0);

        mListView.setOnItemClickListener(itemClick);
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Returns true when data must not be loaded yet: there is no activity, or the user is not
     * logged in and a login flow has just been started. The login callback finishes the activity
     * on result 3 and calls getLoginUserInfo on result 1; any other result does nothing.
     */
    private boolean checkNeedLogin() {
        boolean isNeedLogin = false;
        if (mActivity == null) {
            isNeedLogin = true;
            return isNeedLogin;
        }
        if (!mActivity.isLogin()) {
            mActivity.gotoLogin(new YXUserService.LoginResultListener() {
                @Override
                public void onLoginResult(int loginResult) {
                    if (loginResult == 3) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    } else if (loginResult == 1) {
                        getLoginUserInfo();
                    }

                }
            });
            isNeedLogin = true;
        }

        return isNeedLogin;
    }

    /**
     * Fetches the current user asynchronously. On success it stores custNum and requests a page
     * only when nothing is listed yet, so coming back with data already shown just hides the
     * loading view. On failure it hides the loading view and returns false.
     */
    public void getLoginUserInfo() {
        if (mActivity != null) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo userInfo) {
                    custNum = userInfo.custNum;
                    if (mDataArray.isEmpty()) {
                        getMsgList();
                    } else if (mActivity != null) {
                        mActivity.hideInnerLoadView();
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

    /**
     * Requests page pageNum for custNum; the result comes back as a message to mHandler, not as a
     * return value.
     */
    private void getMsgList() {
        if (mDataArray.isEmpty()) {
            mActivity.displayInnerLoadView();
        }
        mActivity.hideInnerLoadView();
        QueryCustNoFollowsDaRenProcessor processor = new QueryCustNoFollowsDaRenProcessor(mActivity.that, mHandler);
        processor.post(custNum, pageNum, "3");
    }

    @Override
    public void onRefresh() {
        // Runs after 1000 ms. The list is emptied and pageNum reset to 1 before the request, so
        // the reply replaces the data instead of extending it. stopRefresh is called right after
        // the request is sent, not when the reply arrives.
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
        // Requests the current pageNum, which mHandler already moved past the last page received,
        // so the reply appends the following page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsgList();
                mListView.stopLoadMore();
            }
        }, 1000);
    }

    private void clearAdapter() {

        mDataArray.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Receives processor replies on the thread that created the fragment and drops them once the
     * activity is gone or finishing. Message 589905 only updates the empty state. Message 589904
     * advances pageNum and merges the SubscriptionsEntity in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (msg.what == 589905) {
                mActivity.hideInnerLoadView();
                refreshEmptyLayout();
            } else if (msg.what == 589904) {
                pageNum++;
                mActivity.hideInnerLoadView();
                refreshAdapter((SubscriptionsEntity) msg.obj);
            }
        }
    };

    /**
     * A null entity disables load-more. A full page keeps load-more on, and a shorter page turns
     * it off and hides the adapter divider. Entries already in mDataArray by equals are skipped,
     * so a 20-item page with 5 repeats adds 15. An empty or missing list falls through to the
     * empty-state check.
     */
    private void refreshAdapter(SubscriptionsEntity subscriptionsEntity) {


        if (subscriptionsEntity == null) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            return;
        }

        List<SubscriptionListEntity> subscriptionListEntities = subscriptionsEntity.getSubscriptionsListEntity();


        if (subscriptionListEntities != null && subscriptionListEntities.size() >= MSG_NUMBER) {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        } else {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            mAdapter.setHideDvider(true);
        }

        if (subscriptionListEntities != null && !subscriptionListEntities.isEmpty()) {

            for (SubscriptionListEntity temp : subscriptionListEntities) {
                if (!mDataArray.contains(temp))
                    mDataArray.add(temp);
            }
            // Keeps the first visible row so the list can be put back in place after the full
            // invalidation below.
            int length = mListView.getFirstVisiblePosition();
            mAdapter.notifyDataSetInvalidated();

            mListView.setSelection(length);
            mListView.setSelected(true);
        } else {
            refreshEmptyLayout();
        }
    }

    /**
     * Shows the list when mDataArray has entries and the empty layout otherwise.
     */
    private void refreshEmptyLayout() {

        if (null != mDataArray && !mDataArray.isEmpty()) {
            showData(true);

        } else {
            showData(false);
        }
    }

    private void showData(boolean hasData) {
        if (hasData) {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            try {
                // A configured no-data image of 0 falls back to the PictureCodeResolver drawable.
                // Any exception here is only logged, and the list is still hidden below.
                if (YunXinConfig.getInstance().getMsgNoDataImage() != 0) {
                    ((ImageView) mEmptyLayout.findViewById(R.id.empty_IV)).setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                } else {
                    mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(mActivity.that.getApplication(),
                            PictureCodeResolver.getEmptyImageId(100000)));
                }
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onTouchDown() {

    }
}
