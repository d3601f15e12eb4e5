/*
 * Hosts a brand subscription screen with a two-page ViewPager: a message page and a
 * selected-content page, switched by two header tabs or by swiping. onCreateViewPre inflates the
 * layout and binds views through initView and initTitle. onSubscriptionObtained later runs
 * initData, which needs those views and the inherited mSubscription to build both fragments, fill
 * the header and decide whether the shop entry shows. mPosition is shared by the tab clicks, the
 * page listener and showBottom, so each tab's underline and the bottom item bar follow the current
 * page.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.BrandSelectedFragment;
import com.mivaro.mobile.yunxin.activity.fragment.NewSubscribeMsgFragment;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BrandViewPageAdapter;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.StickyNavLayoutView;
import com.mivaro.mobile.yunxin.ui.view.subscription.OnTitleVisibilityChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends AbsSubscribeMsgActivity implements View.OnClickListener, BackHandledInterface {
    private static final String TAG = "BrandActivity";
    /**
     * Index of the current ViewPager page: 0 is the message fragment and 1 the selected fragment,
     * matching the order they are added to mListFragment in initData.
     */
    private int mPosition = 0;
    private NewSubscribeMsgFragment mBrandMsgFragment;
    private BrandSelectedFragment mBrandSelectedFragment;

    private ImageView mBrandImg;
    private TextView mBrandTitle;
    private TextView mBrandDes;
    private RelativeLayout mTabLeft;
    private ImageView mImgLeft;
    private TextView mTxtLeft;
    private View mTabBottomLeft;
    private RelativeLayout mTabRight;
    private ImageView mImgRight;
    private TextView mTxtRight;
    private View mTabBottomRight;
    private ViewPager mViewPager;
    private BrandViewPageAdapter mBrandViewPageAdapter;
    private List<Fragment> mListFragment;
    private TextView mTitleView;
    private ImageView naviSetMenu;
    private ImageView naviGoShopMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
        mActivity = this;
    }

    /**
     * Binds the header and tab views and listens for page changes. It has to run before initData,
     * which uses mViewPager, and before showBottom, which toggles the tab underlines. Both tab
     * layouts route their clicks to this activity's onClick.
     */
    private void initView() {
        if (mActivity == null) {
            return;
        }
        initTitle();
        mBrandImg = (ImageView) mActivity.findViewById(R.id.band_img);
        mBrandTitle = (TextView) mActivity.findViewById(R.id.band_txt);
        mBrandDes = (TextView) mActivity.findViewById(R.id.band_des);
        mTabLeft = (RelativeLayout) mActivity.findViewById(R.id.tab_left);
        mTabLeft.setOnClickListener(this);
        mImgLeft = (ImageView) mActivity.findViewById(R.id.img_left);
        mTxtLeft = (TextView) mActivity.findViewById(R.id.txt_left);
        mTabBottomLeft = mActivity.findViewById(R.id.tab_bottom_left);
        mTabRight = (RelativeLayout) mActivity.findViewById(R.id.tab_right);
        mTabRight.setOnClickListener(this);
        mImgRight = (ImageView) mActivity.findViewById(R.id.img_right);
        mTxtRight = (TextView) mActivity.findViewById(R.id.txt_right);
        mTabBottomRight = mActivity.findViewById(R.id.tab_bottom_right);
        mViewPager = (ViewPager) mActivity.findViewById(R.id.id_stickynavlayout_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                getStatisticsTitle();
                // Swipes and setCurrentItem calls both land here, so storing the index and calling
                // showBottom keeps the tab underline and bottom bar in step with the visible page;
                // e.g. moving to page 1 shows the right underline and hides the bottom bar.
                mPosition = arg0;
                mViewPager.setCurrentItem(mPosition);
                showBottom(mPosition);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Sets up the overlay title bar. The title text starts hidden and is later toggled by the
     * scroll listener in onCreateViewPre. Back closes the screen, the shop icon opens the shop for
     * the subscription's shop code, and the settings icon opens SubscribeDetailsActivity for a
     * result.
     */
    private void initTitle() {
        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_white));
        mTitleView.setTextSize(16f);
        mTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mTitleView.setVisibility(View.GONE);
        LinearLayout backBtn = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        ImageView left_img = (ImageView) mActivity.findViewById(R.id.btn_back_img);
        left_img.setBackgroundResource(R.drawable.bg_festival_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 店铺入口
        naviGoShopMenu = (ImageView) mActivity.findViewById(R.id.navi_yi_2);
        naviGoShopMenu.setImageResource(R.drawable.yx_brand_shop);
        naviGoShopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a subscription is set do nothing.
                if (mSubscription != null) {
                    ActivityJumpUtils.gotoShop(mActivity, mSubscription.getShopCode());
                }
            }
        });
        // 设置入口
        naviSetMenu = (ImageView) mActivity.findViewById(R.id.navi_yi);
        naviSetMenu.setVisibility(View.VISIBLE);
        naviSetMenu.setImageResource(R.drawable.bg_festival_setting);
        naviSetMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SubscribeDetailsActivity.class);
                intent.putExtra("subscribe", mSubscription);
                if (mActivity != null) {
                    // REQUEST_DETAIL ties this launch to onActivityResult, where an unfollow
                    // result closes this screen.
                    mActivity.startPluginActivityForResult(intent, REQUEST_DETAIL);
                }
            }
        });
    }

    /**
     * Builds the two pages in a fixed order, messages first and selected content second, so a list
     * index equals mPosition. The adapter is created once and reused if this runs again, but the
     * fragment list is rebuilt each time.
     */
    private void initData() {
        mListFragment = new ArrayList<>();
        mBrandMsgFragment = new NewSubscribeMsgFragment(this);
        Bundle args = new Bundle();
        args.putParcelable("subscription", mSubscription);
        // Both fragments get the same Bundle object, holding the subscription under the key
        // "subscription".
        mBrandMsgFragment.setArguments(args);
        mListFragment.add(mBrandMsgFragment);
        mBrandSelectedFragment = new BrandSelectedFragment(this);
        mBrandSelectedFragment.setArguments(args);
        mListFragment.add(mBrandSelectedFragment);
        if (mBrandViewPageAdapter == null) {
            mBrandViewPageAdapter = new BrandViewPageAdapter(getFragmentManager());
        }
        mBrandViewPageAdapter.setmFragmentList(mListFragment);
        mViewPager.setAdapter(mBrandViewPageAdapter);
        // showBottom is called directly so the underline and bottom bar are set for the restored
        // page even when no page change is reported.
        mViewPager.setCurrentItem(mPosition);
        showBottom(mPosition);
        // Header text, logo and shop entry are only filled when a subscription exists; otherwise
        // these views keep their layout defaults.
        if (mSubscription != null) {
            mBrandTitle.setText(mSubscription.getSubscriptionName());
            mBrandDes.setText(mSubscription.getSubscriptionDesc());
            if (mContext != null) {
                Meteor.with(mContext)
                        .loadImage(mSubscription.getSubscriptionLogo(),
                                mBrandImg, R.drawable.icon_default_contact_head);
            }
            // 没有店铺编码的品牌号不显示店铺入口
            if (TextUtils.isEmpty(mSubscription.getShopCode())) {
                naviGoShopMenu.setVisibility(View.GONE);
            } else {
                naviGoShopMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the page label for statistics from mPosition: 0 gives the first string, and any other
     * value gives the second.
     */
    @Override
    public String getStatisticsTitle() {
        if (mPosition == 0) {
            return "\u4e91\u4fe1\u6d88\u606f\u4e2d\u5fc3/\u54c1\u724c\u53f7\u4e3b\u9875";
        } else {
            return "\u4e91\u4fe1\u6d88\u606f\u4e2d\u5fc3/\u54c1\u724c\u53f7\u7cbe\u9009\u9875";
        }
    }

    /**
     * Permission results are only logged; no action follows here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the two tab ids change mPosition; any other view keeps the current page. A page change
     * made by setCurrentItem reaches onPageSelected, which calls showBottom, so the underline is
     * not updated here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_left) {
            mPosition = 0;
        } else if (view.getId() == R.id.tab_right) {
            mPosition = 1;
        }
        getStatisticsTitle();
        mViewPager.setCurrentItem(mPosition);
    }

    /**
     * Once the subscription is obtained, the pages and header are built from it via initData,
     * which relies on the views bound in onCreateViewPre.
     */
    @Override
    public void onSubscriptionObtained() {
        initData();
    }

    @Override
    public void onShowSubscriptionEnd() {

    }

    /**
     * Inflates the brand layout, makes the status bar translucent, binds the views, and hooks the
     * sticky header so the bar title follows the visibility the sticky layout reports.
     */
    @Override
    public void onCreateViewPre() {
        setContentView(inflate(R.layout.yx_activity_brand));
        TranslucentBarUtil.setTranslucentStatus(this, true);
        initView();
        StickyNavLayoutView stickyNavLayoutView = (StickyNavLayoutView) mActivity.findViewById(R.id.brand_top);
        if (stickyNavLayoutView != null) {
            stickyNavLayoutView.setScrollTitleChangeListener(new OnTitleVisibilityChangeListener() {
                @Override
                public void onTitleVisibilityChanged(boolean isVisible) {
                    mTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    // setTitle refreshes the text on each visibility change, falling back to a
                    // default string when no name is known.
                    setTitle();
                }

                @Override
                public void onViewScrolled(int scrolledHeight) {
                    if (backgroundView == null) {
                        return;
                    }
                    // Any positive scroll turns on the dark translucent background behind the
                    // title bar, and zero or negative scroll turns it off. The inherited
                    // backgroundView may be absent, hence the early return above.
                    if (scrolledHeight > 0) {
                        backgroundView.setHasBlackAlphaBg(true);
                    } else {
                        backgroundView.setHasBlackAlphaBg(false);
                    }
                }
            });
        }
    }

    /**
     * Position 0 shows the left underline, and shows the bottom item bar and its divider only when
     * showBottomItem is set. Any other position shows the right underline and always hides the
     * bar. ViewUtils.setViewVisibility is used for every view here, including inherited ones.
     */
    private void showBottom(int posion) {
        if (posion == 0) {
            if (showBottomItem) {
                ViewUtils.setViewVisibility(mBottomViewDivier, View.VISIBLE);
                ViewUtils.setViewVisibility(mBottomItemView, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(mBottomViewDivier, View.GONE);
                ViewUtils.setViewVisibility(mBottomItemView, View.GONE);
            }
            ViewUtils.setViewVisibility(mTabBottomRight, View.GONE);
            ViewUtils.setViewVisibility(mTabBottomLeft, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mBottomViewDivier, View.GONE);
            ViewUtils.setViewVisibility(mBottomItemView, View.GONE);
            ViewUtils.setViewVisibility(mTabBottomRight, View.VISIBLE);
            ViewUtils.setViewVisibility(mTabBottomLeft, View.GONE);
        }
    }

    /**
     * Adds the inner loading view before inflating, then stores the inflated header in the
     * inherited titleLayout field before the view becomes the content view.
     */
    private View inflate(int res) {
        addInnerLoadView();
        View v = getLayoutInflater().inflate(
                res, null);
        titleLayout = v.findViewById(R.id.base_view_header);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the details screen with the UNFOLLOW extra set to true forwards
        // UNFOLLOW=true to this screen's caller and closes it; a missing extra counts as false.
        // Any other result leaves the screen open.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra(UNFOLLOW, false)) {
                Intent intent = new Intent();
                intent.putExtra(UNFOLLOW, true);
                setPluginResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Uses the subscription name when it is non-empty, otherwise the default subscription_name
     * string; e.g. a subscription with an empty name still shows the default text.
     */
    private void setTitle() {
        if (mSubscription != null && !TextUtils.isEmpty(mSubscription.getSubscriptionName())) {
            mTitleView.setText(mSubscription.getSubscriptionName());
        } else {
            mTitleView.setText(mContext.getResources().getString(R.string.subscription_name));
        }
    }
}
