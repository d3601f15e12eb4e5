/*
 * Hosts the home page's tabbed recommendation pager as a single item the height of the viewport.
 * setCategories fills the tab list, and inflateHolder turns each category into a
 * HomeRecommendFragment page whose arguments carry the category id and a 1-based id_index. It
 * places the pages in a pager owned by the HomeFragment's child fragment manager and links that
 * pager to a tab strip. refreshTabs rebuilds the pages from the current list into the existing
 * pager adapter, so it affects the pager only after inflation; getCurrentFragment exposes the page
 * on screen.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.HomeFragment;
import com.mivaro.mobile.snsoda.snsoda.home.HomeRecommendFragment;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;
import com.mivaro.mobile.snsoda.snsoda.home.widget.HomeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseVLayoutAdapter {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    /**
     * tab 分类
     */
    private List<NotificationList.Notice> categories = new ArrayList<>();
    private FragmentStatePagerItemAdapter pagerAdapter;
    private Map<String, HomeRecommendFragment> fragmentMap = new HashMap<>();
    private HomeFragment homeFragment;
    /**
     * Created on the first inflateHolder call and reused on later calls, so the pager and tab
     * strip that get configured are always those of the first inflated view.
     */
    private RecommendAdapter.PagerHolder holder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PagerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Returns null before inflation, or when the current page is not a HomeRecommendFragment.
     */
    public HomeRecommendFragment getCurrentFragment() {
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (!(fragment instanceof HomeRecommendFragment)) {
            return null;
        }
        return (HomeRecommendFragment) fragment;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public RecommendAdapter(Context context, int viewType, HomeFragment homeFragment) {
        super(context, viewType);
        this.homeFragment = homeFragment;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Copies the categories into the adapter's own list, which the next inflateHolder or
     * refreshTabs reads. A null argument throws from addAll after the old list has already been
     * cleared.
     */
    public void setCategories(List<NotificationList.Notice> noticeCategories) {
        this.categories.clear();
        this.categories.addAll(noticeCategories);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
    }

    public PagerHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_home_recomend, parent, false);
        if (holder == null)
            holder = new RecommendAdapter.PagerHolder(itemView);

        PagerHolder pagerHolder = holder;

        List<PagerItem> items = new ArrayList<>();
        // Example: categories A and B give two pages titled with their names, with id_index 1 and
        // 2 and category_id set to each category's id.
        for (int i = 0; i < categories.size(); i++) {
            NotificationList.Notice category = categories.get(i);

            Bundle extras = new Bundle();
            extras.putString("category_id", category.id);
            extras.putInt("id_index", i + 1);
            items.add(PagerItem.create(context, category.name, HomeRecommendFragment.class,
                    extras, 0));
        }

        // Pages belong to homeFragment's child fragment manager, so homeFragment must be set
        // before inflation; it also supplies the viewport height below.
        pagerAdapter = new FragmentStatePagerItemAdapter(homeFragment.getChildFragmentManager(),
                items);
        viewPager = pagerHolder.viewPager;
        pagerHolder.viewPager
                .setAdapter(pagerAdapter);
        pagerHolder.viewPager.setCurrentItem(0);
        // Keeps two pages on each side of the current page alive.
        pagerHolder.viewPager.setOffscreenPageLimit(2);
        pagerHolder.viewPager.setParentViewGroup((ViewGroup) pagerHolder.viewPager.getParent());

        ViewGroup.LayoutParams params = pagerHolder.viewPager.getLayoutParams();
        //设置高度
        params.height = homeFragment.getViewportHeight();
        pagerHolder.viewPager.setLayoutParams(params);

        // On the HomeActivity, the same strip is also exposed to the activity as its bottomView.
        tabLayout = pagerHolder.tabLayout;

        // HomeActivity receives the tab strip as its bottomView only when the adapter's context is
        // that activity.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).bottomView = tabLayout;
        }

        // Linked after the pager has its adapter, so the strip attaches to a pager that already
        // holds its pages.
        pagerHolder.tabLayout
                .setViewPager(pagerHolder.viewPager);

        return pagerHolder;
    }

    /**
     * Jumps to the first page without animation, rebuilds the pages from categories and sets the
     * same adapter on the pager again. Before inflation pagerAdapter is null, so only the local
     * list is built.
     */
    public void refreshTabs() {
        if (viewPager != null)
            viewPager.setCurrentItem(0, false);
        List<PagerItem> items = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            NotificationList.Notice category = categories.get(i);

            Bundle extras = new Bundle();
            extras.putString("category_id", category.id);
            extras.putInt("id_index", i + 1);
            items.add(PagerItem.create(context, category.name, HomeRecommendFragment.class,
                    extras, 0));
        }
        if (pagerAdapter != null) {
            pagerAdapter.setItems(items);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Left empty, because all setup happens once in inflateHolder.
     */
    public void bindViewHolder(PagerHolder holder, int position) {
    }

    @Override
    public void onReset() {

    }

    /**
     * Holds the pager and tab strip found in the inflated layout.
     */
    public static class PagerHolder extends RecyclerView.ViewHolder {
        HomeViewPager viewPager;
        SmartTabLayout tabLayout;

        PagerHolder(View itemView) {
            super(itemView);
            viewPager = (HomeViewPager) itemView.findViewById(R.id.view_pager);
            tabLayout = (SmartTabLayout) itemView.findViewById(R.id.tab_layout);
        }
    }
}
