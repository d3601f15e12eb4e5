/*
 * Serves a list of android.app.Fragment objects to a ViewPager, using each fragment's root view as
 * the page object. A fragment is attached to fragmentMgr the first time its page is created, and
 * its view is then added to the pager. destroyItem detaches only the view, so the fragment stays
 * added and is reused when its page returns. Positions index straight into the list given to
 * setmFragmentList, so that list must not change between the pager's calls without a refresh.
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
 * 新闻列表页Adapter
 *
 *
 */
public class NewsListPageAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FragmentManager fragmentMgr;
    private List<Fragment> mFragmentList;

    public NewsListPageAdapter(FragmentManager fragmentMgr){
        this.fragmentMgr = fragmentMgr;
    }

    /**
     * No notify call happens here, so the caller refreshes the pager after setting the list.
     */
    public void setmFragmentList(List<Fragment> list){
        this.mFragmentList = list;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                27678, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as zero pages.
        return mFragmentList!=null &&mFragmentList.size()>0?mFragmentList.size():0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, position,
                object}, this, changeQuickRedirect, false, 27679, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fragment remains added to fragmentMgr, and only its view leaves the pager.
        container.removeView(mFragmentList.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, position}, this, changeQuickRedirect, false,
                27680, new Class[]{ViewGroup.class,
                        Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Fragment fragment = mFragmentList.get(position);
        if (!fragment.isAdded()) { // 如果fragment还没有added
            FragmentTransaction ft = fragmentMgr.beginTransaction();
            // No container id is given, so the manager does not place the view; the tag is the
            // class simple name, so fragments of one class share a tag.
            ft.add(fragment, fragment.getClass().getSimpleName());
            // Unlike commit, this does not throw when the host's state has already been saved.
            ft.commitAllowingStateLoss();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中,用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作,就要调用这个方法（只能在主线程中调用）。
             * 要注意的是,所有的回调和相关的行为都会在这个调用中被执行完成,因此要仔细确认这个方法的调用位置。
             */
            fragmentMgr.executePendingTransactions();

        }
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            // 如果fragment的view没有被add过或没有parent
            container.addView(fragment.getView()); // 为viewpager增加布局
        }
        // The result is null if the fragment created no view, and isViewFromObject then compares
        // against that null.
        return fragment.getView();

    }
}
