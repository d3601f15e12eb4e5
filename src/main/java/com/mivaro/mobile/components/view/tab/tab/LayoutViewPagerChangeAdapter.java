/*
 * PagerAdapter that serves LayoutPager content views to a ViewPager, with each content view itself
 * serving as the item key. instantiateItem adds the view at a position to the ViewPager and
 * returns it, destroyItem removes it, and isViewFromObject compares by identity. The adapter keeps
 * the caller's list object, so pages added to that list change what getCount reports.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.tab.pager.LayoutPager;

import java.util.ArrayList;
import java.util.List;

public class LayoutViewPagerChangeAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount
     * treats null as zero pages.
     */
    private List<LayoutPager> mList = new ArrayList<LayoutPager>();


    public LayoutViewPagerChangeAdapter(ArrayList<LayoutPager> pageList) {
        super();
        mList = pageList;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{} ,this,changeQuickRedirect,false, 4392, new Class[]{} , Integer.TYPE);
        if(proxyResult.isSupported){
            return (Integer)proxyResult.result;
        }
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Items are the content views themselves, so an identity check matches a page to its view.
        return arg0 == arg1;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    /**
     * Uses the View-based overload and casts the container to ViewPager; it removes the view by
     * position rather than by the passed object, which is that same view.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        if(PatchProxy.proxy(new Object[]{container,position,object} ,this,changeQuickRedirect,false, 4391, new Class[]{View.class,int.class,Object.class} , Void.TYPE).isSupported){
            return;
        }
        ((ViewPager) container).removeView(mList.get(position).getContentView());
    }

    /**
     * Adds the content view at this position to the ViewPager and returns that view as the key,
     * which is the key isViewFromObject expects.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{container,new Integer(position)} ,this,changeQuickRedirect,false, 4393, new Class[]{View.class,int.class} , Object.class);
        if(proxyResult.isSupported){
            return (Object)proxyResult.result;
        }
        ((ViewPager) container).addView(mList.get(position).getContentView());
        return mList.get(position).getContentView();
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    /**
     * No state is saved and restoreState ignores its input, so the adapter keeps nothing across a
     * ViewPager save and restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
