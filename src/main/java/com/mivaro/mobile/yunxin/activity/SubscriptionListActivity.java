/*
 * Shows the signed-in user's subscription accounts as a list sorted by pinyin, with a letter bar
 * for jumping between initials and an empty-state view. onCreate wires the views, shows the inner
 * loader, asks for login when needed, then fetches the user's info. That info's success callback
 * stores customerCode and, if the list is still empty, calls loadData. loadData posts one request,
 * and its callback replaces mArrays, sorts it and calls showData, which refreshes the adapter and
 * switches between the list and the empty layout. Tapping an item opens a detail screen for a
 * result, and a returned unfollow flag triggers a reload.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.SubscriptionListAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.logical.SubscriptionListProcessor;
import com.mivaro.mobile.yunxin.ui.utils.SubscribePinYinComparator;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.view.LetterView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 云信 订阅号消息 列表
 * <p>
 */
public class SubscriptionListActivity extends SuningBaseActivity implements View.OnClickListener {

    private static final String TAG = "SubscriptionListActivity";

    /**
     * Every method, including the anonymous listeners, first passes its arguments to PatchProxy
     * with this field. When the result reports isSupported, the method returns at once and none of
     * its own body runs; fail() returns the result's boolean in that case.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SuningBaseActivity mActivity;
    private Context mContext;

    private RecyclerView mRecyclerView;
    private LetterView mLetterView;
    private TextView mTitleView;
    private SubscriptionListAdapter mAdapter;
    private LinearLayout mEmptyLayout;

    /**
     * The adapter is built with this list. loadData replaces its contents, and the item click
     * reads from it by adapter position, so its order must match what the adapter shows.
     */
    private List<SubscriptionListEntity> mArrays = new ArrayList<>();
    /**
     * Neither pageNo nor pageSize changes anywhere in this class, so each request asks for page 1
     * with 15 entries.
     */
    private int pageNo = 1;
    private int pageSize = 15;

    /**
     * Request code for both detail screens; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_NEW = 100;

    /**
     * Set by the user-info success callback, or "-1" when no info comes back. loadData sends it,
     * so loadData must run after that callback.
     */
    private String customerCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27472, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_subscription_list, true);
        mActivity = this;
        mContext = that;
        if (mTitleLL != null) {
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }
        LinearLayout btnLayout = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        btnLayout.setVisibility(View.VISIBLE);
        btnLayout.setOnClickListener(this);

        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(mContext.getResources().getString(R.string.my_subscription));
        mRecyclerView = (RecyclerView) mActivity.findViewById(R.id.act_subscription_recycler_view);
        mEmptyLayout = (LinearLayout) mActivity.findViewById(R.id.empty_layout);
        mLetterView = (LetterView) mActivity.findViewById(R.id.letterView);

        // Maps a tap on the letter bar to the first list row for that letter.
        mLetterView.setOnLetterChangeListener(new LetterView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int index) {
                if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 27482, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Index 0 is a space, 1 to 26 are A to Z and 27 is '#'; for example, index 3 gives
                // "C". An index outside 0 to 27 would throw.
                char letter = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(index);
                if (null != mAdapter) {
                    int position = mAdapter.getPositionForGide(String.valueOf(letter));

                    // scrollToPositionWithOffset with offset 0 pins the row to the top, while
                    // scrollToPosition alone only brings it into view.
                    mRecyclerView.scrollToPosition(position);
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(that);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Keeps the letter bar highlight in step with the first visible row while the list
        // scrolls.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 27483, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (mAdapter != null) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int index = mAdapter.getGuideForPosition(firstVisibleItemPosition);
                        // Adds one to the guide index, in line with the leading space at index 0
                        // of the letter table above.
                        mLetterView.setSelected(index + 1);
                    }
                }
            }
        });

        mAdapter = new SubscriptionListAdapter(this, mArrays);
        mAdapter.setOnItemClickListener(new SubscriptionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27484, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // position indexes mArrays directly, so it relies on the adapter showing mArrays
                // in the same order.
                SubscriptionListEntity data = mArrays.get(position);
                if (data == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("categoryType", data.getCategoryType());
                intent.putExtra("categoryCode", data.getCategoryCode());
                intent.putExtra("subscriptionShopId", data.getShopId());
                // Feed type 5 opens BrandActivity, and every other value opens
                // NewSubscribeMsgActivity; both get the same three extras.
                if (data.getFeedType() == 5) {
                    intent.setClass(mActivity, BrandActivity.class);
                } else {
                    intent.setClass(mActivity, NewSubscribeMsgActivity.class);
                }
                // Started for a result with REQUEST_NEW so onActivityResult can reload after an
                // unfollow.
                mActivity.startPluginActivityForResult(intent, REQUEST_NEW);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The loader stays up until the user-info callback or loadData's result hides it.
        displayLoadView();
        // Login is requested without waiting for it, and getLoginUserInfo runs right away either
        // way.
        if (mActivity != null && !mActivity.isLogin()) {
            mActivity.gotoLogin(mLoginListener);
        }
        getLoginUserInfo();
    }

    /**
     * 登录结果为 3 时关闭当前页面
     */
    private YXUserService.LoginResultListener mLoginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int loginResult) {
            if (PatchProxy.proxy(new Object[]{new Integer(loginResult)}, this, changeQuickRedirect, false, 27481, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any other result value leaves the page open. The isFinishing check avoids finishing
            // an activity that is already closing.
            if (3 == loginResult) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        }
    };

    /**
     * Fetches the user through the base activity and starts the first load from its callback;
     * nothing happens if mActivity is null.
     */
    public void getLoginUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mActivity != null) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo info) {
                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 27485, new Class[]{YXUserInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null info falls back to "-1" so loadData still has a code to send.
                    customerCode = info == null ? "-1" : info.custNum;
                    // When entries are already present, no request is made and only the loader is
                    // hidden.
                    if (mArrays == null || mArrays.isEmpty()) {
                        loadData();
                    } else {
                        hideLoadView();
                    }
                }

                @Override
                public boolean fail() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27486, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                    // On failure no data is loaded, so the loader is hidden and the list and empty
                    // views stay as the layout left them.
                    hideLoadView();
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27474, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back button is handled; clicks from other views fall through.
        switch (v.getId()) {
            case R.id.btn_back:
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Page name reported to statistics, a fixed label for the subscription list.
        return "云信订阅号消息_列表";
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27475, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a new processor, and results arrive through the listener below.
        SubscriptionListProcessor mProcessor = new SubscriptionListProcessor(that, new SubscriptionListProcessor.SubscriptionListListener() {
            @Override
            public void onResult(List<SubscriptionListEntity> results) {
                if (PatchProxy.proxy(new Object[]{results}, this, changeQuickRedirect, false, 27487, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null result leaves the previous entries in place. The view is still
                // refreshed, and the loader is still hidden.
                if (results != null) {
                    mArrays.clear();
                    // An empty result leaves mArrays cleared, and showData turns that into the
                    // empty state.
                    if (!results.isEmpty()) {
                        // Sorted after adding, so the order that click positions and letter
                        // lookups use follows SubscribePinYinComparator.
                        mArrays.addAll(results);
                        /**
                         * 拼音排序
                         */
                        Collections.sort(mArrays, new SubscribePinYinComparator());
                    }
                }
                // showData runs before hideLoadView so the list or empty view is already in place
                // when the loader goes.
                showData();
                hideLoadView();
            }
        });
        mProcessor.post(customerCode, pageNo, pageSize);
    }

    private void showData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // A null or empty mArrays selects the empty state.
        boolean flag = mArrays != null && !mArrays.isEmpty();
        showView(flag);
    }

    private void showView(boolean show) {
        // The flag is wrapped as a Byte of 1 or 0 for PatchProxy, while the declared parameter
        // type stays boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27477, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (show) {
            ViewUtils.setViewVisibility(mRecyclerView, View.VISIBLE);
            ViewUtils.setViewVisibility(mEmptyLayout, View.GONE);
            // The letter bar is shown only alongside data, since it has nothing to jump to
            // otherwise.
            ViewUtils.setViewVisibility(mLetterView, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mRecyclerView, View.GONE);
            ViewUtils.setViewVisibility(mEmptyLayout, View.VISIBLE);

            ViewUtils.setViewVisibility(mLetterView, View.GONE);
            try {
                // A non-zero configured image id is set as the image source. Otherwise a drawable
                // from PictureCodeResolver is set as the view's background.
                if (YunXinConfig.getInstance().getMsgNoDataImage() != 0) {
                    ((ImageView) mEmptyLayout.findViewById(R.id.empty_IV)).setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                } else {
                    mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getEmptyDrawableId(100000)));
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, so the empty layout still shows, just without
                // its image.
                SuningLog.w(TAG, e);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 27478, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NEW:
                // Cancelled or failed returns skip the reload.
                if (RESULT_OK != resultCode) {
                    return;
                }
                // Reloads only when the detail screen reports an unfollow, so the removed account
                // drops out of the list.
                if (null != data && data.getBooleanExtra(AbsSubscribeMsgActivity.UNFOLLOW, false)) {
                    loadData();
                }
                break;
        }
    }

    private void displayLoadView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mActivity != null) {
            mActivity.displayInnerLoadView();
        }
    }

    private void hideLoadView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mActivity != null) {
            mActivity.hideInnerLoadView();
        }
    }
}
