/*
 * A vertical container that shows a tab strip (ViewPagerIndicator) above a pager
 * (WrapContentViewPager) whose pages are the root views of plain fragments. resetView checks the
 * titles and fragments, then wires indicator taps and page swipes so that both land on the same
 * index. It also gives each ActivitiesTabFragment a callback through which the fragment can resize
 * the pager and hand in a maximum height and a RightView. The retract bar and the RightView are
 * switched to opposite visibilities whenever the bottom area is toggled. Selecting a page also
 * reports the tab's type through InterestGroupHidePointUtils once setGroupAndCatalogId has
 * supplied both ids.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.TabEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.ActivitiesTabFragment;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;

import java.util.List;

public class InterestGroupTabView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first successful resetView and reused afterwards; later calls only swap its
     * fragment list.
     */
    private TabPagerAdapter mPagerAdapter;
    private LayoutInflater mInflater;
    private ViewPagerIndicator mIndicator;
    private WrapContentViewPager mViewPager;
    /**
     * Bar that is visible while the bottom area is shown; tapping it calls resetHeight(false) on
     * the pager and hides the bar again.
     */
    private LinearLayout mTvRetract;
    /**
     * Supplied by an ActivitiesTabFragment through onObtainHeightAndRightView and null until then,
     * which is why every use is null-checked; each toggle sets it to the opposite visibility of
     * mTvRetract.
     */
    private RightView mRightView;
    /**
     * Kept so that the previous listener can be removed before a new one is added on the next
     * resetView; without this, one page change would fire several stale listeners.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Both ids must be non-empty before addHidePoints reports anything; they are set through
     * setGroupAndCatalogId.
     */
    private String mGroupId;
    private String mCatalogId;

    public InterestGroupTabView(Context context) {
        this(context,null);
    }

    public InterestGroupTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InterestGroupTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28828, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Inflated with a null parent, so the XML root's layout params are not applied; the whole
        // tree is then added as a single child of this vertical layout.
        View v = mInflater.inflate(R.layout.layout_interest_group_tab, null);
        //导航部分
        mIndicator = v.findViewById(R.id.indicator);

        //内容部分
        mViewPager = v.findViewById(R.id.viewPager);

        //展开后出现的点击收起部分
        mTvRetract = v.findViewById(R.id.bottom_tv);
        mTvRetract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false, 28831, new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }

                // Reverts the pager with resetHeight(false), hides the retract bar and shows the
                // RightView again, which is the same end state as onTabChange(false).
                mViewPager.resetHeight(false);
                mTvRetract.setVisibility(GONE);
                if (mRightView != null){
                    mRightView.setVisibility(VISIBLE);
                }

            }
        });

        addView(v);
    }

    public void setGroupAndCatalogId(String groupId,String catalogId){
        mGroupId = groupId;
        mCatalogId = catalogId;
    }

    /**
     * Rebuilds the tabs and pages and returns true. It returns false, changing nothing, when
     * either list is null or empty, the two sizes differ, or any title name is empty. Titles and
     * fragments are paired by index, so fragments.get(i) is the page for tabTitile.get(i). The
     * activity's FragmentManager is read only when the adapter is first created, so later calls
     * keep using that first manager.
     */
    public boolean resetView(List<TabEntity> tabTitile, List<Fragment> fragments, Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabTitile, fragments, activity}, this, changeQuickRedirect, false, 28829, new Class[]{List.class, List.class, Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        if (tabTitile == null || tabTitile.isEmpty() || fragments == null || fragments.isEmpty() || (tabTitile.size() != fragments.size()) ) {
            return false;
        }

        //如果有tab标题为空，就代表不合规
        boolean hasEmpty = false;
        // Any empty name sets hasEmpty, and the loop keeps scanning; the outcome is the same as
        // stopping at the first empty name.
        for (int i = 0; i < tabTitile.size(); i++) {
            if (TextUtils.isEmpty(tabTitile.get(i).getName()) && !hasEmpty) {
                hasEmpty = true;
                continue;
            }
        }
        if (hasEmpty) {
            return false;
        }

        // The underline colour is set again on every call, overriding the colour the indicator was
        // built with.
        mIndicator.setIndicatorColor(ContextCompat.getColor(getContext(),R.color.yx_color_FF6600));
        // setTitles rebuilds the tab TextViews and highlights the indicator's orginPosition, which
        // is 0 unless it has been changed.
        mIndicator.setTitles(tabTitile);

        //导航设置回显
        mIndicator.setRecordListener(new ViewPagerIndicator.ShowCurrentFragmentLinstener() {
            @Override
            public void onFragmentClick(int position, String type) {
                if (PatchProxy.proxy(new Object[]{position, type},this,changeQuickRedirect,false,28832,
                        new Class[]{int.class, String.class},Void.TYPE).isSupported){
                    return;
                }

                mViewPager.setCurrentItem(position);
                mIndicator.setCurrentItem(position);
                mViewPager.resetHeight();
            }
        });

        // With a single tab the strip is hidden entirely; with two or more it is shown.
        if (tabTitile.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        if (mPagerAdapter == null) {
            mPagerAdapter = new TabPagerAdapter(activity.getFragmentManager());
        }

        // Only ActivitiesTabFragment pages get this callback, so other fragment types cannot
        // resize the pager or supply a RightView.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ActivitiesTabFragment){
                ((ActivitiesTabFragment) fragment).setmListener(new ActivitiesTabFragment.OnTabChangeListener() {
                    @Override
                    public void onTabChange(boolean isShowBottomArea) {
                        if (PatchProxy.proxy(new Object[]{new Byte(isShowBottomArea ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,28833,
                                new Class[]{boolean.class},Void.TYPE).isSupported){
                            return;
                        }
                        // When isShowBottomArea is true, the pager is resized for the bottom area,
                        // the retract bar is shown and the RightView is hidden; false reverses all
                        // three.
                        mViewPager.resetHeight(isShowBottomArea);
                        mTvRetract.setVisibility(isShowBottomArea ? VISIBLE : GONE);
                        if (mRightView != null){
                            mRightView.setVisibility(isShowBottomArea ? GONE : VISIBLE);
                        }
                    }

                    @Override
                    public void onObtainHeightAndRightView(int height, RightView rightView) {
                        if (PatchProxy.proxy(new Object[]{height,rightView},this,changeQuickRedirect,
                                false,28834,new Class[]{int.class,RightView.class},Void.TYPE).isSupported){
                            return;
                        }
                        // The last fragment to report wins, because each call overwrites both the
                        // maximum height and the RightView reference.
                        mViewPager.setWrapMaxHeight(height);
                        mRightView = rightView;
                    }
                });
            }
        }

        //viewPager内容设置回显
        mPagerAdapter.setFragments(fragments);
        // The fragment list is handed over before setAdapter, so the pager reads the new count as
        // soon as the adapter is attached.
        mViewPager.setAdapter(mPagerAdapter);
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels},this,changeQuickRedirect,false,
                        28835,new Class[]{int.class, float.class, int.class},Void.TYPE).isSupported){
                    return;
                }

                // Passes the position and its fraction to the indicator so the underline slides
                // with the finger; for example, position 0 at offset 0.5 puts the underline
                // halfway toward tab 1.
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position},this,
                        changeQuickRedirect,false,28836,new Class[]{int.class},Void.TYPE).isSupported){
                    return;
                }

                // Setting the already-selected page again keeps the pager, the indicator and the
                // height in step when the selection came from a swipe rather than a tap.
                mViewPager.setCurrentItem(position);
                mIndicator.setCurrentItem(position);
                mViewPager.resetHeight();

                // The titles are read back from the indicator, and the size check guards against a
                // position past the end of the list.
                List<TabEntity> titles = mIndicator.getTitles();
                if (titles != null && titles.size() > position){
                    TabEntity tabEntity = titles.get(position);
                    if (tabEntity != null){
                        addHidePoints(tabEntity.getType());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ignore
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // The pager starts on page 0 regardless of the indicator's orginPosition.
        mViewPager.setCurrentItem(0);
        return true;
    }

    /**
     * Maps the type strings "1" to "4" to one InterestGroupHidePointUtils call each, every one
     * with a first argument of 1 and the two ids; any other type, or an empty id, does nothing.
     */
    private void addHidePoints(String type) {
        if (PatchProxy.proxy(new Object[]{type},this,changeQuickRedirect,false,28830,
                new Class[]{String.class},Void.TYPE).isSupported){
            return;
        }

        if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mCatalogId)){
            return;
        }
        if ("1".equals(type)){
            InterestGroupHidePointUtils.activityTabClickHidePoints(1,mGroupId,mCatalogId);
        }else if ("2".equals(type)){
            InterestGroupHidePointUtils.liveTabClickHidePoints(1,mGroupId,mCatalogId);
        }else if ("3".equals(type)){
            InterestGroupHidePointUtils.custTab1ClickHidePoints(1,mGroupId,mCatalogId);
        }else if ("4".equals(type)){
            InterestGroupHidePointUtils.custTab2ClickHidePoints(1,mGroupId,mCatalogId);
        }
    }

    /**
     * Pager adapter whose page objects are the fragments' root views themselves, which is why
     * isViewFromObject compares by identity. Each fragment is added to the FragmentManager with a
     * tag and no container id, and its view is then placed into the pager directly.
     */
    private class TabPagerAdapter extends PagerAdapter {

        private List<Fragment> fragList;
        private FragmentManager fragmentMgr;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentMgr = fragmentManager;
        }

        public void setFragments(List<Fragment> fragList) {
            this.fragList = fragList;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 28837, new Class[]{}, Integer.TYPE);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }

            // Zero until setFragments has supplied a list, so an adapter without a list shows no
            // pages.
            return fragList != null ? fragList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 28838, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }

            // executePendingTransactions applies the add straight away instead of at a later
            // point, so the getView() calls below see the result; commitAllowingStateLoss lets the
            // commit go through even after state has been saved.
            Fragment fragment = fragList.get(position);
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentMgr.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentMgr.executePendingTransactions();
            }

            // The view is attached only when it has no parent, so a page built again after
            // destroyItem is re-added, while a view that is still attached is not added twice.
            if (fragment.getView() != null && fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            return fragment.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 28839, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }

            // Only detaches the view from the pager; the fragment stays added to the
            // FragmentManager, so the next instantiateItem for this position skips the
            // transaction.
            container.removeView(fragList.get(position).getView());
        }
    }

}
