/*
 * Supplies a ViewPager with pages from a list of views built elsewhere; the adapter creates no
 * views itself. The ViewGroup overloads of instantiateItem and destroyItem defer to the
 * PagerAdapter base, which calls the View overloads. Those overloads add or remove the view at a
 * position through getViewFromViewList. The page view itself is returned as the key object, so
 * isViewFromObject only needs an identity check.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * 聊天小表情矩阵view 适配器
 */
public class FacePageAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's list, stored by reference; a null list gives a count of zero.
     */
    private ArrayList<View> mViewList;

    public FacePageAdapter(ArrayList<View> list) {
        mViewList = list;
    }

    @Override
    public int getCount() {
        // PatchProxy.proxy lets an installed Robust patch take over the method; when isSupported
        // is true, the patch result is returned and the body below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29972, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.mViewList != null) {
            return this.mViewList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 29973, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class forwards to destroyItem(View, int, Object) below, which does the removal.
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 29974, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // The base class forwards to instantiateItem(View, int) below, which does the adding.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 29975, new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view is looked up again by position rather than taken from object. The container is
        // cast to ViewPager, so this only works inside one.
        View subView = getViewFromViewList(position);
        if (subView != null) {
            ((ViewPager) container).removeView(subView);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 29976, new Class[]{View.class, Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        View subView = getViewFromViewList(position);
        if (subView != null) {
            ((ViewPager) container).addView(subView);
        }
        // For position 2 of a 3-view list, the third view is added and returned as its own key.
        return subView;
    }

    private View getViewFromViewList(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 29977, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // A null or empty list, or a position outside 0..size-1, returns null instead of throwing;
        // with 3 views, position 3 or -1 gives null.
        if (this.mViewList == null || this.mViewList.isEmpty()) {
            return null;
        }
        if (position < 0 || position >= this.mViewList.size()) {
            return null;
        }
        return this.mViewList.get(position);
    }
}
