/*
 * Shows the user's feedback on three pager pages, each a FeedbackListFragment, under a row of
 * three tab titles with indicators and a link to the month's selected suggestions. Tabs and pages
 * are kept in step through mCurrentPosition. Tapping a tab highlights it and scrolls the pager,
 * and swiping the pager highlights the matching tab in onPageSelected. Both paths need
 * mCurrentPosition to still hold the previous index while selectTab runs, since that index names
 * the tab to clear.
 */
package com.mivaro.mobile.yunxin.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.PushMessageViewAdapter;
import com.mivaro.mobile.yunxin.activity.fragment.FeedbackListFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的反馈
 */
public class MyFeedbackActivity extends SuningBaseActivity implements View.OnClickListener,BackHandledInterface {
    /**
     * Entries at the same index in this list, mTabIndicatorList, mFragmentList and the pager pages
     * belong to the same tab, for indexes 0 to 2.
     */
    private List<TextView> mTabTitleList = new ArrayList<TextView>();
    private List<View> mTabIndicatorList = new ArrayList<View>();
    private ViewPager mFeedbackPages;
    /**
     * Starts at 0 to match the first title and indicator, which initTabLayout marks as selected.
     */
    private int mCurrentPosition = 0;
    private List<YunxinBaseFragment> mFragmentList = new ArrayList<YunxinBaseFragment>();
    private TextView mMonthExcellentList;//当月优质建议入口

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_my_feedback, true);
        initView();
    }

    private void initView() {
        findViewById(R.id.base_view_header).setBackgroundResource(android.R.color.white);
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.feedback_my));
        TextView monthExcellentList = (TextView) findViewById(R.id.enter_month_excellent_list);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on in the next line.
        monthExcellentList.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        monthExcellentList.getPaint().setAntiAlias(true);
        monthExcellentList.setOnClickListener(this);
        // The tab lists are filled before the pager is set up, because the pager's page listener
        // reads them through selectTab.
        initTabLayout();

        /**
         * viewpager初始化
         */
        initViewPager();
    }

    private void initViewPager() {
        // The first fragment keeps its default status and the next two are set to FINISH and
        // ACCEPT, so the order here decides which tab shows which status.
        mFragmentList.add(new FeedbackListFragment(this));

        FeedbackListFragment middleFragment = new FeedbackListFragment(this);
        middleFragment.setFeedbackStatus(FeedbackListFragment.FeedbackStatusType.FINISH);
        mFragmentList.add(middleFragment);

        FeedbackListFragment lastFragment = new FeedbackListFragment(this);
        lastFragment.setFeedbackStatus(FeedbackListFragment.FeedbackStatusType.ACCEPT);
        mFragmentList.add(lastFragment);

        mFeedbackPages = (ViewPager) findViewById(R.id.feedback_pages);
        mFeedbackPages.setAdapter(new PushMessageViewAdapter(getFragmentManager()) {
            @Override
            public YunxinBaseFragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });

        mFeedbackPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Updated only after selectTab, which needs the old index to clear the previous
                // tab.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mFeedbackPages.setCurrentItem(mCurrentPosition);
    }

    private void initTabLayout() {
        TextView firstItem = (TextView) findViewById(R.id.first_tab_title);
        firstItem.setSelected(true);
        mTabTitleList.add(firstItem);
        TextView middleItem = (TextView) findViewById(R.id.second_tab_title);
        mTabTitleList.add(middleItem);
        TextView lastItem = (TextView) findViewById(R.id.third_tab_title);
        mTabTitleList.add(lastItem);

        View firstIndicator = findViewById(R.id.first_tab_indicator);
        firstIndicator.setSelected(true);
        mTabIndicatorList.add(firstIndicator);
        View middleIndicator = findViewById(R.id.second_tab_indicator);
        mTabIndicatorList.add(middleIndicator);
        View lastIndicator = findViewById(R.id.third_tab_indicator);
        mTabIndicatorList.add(lastIndicator);

        for (TextView item : mTabTitleList) {
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        }else if(id == R.id.enter_month_excellent_list){//查看当月优质建议
            ActivityJumpUtils.jumpPageRouter(that,YunxinChatConfig.getInstance(that).getFeedbackGoodAdviceUrl());
        } else if (id == R.id.first_tab_title) {
            selectTab(0);
            selectPage(0);
            // Order matters here: selectTab and selectPage both return early when the target
            // equals mCurrentPosition, so setting it first would make both do nothing. For
            // example, from tab 0 a tap on the third title runs selectTab(2), which selects title
            // and indicator 2 and clears index 0, and then scrolls the pager to page 2.
            mCurrentPosition = 0;
        } else if (id == R.id.second_tab_title) {
            selectTab(1);
            selectPage(1);
            mCurrentPosition = 1;
        } else if (id == R.id.third_tab_title) {
            selectTab(2);
            selectPage(2);
            mCurrentPosition = 2;
        }
    }

    /**
     * 选择指定下标的TabTitle
     *
     * @param position
     */
    private void selectTab(int position) {
        // An out-of-range index, or the index that is already current, leaves the selection as it
        // is, so a repeated call does nothing.
        if (position < 0 || position >= mTabTitleList.size() || position == mCurrentPosition) {
            return;
        }
        mTabTitleList.get(position).setSelected(true);
        mTabIndicatorList.get(position).setSelected(true);
        mTabTitleList.get(mCurrentPosition).setSelected(false);
        mTabIndicatorList.get(mCurrentPosition).setSelected(false);
    }

    private void selectPage(int position) {
        // Bounded by the tab count, which matches the fragment count only because both lists hold
        // three entries.
        if (position < 0 || position >= mTabTitleList.size() || position == mCurrentPosition) {
            return;
        }
        mFeedbackPages.setCurrentItem(position, true);
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {

    }

    @Override
    public String getStatisticsTitle() {
        return "意见反馈列表";
    }
}
