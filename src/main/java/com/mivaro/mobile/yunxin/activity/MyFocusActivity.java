/*
 * Shows the "my follows" screen: a ViewPager with two pages, DaRenFragment and ShopFragment, which
 * the user switches by tapping one of two header tabs or by swiping. mPosition holds the selected
 * index. Both the tab click handler and the page-change listener update it, recolour the tabs
 * through showTab and move the pager, so the highlighted tab and the visible page stay in step.
 * onCreate must run initView before initData, because initData attaches the adapter to the pager
 * that initView looks up. The title bar gets a white background, a fixed title and a back button
 * that finishes the activity.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.FocusViewPageAdapter;
import com.mivaro.mobile.yunxin.activity.fragment.DaRenFragment;
import com.mivaro.mobile.yunxin.activity.fragment.ShopFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面
 *
 */
public class MyFocusActivity extends SuningBaseActivity implements View.OnClickListener,
        BackHandledInterface {
    private static final String TAG = "MyFocusActivity";
    private SuningBaseActivity mActivity;
    private ViewPager mViewPager;// 页卡内容
    private LinearLayout mTabLeft;
    private TextView mTxtLeft;
    private View mTabBottomLeft;
    private LinearLayout mTabRight;
    private TextView mTxtRight;
    private View mTabBottomRight;
    private TextView mTitleView;
    private Context mContext;
    /**
     * Only 0 and 1 are ever assigned. The click handler and the page listener share this field, so
     * both paths agree on the current selection.
     */
    private int mPosition = 0;//0为达人列表; 1为商圈列表
    private DaRenFragment mDaRenFragment;
    private ShopFragment mShopFragment;

    /**
     * List order is page order: index 0 is mDaRenFragment and index 1 is mShopFragment, matching
     * tab_left and tab_right.
     */
    private List<Fragment> mListFragment;
    private FocusViewPageAdapter mFocusViewPageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_focus, true);
        mActivity = this;
        mContext = that;
        // initData calls mViewPager.setAdapter and showTab, which use the views found in initView.
        // Calling them in the other order would dereference null fields.
        initView();
        initData();
    }

    private void initView() {
        if (mActivity == null) {
            return;
        }
        initTitle();
        mTabLeft = (LinearLayout) mActivity.findViewById(R.id.tab_left);
        mTabLeft.setOnClickListener(this);
        mTxtLeft = (TextView) mActivity.findViewById(R.id.txt_left);
        mTabBottomLeft = mActivity.findViewById(R.id.tab_bottom_left);
        mTabRight = (LinearLayout) mActivity.findViewById(R.id.tab_right);
        mTabRight.setOnClickListener(this);
        mTxtRight = (TextView) mActivity.findViewById(R.id.txt_right);
        mTabBottomRight = mActivity.findViewById(R.id.tab_bottom_right);
        mViewPager = (ViewPager) mActivity.findViewById(R.id.view_focus);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Swipe path: arg0 is the index of the newly selected page. It becomes mPosition and
            // the tab colours follow, so swiping and tapping leave the same state.
            @Override
            public void onPageSelected(int arg0) {
                getStatisticsTitle();
                mPosition = arg0;
                showTab(mPosition);
                mViewPager.setCurrentItem(mPosition);
            }
        });
    }

    private void initTitle() {
        // mTitleLL is inherited and may be absent, so it is tinted only when present.
        if (mTitleLL != null) {
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }
        LinearLayout buttonView = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
        mTitleView.setTextSize(18);
        mTitleView.setText("我的关注");// 标题
    }

    private void initData() {
        mListFragment = new ArrayList<>();
        mDaRenFragment = new DaRenFragment(this);
        mListFragment.add(mDaRenFragment);

        mShopFragment = new ShopFragment(this);
        mListFragment.add(mShopFragment);

        // The null check keeps an existing adapter if initData runs again. Only its fragment list
        // is replaced.
        if (mFocusViewPageAdapter == null) {
            mFocusViewPageAdapter = new FocusViewPageAdapter(getFragmentManager());
        }
        mFocusViewPageAdapter.setmFragmentList(mListFragment);
        mViewPager.setAdapter(mFocusViewPageAdapter);
        // The first page and the first tab colours both come from mPosition, which is 0 on
        // creation, so the left tab starts highlighted.
        mViewPager.setCurrentItem(mPosition);
        showTab(mPosition);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Tap path: the tab is recoloured at once and the pager then moves. If the page actually
     * changes, onPageSelected runs and calls showTab again with the same index. A click from any
     * other view leaves mPosition as it was.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_left) {
            mPosition = 0;
            showTab(mPosition);
        } else if (v.getId() == R.id.tab_right) {
            mPosition = 1;
            showTab(mPosition);
        }
        getStatisticsTitle();
        mViewPager.setCurrentItem(mPosition);
    }

    /**
     * The highlighted tab gets yx_commodity_price for its text and underline, and the other tab
     * gets yx_color_222222 text with a white underline. Position 0 highlights the left tab, and
     * every other value highlights the right one.
     */
    private void showTab(int position) {
        if (position == 0) {
            mTxtLeft.setTextColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
            mTabBottomLeft.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
            mTxtRight.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
            mTabBottomRight.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_white));
        } else {
            mTxtLeft.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
            mTabBottomLeft.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_white));
            mTxtRight.setTextColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
            mTabBottomRight.setBackgroundColor(ContextCompat.getColor(that, R.color.yx_commodity_price));
        }
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {

    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }
}
