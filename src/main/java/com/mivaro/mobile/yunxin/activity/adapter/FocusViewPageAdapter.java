/*
 * Pages a list of android.app.Fragment objects in a ViewPager, using each fragment's root view as
 * the page object. instantiateItem attaches the fragment to the FragmentManager, forces the
 * transaction to run so the view exists, and then adds that view to the pager. destroyItem removes
 * only the view, so the fragment stays added and is reused when its page comes back.
 * isViewFromObject compares by identity because the page object is the view itself.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 焦点图适配器
 *
 *
 */
public class FocusViewPageAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FragmentManager fragmentMgr;
    private List<Fragment> mFragmentList;

    public FocusViewPageAdapter(FragmentManager fragmentMgr) {
        this.fragmentMgr = fragmentMgr;
    }

    /**
     * Positions index straight into this list, and no notify call happens here, so the caller
     * refreshes the pager after setting it.
     */
    public void setmFragmentList(List<Fragment> list) {
        this.mFragmentList = list;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect,
                false,
                27644,
                new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as zero pages.
        return mFragmentList != null && mFragmentList.size() > 0 ? mFragmentList
                .size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, Integer.valueOf(position), object}, this,
                changeQuickRedirect,
                false,
                27645, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fragment stays attached to the manager, and only its view leaves the pager.
        container
                .removeView(((Fragment) mFragmentList.get(position)).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, Integer.valueOf(position)}, this,
                changeQuickRedirect,
                false,
                27646, new Class[]{ViewGroup.class,
                        Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Fragment fragment = mFragmentList.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentMgr.beginTransaction();
            // Added with no container id, so the manager does not place the view; the tag is the
            // class simple name, so two fragments of one class share a tag.
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            // Runs the add now rather than later on the main thread, so getView below already
            // returns the view created by the fragment.
            fragmentMgr.executePendingTransactions();
        }
        // The parent check keeps a view from being added twice, since ViewGroup.addView throws
        // when the child already has a parent.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        // The result is null if the fragment created no view, and that null becomes the page
        // object.
        return fragment.getView();
    }

}
