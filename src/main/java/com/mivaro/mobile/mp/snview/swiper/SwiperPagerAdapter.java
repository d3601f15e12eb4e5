/*
 * Feeds a ViewPager from a list of views that are already built, using each view itself as its
 * page. A page is attached to the container when the pager asks for it and detached when it is
 * destroyed. Page width is a fraction set through setDisplayMultipleItems.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SwiperPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<View> mViews = new ArrayList<>();
    /**
     * While true, getItemPosition reports every page as POSITION_NONE, so the pager drops and
     * re-creates them all.
     */
    private boolean mIsViewPagerInIntentionallyInconsistentState = false;

    private float displayMultipleItems;

    public void setmIsViewPagerInIntentionallyInconsistentState(boolean newValue) {
        this.mIsViewPagerInIntentionallyInconsistentState = newValue;
    }

    void setDisplayMultipleItems(float multipleItems) {
        // Stored as a reciprocal: 3 items gives 0.333f, so each page takes a third of the pager
        // width.
        displayMultipleItems = 1.0f / multipleItems;
    }

    synchronized void setViews(List<View> mViews) {
        if (PatchProxy.proxy(new Object[]{mViews}, this, changeQuickRedirect, false, 10428, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Copies the list, so later edits to the caller's list do not change the pages; the pager
        // only sees it after notifyDataSetChanged, which is not called here.
        this.mViews = new ArrayList<>();
        this.mViews.addAll(mViews);
    }

    @Override
    public float getPageWidth(int position) {
        return displayMultipleItems;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10429, new Class[0], Integer.TYPE);
        return result.isSupported ? ((Integer) result.result).intValue() : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 10430, new Class[]{Object.class}, Integer.TYPE);
        // -2 is PagerAdapter.POSITION_NONE; a view no longer in mViews gets it and is removed,
        // while one still present keeps its index.
        return result.isSupported ? ((Integer) result.result).intValue() : (this.mIsViewPagerInIntentionallyInconsistentState || !this.mViews.contains(object)) ? -2 : this.mViews.indexOf(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 10431, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        View v = this.mViews.get(position);
        // Removing first lets a view still attached to this container be added again without
        // addView failing because it already has a parent.
        container.removeView(v);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 10432, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only detaches the view; it stays in mViews for instantiateItem to attach again.
        container.removeView((View) object);
    }

}
