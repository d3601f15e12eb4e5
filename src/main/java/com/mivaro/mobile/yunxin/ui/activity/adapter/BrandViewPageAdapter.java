/*
 * Pages a list of Fragments in a ViewPager. Each fragment is added to the FragmentManager without
 * a container, and its view is then attached to the pager directly. Until setmFragmentList
 * supplies a list, getCount is 0, so no page is requested.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BrandViewPageAdapter extends PagerAdapter {

    private FragmentManager fragmentMgr;
    private List<Fragment> mFragmentList;

    public BrandViewPageAdapter(FragmentManager fragmentMgr) {
        this.fragmentMgr = fragmentMgr;
    }

    public void setmFragmentList(List<Fragment> mFragmentList) {
        this.mFragmentList = mFragmentList;
    }

    @Override
    public int getCount() {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            return mFragmentList.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the fragment's view itself as the page key, so the match is by
        // identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added and is reused when the page comes
        // back.
        container.removeView(mFragmentList.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragmentList.get(position);
        // A fragment is added only once and is tagged with its simple class name, so two fragments
        // of the same class get the same tag.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentMgr.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentMgr.executePendingTransactions();
        }

        // The view exists only after the transaction has run. The parent check avoids adding a
        // view that is already in the pager.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }
}
