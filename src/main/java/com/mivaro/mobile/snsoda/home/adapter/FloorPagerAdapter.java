/*
 * Feeds a ViewPager with pages of goods, one PresidentGoodsView per inner list of
 * FloorItemGoodBean. setData swaps in the page lists and the controller handed to each new page
 * view. getCount reports an effectively endless count when there is more than one page.
 * instantiateItem folds any position back onto a real page with a modulo, so the pager can be
 * swiped round in a loop.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;

import java.util.ArrayList;
import java.util.List;

public class FloorPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect patchRedirect;
    private SuningActivity activity;
    /**
     * Starts empty rather than null, so getCount returns 0 before setData is called.
     */
    private List<List<FloorItemGoodBean>> floorGoods = new ArrayList<>();
    private HomeProductController productController;

    public FloorPagerAdapter(SuningActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list reference rather than copying it; a null list makes getCount return 0.
     */
    public void setData(List<List<FloorItemGoodBean>> floorGoods, HomeProductController productController) {
        this.floorGoods = floorGoods;
        this.productController = productController;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17645, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int size = floorGoods != null ? floorGoods.size() : 0;
        // With two or more pages the count becomes Integer.MAX_VALUE; with exactly one page it
        // stays 1, so a single page does not loop.
        if (size > 1) {
            size = Integer.MAX_VALUE;
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 17646, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if (floorGoods != null) {
            // Example: with 3 pages, position 7 maps to 7 % 3 = 1, the second page list, and the
            // same index is passed to bind.
            List<FloorItemGoodBean> mList = floorGoods.get(position % floorGoods.size());
            PresidentGoodsView presidentGoodsView = new PresidentGoodsView(activity, productController);
            presidentGoodsView.bind(mList, position % floorGoods.size());
            // The new view is added to the container before it is returned, as PagerAdapter
            // expects from instantiateItem.
            container.addView(presidentGoodsView);
            return presidentGoodsView;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 17647, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // object is the view returned by instantiateItem, so removing it undoes the addView made
        // there.
        container.removeView((View) object);
    }
}
