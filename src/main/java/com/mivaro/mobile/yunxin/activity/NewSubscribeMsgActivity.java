/*
 * Shows the messages of one subscription. The fields mCategoryType, mSubscription, mHomePage,
 * mActivity, backgroundView, REQUEST_DETAIL and UNFOLLOW are inherited. onCreateViewPre chooses a
 * layout by mCategoryType. Zero or below gets the new layout with a translucent status bar and a
 * sticky header, whose scrolling shows or hides the title and darkens backgroundView. A positive
 * value gets the old layout, where the title is always visible. When the subscription arrives,
 * onSubscriptionObtained refreshes the title and places a NewSubscribeMsgFragment into
 * fragment_container, and onShowSubscriptionEnd shows or hides the home-page entry. The settings
 * icon opens SubscribeDetailsActivity, and an unfollow reported from there is passed back to the
 * caller before this screen closes.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.NewSubscribeMsgFragment;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.subscription.OnTitleVisibilityChangeListener;
import com.mivaro.mobile.yunxin.ui.view.subscription.StickyLayoutView;

/**
 * 订阅号消息页面
 *
 */
public class NewSubscribeMsgActivity extends AbsSubscribeMsgActivity implements View.OnClickListener {

    private static final String TAG = "NewSubscribeMsgActivity";
    private TextView mEnterShopView;
    private TextView mTitleView;
    private ImageView mNaviYi;
    /**
     * Created on the first onSubscriptionObtained call and reused on later calls, so its arguments
     * are those of the first call.
     */
    private NewSubscribeMsgFragment mFragment;

    @Override
    public void onCreateViewPre() {
        // Category type 0 or a negative value selects the new immersive layout. Any positive type
        // selects the old layout with a standard header.
        if (mCategoryType <= 0) {
            setContentView(inflate(R.layout.activity_subscribe_new_msg_list));
            // 沉浸式状态栏
            TranslucentBarUtil.setTranslucentStatus(this, true);
            initTitleView();
            // The cast requires head_content to be a StickyLayoutView. When the view is missing,
            // the title simply stays hidden.
            StickyLayoutView mScrollView = (StickyLayoutView) mActivity.findViewById(R.id.head_content);
            if (mScrollView != null) {
                mScrollView.setScrollTitleChangeListener(new OnTitleVisibilityChangeListener() {
                    @Override
                    public void onTitleVisibilityChanged(boolean titleVisible) {
                        mTitleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onViewScrolled(int scrollY) {
                        if (backgroundView == null) {
                            return;
                        }
                        // Any positive scroll offset turns on the black alpha background, and an
                        // offset of 0 turns it off. For example, scrollY 1 darkens the header and
                        // scrollY 0 restores it.
                        if (scrollY > 0) {
                            backgroundView.setHasBlackAlphaBg(true);
                        } else {
                            backgroundView.setHasBlackAlphaBg(false);
                        }
                    }
                });
            }
        } else {
            setContentView(R.layout.activity_subscribe_old_msg_list, true);
            initOldTitleView();
        }
        // Runs after both branches because setTitle needs the mTitleView that either init method
        // found. It also looks up mEnterShopView, which onShowSubscriptionEnd uses.
        setTitle();
    }

    private void initTitleView() {
        if (mActivity == null) {
            return;
        }
        LinearLayout btnBack = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_white));
        mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTitleView.setTextSize(16);
        mTitleView.setVisibility(View.GONE);
        ((Button) mActivity.findViewById(R.id.btn_right)).setVisibility(View.GONE);
        mNaviYi = (ImageView) mActivity.findViewById(R.id.navi_yi);
        mNaviYi.setImageResource(R.drawable.bg_festival_setting);
        mNaviYi.setVisibility(View.VISIBLE);
        mNaviYi.setOnClickListener(this);
        ViewUtils.setBackgroundDrawable(findViewById(R.id.btn_back_img), ContextCompat.getDrawable(that, R.drawable.bg_festival_back));
    }

    /**
     * Calls addInnerLoadView before inflating, then records the inflated base_view_header as the
     * inherited titleLayout so the base class can reach the header of this custom layout.
     */
    private View inflate(int id) {
        addInnerLoadView();
        View contentView = getLayoutInflater().inflate(id, null);
        titleLayout = contentView.findViewById(R.id.base_view_header);
        return contentView;
    }

    @Override
    public void onSubscriptionObtained() {
        // May run more than once. Each call refreshes the title and re-attaches the same fragment
        // through replace. commitAllowingStateLoss lets the transaction go through even after
        // state has been saved.
        setTitle();
        if (mFragment == null) {
            mFragment = new NewSubscribeMsgFragment(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("subscription", mSubscription);
            // The pull-refresh flag is set only for positive category types, which is the
            // old-layout branch.
            if (mCategoryType > 0) {
                bundle.putBoolean("supportPullRefresh", true);
            }
            mFragment.setArguments(bundle);
        }

        // re-attach fragment
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Falls back to the subscription_name string resource when there is no subscription or its
     * name is empty. mTitleView must already have been found by initTitleView or initOldTitleView.
     */
    private void setTitle() {
        if (mSubscription != null && !TextUtils.isEmpty(mSubscription.getSubscriptionName())) {
            mTitleView.setText(mSubscription.getSubscriptionName());
        } else {
            mTitleView.setText(mContext.getResources().getString(R.string.subscription_name));
        }
        mEnterShopView = (TextView) mActivity.findViewById(R.id.enter_channel);
    }

    @Override
    public void onShowSubscriptionEnd() {
        // The home entry is shown only when mHomePage exists and its status is exactly "1". Any
        // other status, or no home page at all, hides it.
        if (mHomePage != null) {
            if ("1".equals(mHomePage.getStatus())) {
                mEnterShopView.setText("主页");
                mEnterShopView.setVisibility(View.VISIBLE);
                mEnterShopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSubscription != null) {
                            // A non-empty action string is routed directly. Otherwise routing
                            // falls back to the action param and action type. The click does
                            // nothing while mSubscription is null.
                            if (!TextUtils.isEmpty(mHomePage.getAction())) {
                                ActivityJumpUtils.jumpPageRouter(mActivity.that, mHomePage.getAction());
                            } else {
                                ActivityJumpUtils.pageRouter(mActivity.that, 0, mHomePage.getActionParam(), mHomePage.getActionType(), null);
                            }
                        }
                    }
                });
            } else {
                mEnterShopView.setVisibility(View.GONE);
            }
        } else {
            mEnterShopView.setVisibility(View.GONE);
        }
    }

    private void initOldTitleView() {
        if (mActivity == null) {
            return;
        }
        LinearLayout buttonView = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(this);

        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        ((Button) mActivity.findViewById(R.id.btn_right)).setVisibility(View.GONE);
        mNaviYi = (ImageView) mActivity.findViewById(R.id.navi_yi);
        mNaviYi.setImageResource(R.drawable.bg_yunxin_setting);
        mNaviYi.setVisibility(View.VISIBLE);
        mNaviYi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        } else if (view.getId() == R.id.navi_yi) {
            // This event is recorded on every settings tap. Opening the details screen also
            // requires mSubscription and records two further events, one keyed by the subscription
            // code.
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                    "14319$@$1431901$@$143190100");
            if (null != mSubscription) {
                YunXinDepend.getInstance().setClickEvent("1431102_" + mSubscription.getSubscriptionCode());
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                        "14302$@$1430202$@$143020200");
                Intent intent = new Intent(mActivity, SubscribeDetailsActivity.class);
                intent.putExtra("subscribe", mSubscription);
                if (mActivity != null) {
                    // REQUEST_DETAIL is the code onActivityResult matches when the details screen
                    // returns.
                    mActivity.startPluginActivityForResult(intent, REQUEST_DETAIL);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK from the details screen. If the UNFOLLOW extra is true, the
        // same flag is returned to this screen's caller with RESULT_OK and the screen finishes;
        // otherwise it stays open.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            boolean isUnfollowed = data.getBooleanExtra(UNFOLLOW, false);
            if (isUnfollowed) {
                Intent intent = new Intent();
                intent.putExtra(UNFOLLOW, true);
                setPluginResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Joins the category type and the name. For example, type 2 and name "A" give
        // "云信订阅号消息_2_A". Without a subscription the result is an empty string.
        if (mSubscription != null) {
            return "云信订阅号消息_" + mSubscription.getCategoryType() + "_" + mSubscription.getSubscriptionName();
        }
        return "";
    }
}
