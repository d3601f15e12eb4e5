/*
 * Tab switcher that shows one FragmentPager at a time. bindFragmentPagers must run first: it
 * records the FragmentManager and adds every page, hidden, into the container resId in a single
 * transaction. Each updateUi call then hides the previous page and shows the current one in a new
 * transaction.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.pager.FragmentPager;

/**
 * Fragment实现的tab
 */
public class FragmentTab extends BaseTab<FragmentPager> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FragmentManager mFragmentManager;

    /**
     * @param fragmentPagers  要绑定的Fragment
     */
    public FragmentTab bindFragmentPagers(FragmentManager fragmentManager, int resId, FragmentPager... fragmentPagers) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{fragmentManager,resId,fragmentPagers} ,this,changeQuickRedirect,false, 4380, new Class[]{FragmentManager.class,int.class,FragmentPager[].class} , FragmentTab.class);
        if(proxyResult.isSupported){
            return (FragmentTab)proxyResult.result;
        }
        // Kept for updateUi, so calling updateUi before this method finds it null.
        mFragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pages are appended to mPageList in argument order, so a tab index equals its vararg
        // position; calling this again appends after the pages already there.
        for (FragmentPager page : fragmentPagers) {
            mPageList.add(page);
            transaction.add(resId, page);
            transaction.hide(page);
        }
        // All pages are committed together already hidden, so none appears before the first
        // selection.
        transaction.commit();
        return this;
    }

    @Override
    public void updateUi(int index) {
        if(PatchProxy.proxy(new Object[]{index} ,this,changeQuickRedirect,false, 4381, new Class[]{int.class} , Void.TYPE).isSupported){
            return;
        }
        super.updateUi(index);

        FragmentTransaction tran = mFragmentManager.beginTransaction();
        // A negative index means there is no page on that side, for example no previous page on
        // the first selection, so that step is skipped.
        if (mPreiveIndex >= 0) {
            tran.hide(mPageList.get(mPreiveIndex));
        }
        if (mCurrentIndex >= 0) {
            tran.show(mPageList.get(mCurrentIndex));
        }
        tran.commit();
    }
}
