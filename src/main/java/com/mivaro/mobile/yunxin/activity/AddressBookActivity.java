/*
 * Shows an address-book screen with a title bar and three tappable rows that open the focus list,
 * the user's group chats and the subscription list. onCreate inflates the layout, stores this
 * activity and its context, then calls initView, which wires every row and the back button to this
 * class's single onClick handler. onClick picks the target screen by the clicked view's id and
 * opens it through startPluginActivity. Every method first asks PatchProxy.proxy whether a
 * redirect in changeQuickRedirect handles the call, and returns early when isSupported is true.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;

public class AddressBookActivity extends SuningBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AddressBookActivity";
    private Context mContext;
    private SuningBaseActivity mActivity;
    private TextView mTitleView;
    private LinearLayout mLLGroup;
    private LinearLayout mLLFocus;
    private LinearLayout mLLSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27003, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_address_book, true);
        // mActivity and mContext must be set before initView, because every view lookup there goes
        // through mActivity.
        this.mActivity = this;
        this.mContext = that;
        initView();

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If mActivity is still null, no view is looked up and no row gets a click listener, so
        // taps on the rows do nothing.
        if (this.mActivity != null) {
            this.initTitleView();
            // Each row registers this activity as its listener, so a new row only needs a branch
            // in onClick keyed on its id.
            mLLFocus = this.mActivity.findViewById(R.id.ll_foucs);
            mLLFocus.setOnClickListener(this);
            mLLGroup = this.mActivity.findViewById(R.id.ll_group);
            mLLGroup.setOnClickListener(this);
            mLLSubscription = this.mActivity.findViewById(R.id.ll_subscription);
            mLLSubscription.setOnClickListener(this);
        }
    }

    private void initTitleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mTitleLL is inherited from SuningBaseActivity; its background is only changed when it is
        // non-null.
        if (mTitleLL != null) {
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }
        // btn_back is used without a null check, so the inflated layout must contain it or
        // initTitleView throws.
        LinearLayout mLLBackView = (LinearLayout) this.mActivity.findViewById(R.id.btn_back);
        mLLBackView.setVisibility(View.VISIBLE);
        mLLBackView.setOnClickListener(this);

        mTitleView = this.mActivity.findViewById(R.id.title);

        if (this.mTitleView != null) {
            this.mTitleView.setTextColor(ContextCompat.getColor(this.mContext, R.color.yx_color_222222));
            this.mTitleView.setTextSize(18f);
            this.mTitleView.setText("通讯录");
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        SuningLog.i(TAG, "onResume");

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "onResume");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27010, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dispatch is by view id; a click on any view whose id matches none of the four branches
        // is ignored.
        int id = v.getId();
        if (id == R.id.ll_foucs) {
            if (this.mActivity != null) {
                Intent intent = new Intent(this.mActivity, MyFocusActivity.class);
                this.mActivity.startPluginActivity(intent);
            }
        } else if (id == R.id.ll_group) {
            if (this.mActivity != null) {
                // A null intent from GroupForYunxinHelper means there is no group screen to open,
                // so a toast is shown instead of starting anything.
                Intent intent = GroupForYunxinHelper.getMyGroupAcitivty(mActivity);
                if (intent != null) {
                    this.mActivity.startPluginActivity(intent);
                } else {
                    ToastUtils.showToast(this.mContext, "群聊未加载");
                }
            }
        } else if (id == R.id.ll_subscription) {
            if (this.mActivity != null) {
                Intent intent = new Intent(this.mActivity, SubscriptionListActivity.class);
                this.mActivity.startPluginActivity(intent);
            }
        } else if (v.getId() == R.id.btn_back) {
            if (this.mActivity != null) {
                this.mActivity.onBackPressed();
            }
        }

    }

    @Override
    public String getStatisticsTitle() {
        // An empty title is reported for statistics on this screen.
        return "";
    }
}
