/*
 * Tab switcher backed by a ViewPager, whose pages are LayoutPager views served through
 * LayoutViewPagerChangeAdapter, with selection flowing both ways. A tab-driven updateUi moves the
 * ViewPager with setCurrentItem, and a swipe arrives in onPageSelected, which calls updateUi.
 * bindLayoutPagers and bindViewPager can be called in either order, because each one sets the
 * adapter once both the pages and the ViewPager exist.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.pager.LayoutPager;

/**
 * ViewPager+View实现的tab
 */
public class LayoutViewPagerTab extends BaseTab<LayoutPager> implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LayoutViewPagerChangeAdapter mAdapter;
    private ViewPager mBindViewPager;

    /**
     * 当前ViewPage要加载的所有View
     *
     * @param pagers 要绑定的View
     */
    public LayoutViewPagerTab bindLayoutPagers(LayoutPager... pagers) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{pagers} ,this,changeQuickRedirect,false, 4394, new Class[]{LayoutPager[].class} , LayoutViewPagerTab.class);
        if(proxyResult.isSupported){
            return (LayoutViewPagerTab)proxyResult.result;
        }
        if (null == pagers || pagers.length == 0) {
            return this;
        }
        int length = pagers.length;
        for (int i = 0; i < length; i++) {
            mPageList.add(pagers[i]);
        }
        // The adapter holds mPageList itself, so it covers every page bound so far; a second call
        // builds a new adapter over that same list.
        mAdapter = new LayoutViewPagerChangeAdapter(mPageList);
        if (mBindViewPager != null) {
            mBindViewPager.setAdapter(mAdapter);
        }
        return this;
    }

    /**
     * 与当前tab绑定的ViewPager
     */
    public LayoutViewPagerTab bindViewPager(ViewPager viewPager, boolean mIsTabClick) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{viewPager,new Byte(mIsTabClick ? (byte) 1 : (byte) 0)} ,this,changeQuickRedirect,false, 4395, new Class[]{ViewPager.class,boolean.class} , LayoutViewPagerTab.class);
        if(proxyResult.isSupported){
            return (LayoutViewPagerTab)proxyResult.result;
        }
        mBindViewPager = viewPager;
        if (mAdapter != null) {
            mBindViewPager.setAdapter(mAdapter);
        }
        // Registers this tab for page callbacks, replacing any listener set earlier through this
        // setter.
        mBindViewPager.setOnPageChangeListener(this);
        return this;
    }

    @Override
    public void updateUi(int index) {
        if(PatchProxy.proxy(new Object[]{index} ,this,changeQuickRedirect,false, 4396, new Class[]{int.class} , Void.TYPE).isSupported){
            return;
        }
        // After the base update the ViewPager is moved to match. When the change came from a swipe
        // the item is already current, and ViewPager does not report that selection again, so the
        // loop with onPageSelected stops here.
        super.updateUi(index);
        if (mBindViewPager != null) {
            mBindViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        if(PatchProxy.proxy(new Object[]{index} ,this,changeQuickRedirect,false, 4397, new Class[]{int.class} , Void.TYPE).isSupported){
            return;
        }
        // A swipe is routed through updateUi, so the base tab state and the ViewPager stay in step
        // just as they do after a tab click.
        updateUi(index);
    }
}
