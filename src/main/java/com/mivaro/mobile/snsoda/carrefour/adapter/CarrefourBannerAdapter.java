/*
 * Feeds a ViewPager with banner images that loop endlessly when there is more than one: getCount
 * reports Integer.MAX_VALUE and instantiateItem maps each pager position onto the list with a
 * modulo. setBanners replaces the list and refreshes the pager. Each instantiated page loads its
 * picture, records an exposure event and routes to the banner's link when tapped.
 */
package com.mivaro.mobile.snsoda.carrefour.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class CarrefourBannerAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Owned by the adapter; setBanners copies the entries into it rather than keeping the caller's
     * list.
     */
    private List<CmsChildBean> bannerList = new ArrayList<>();

    public CarrefourBannerAdapter(Context context) {
        this.context = context;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 14411, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }


        View itemView = LayoutInflater.from(context).inflate(R.layout.carre_four_banner_item, container, false);
        // With 3 banners, position 7 gives 7 % 3 = 1, the second banner, tracked as "banner2". The
        // list must be non-empty, since the modulo would divide by zero; getCount reports 0 pages
        // in that case, so the pager never asks.
        int bannerPosition = position % bannerList.size();
        final CmsChildBean cmsChildBean = bannerList.get(bannerPosition);
        CustomRoundAngleImageView imageView = itemView.findViewById(R.id.img);
        String imageUrl = CommonUtil.ensureHttpPrefix(cmsChildBean.getPicUrl());
        Meteor.with(context).loadImage(imageUrl, imageView);
        container.addView(itemView);
        // The exposure event fires each time a page is instantiated, so paging back to a banner
        // records it again; the same bean is reused for the click event.
        final CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("An0wddaAAa").setSupplierCode("banner").setCommodityName("banner" + (bannerPosition + 1)).build();
        StatisticsUtil.trackBeanEvent(detail, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14415, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsUtil.trackBeanClick(detail);
                PageRouterUtils.homeBtnForward(cmsChildBean.getLinkUrl());
            }
        });

        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 14412, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        container.removeView((View) object);


    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14413, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            if (CollectionUtils.isNotEmpty(bannerList)) {
                // 多于一张时返回极大值，实现循环轮播
                if (bannerList.size() == 1) {
                    return 1;
                } else {
                    return Integer.MAX_VALUE;
                }
            } else {
                return 0;
            }
        }

    }

    public void setBanners(List<CmsChildBean> cmsChildBeans) {
        if (PatchProxy.proxy(new Object[]{cmsChildBeans}, this, changeQuickRedirect, false, 14414, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears before adding so an empty argument leaves no banners, and getCount then drops to
        // 0.
        bannerList.clear();
        if (CollectionUtils.isNotEmpty(cmsChildBeans)) {
            bannerList.addAll(cmsChildBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
